/*
 * Starts LicenceServer, launches the activity named by the manifest's launcher intent and waits
 * for the start-up definition update to finish. It then prints the visible texts to standard
 * output and renders the decor view into a 480 by 800 PNG. printTexts and screenshot both read the
 * same decor view once the activity has settled.
 */
package com.syvetra.pandaav;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvetra.host.AndroidHost;
import com.syvetra.stubs.LicenceServer;
import com.syvetra.utils.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): runs MainActivity under Robolectric through the manifest's launcher
 * intent, lets it settle, prints the texts on the screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started before the activity is built because the first start already sends
        // update requests to it.
        LicenceServer.start();
        AndroidHost host = new AndroidHost();
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Polls for up to 20000 ms until UpdateManager reports no update in progress, then settles
        // once more before the screen is read.
        host.settleUntil(() -> !new UpdateManager().isUpdateInProgress(), 20000);
        host.settle();
        System.out.println("== " + launcher.getName() + ": " + activity.getTitle());
        printTexts(activity.getWindow().getDecorView());
        screenshot(activity.getWindow().getDecorView(), new File("target/start.png"));
        System.out.println("== screenshot: target/start.png");
        LicenceServer.stop();
    }

    /**
     * Walks the tree depth first. A view that is not VISIBLE is skipped along with its whole
     * subtree, so texts inside GONE or INVISIBLE containers never print, and empty texts are left
     * out.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    static void screenshot(View root, File file) throws Exception {
        // Measures and lays out the root at exactly 480 by 800 so the drawing fills the bitmap
        // whatever size the test window had.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates target/ when it is missing. The stream is closed in finally even if compress
        // throws, and PNG is lossless, so the quality of 100 has no effect.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
