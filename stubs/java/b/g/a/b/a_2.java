package b.g.a.b;

/**
 * Stand-in (under the shrunk name the SDK calls) for an ad-attribution service's init settings:
 * app key, channel and OAID.
 */
public class a_2 {
    public String a;
    public String b;
    public String c;
}
