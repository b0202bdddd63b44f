/*
 * Runs the example game under Robolectric with the SDK's three server addresses pointed at an
 * SdkServer, then draws the first dialog it shows into a PNG. The order matters. The URLs and
 * manifest meta-data are set first, then the activity is built. The main looper is then idled so
 * the posted work that opens the dialog runs before the dialog is fetched.
 */
package com.sydavo.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.sydavo.sdk.core.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.SdkServer;

/**
 * Starts the example game under Robolectric (Android's host here) against the server stand-in:
 * the game shows the SDK's first screen, which is written to target/example-screen.png, and the
 * SDK's log and callbacks are printed. Run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // Sends Robolectric's log output to the console so the SDK's log lines appear next to the
        // printed callbacks.
        ShadowLog.stream = System.out;
        SdkServer server = new SdkServer();
        AppConfig.BASE_URL = server.url();
        AppConfig.ADMIN_URL = server.url();
        AppConfig.WX_API_URL = server.url();

        // What the game's AndroidManifest.xml gives as <meta-data>.
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("RM_APP_ID", "10001");
        metaData.putString("RM_GAME_ID", "1");
        metaData.putString("RM_CHANNEL_ID", "1");
        metaData.putString("RM_PACKAGE_ID", "1");
        metaData.putString("WX_ID", "wx_example");
        metaData.putString("WX_Secret", "wx_example_secret");
        metaData.putString("TapTap_Client_ID", "tap_example");
        metaData.putInt("BC_DEBUG", 1);
        // Written into the package info before the activity is built, so the values are in place
        // when the game starts.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog first = ShadowDialog.getLatestDialog();
        View screen = first.getWindow().getDecorView();
        // The bitmap takes the dialog window's measured size. The screen itself is 720 by 1280
        // pixels under the 360dp by 640dp xhdpi qualifiers, xhdpi being twice the base density.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/example-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[example] first screen: " + first.getClass().getSimpleName() + ", written to " + png.getAbsolutePath());
        server.stop();
    }
}
