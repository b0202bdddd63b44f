package androidx.fragment.app;

/**
 * Stand-in for AndroidX's Fragment, which no registry here serves: the framework's own
 * android.app.Fragment does the work, hosted by plain Activities through getFragmentManager().
 */
public class Fragment extends android.app.Fragment {
}
