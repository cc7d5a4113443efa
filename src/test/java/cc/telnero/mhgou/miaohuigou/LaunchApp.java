/*
 * Runs the app's launcher screen once under Robolectric against a local API server and reports
 * what it drew. main starts the server, runs the nested Run class through JUnitCore and turns the
 * result into the exit status. Run looks up the launcher activity from the manifest and lets the
 * main looper drain for a fixed time. It then prints the visible view tree and renders the window
 * to a PNG. The server is stopped only after JUnitCore returns, so it listens for the whole time
 * Run executes.
 */
package cc.telnero.mhgou.miaohuigou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host does: the stand-in API server first, then the launcher activity that
 * the manifest names, under Robolectric. Prints the view tree and writes target/screen.png.
 * Run with: mvn -q test-compile exec:exec@launch-app
 */
public final class LaunchApp {

    public static void main(String[] args) {
        ApiServer server = ApiServer.start(8089);
        // runClasses runs Run in this JVM and collects failures instead of throwing them, so each
        // stack trace can be printed below.
        Result r = JUnitCore.runClasses(Run.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        server.stop();
        // Exit status 0 on success and 1 on any failure lets the calling build step see the
        // outcome.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Named Run, not *Test, so that Surefire leaves it out. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void launch() throws Exception {
            Context ctx = RuntimeEnvironment.getApplication();
            // The intent comes from the package manager, so whichever activity the manifest marks
            // as launcher is started; its class is then loaded by name.
            Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
            // Three seconds of idling, polled every 50 ms, gives background replies time to be
            // posted and run on the main looper; no condition ends it early.
            long deadline = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Started " + cls.getName());
            dump(root, "");
            // The bitmap takes the decor view's size, so the view must have a non-zero width and
            // height by now or createBitmap throws; native graphics mode makes draw produce real
            // pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        }

        private static void dump(View v, String indent) {
            // INVISIBLE and GONE views are both skipped, together with their whole subtree.
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            String id = "";
            // Ids that have no resource entry name make the lookup throw, so those are printed in
            // hex instead.
            if (v.getId() != View.NO_ID) {
                try {
                    id = " #" + v.getResources().getResourceEntryName(v.getId());
                } catch (RuntimeException e) {
                    id = " #" + Integer.toHexString(v.getId());
                }
            }
            // Only TextView and its subclasses add quoted text, so a line reads like: Button
            // #btn_ok "OK" [200x80].
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println(indent + v.getClass().getSimpleName() + id + text
                    + " [" + v.getWidth() + "x" + v.getHeight() + "]");
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                // Children print depth-first, two more spaces of indent per level.
                for (int i = 0; i < g.getChildCount(); i++) {
                    dump(g.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
