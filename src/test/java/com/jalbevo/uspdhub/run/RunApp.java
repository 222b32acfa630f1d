package com.jalbevo.uspdhub.run;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbevo.uspdhub.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its host would, and nothing more: starts the back end's replacement, points
 * the app at it (uspdhub.server), opens the manifest's MAIN/LAUNCHER activity and, in turn, each
 * activity the open one starts, running the main looper all along. It stops at the screen that
 * starts nothing more within SETTLE_MS, prints that screen with the texts on it, and saves a
 * screenshot to target/screenshot.png. No button is pressed: what the user would do is not
 * scripted here.
 * <p>
 * Run: mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RunApp {

    /**
     * How long a screen may take to open the next one (the splash waits up to 7 s for the app's
     * default images).
     */
    private static final long SETTLE_MS = 15000;

    @Test
    public void run() throws Exception {
        // Starts the back end's replacement and sets uspdhub.server to its address.
        BackendServer server = TestServer.start();
        try {
            Application application = RuntimeEnvironment.getApplication();
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(application.getPackageName());
            List<ResolveInfo> launchers = application.getPackageManager().queryIntentActivities(launch, 0);
            if (launchers.isEmpty()) {
                throw new IllegalStateException("The manifest names no MAIN/LAUNCHER activity.");
            }
            launch.setClassName(application, launchers.get(0).activityInfo.name);

            List<String> path = new ArrayList<>();
            ActivityController<? extends Activity> controller = open(launch, path);
            Intent next;
            while ((next = waitForNextActivity()) != null) {
                ActivityController<? extends Activity> previous = controller;
                controller = open(next, path);
                if (previous.get().isFinishing()) {
                    previous.pause().stop().destroy();
                }
            }
            idle(500);

            Activity activity = controller.get();
            System.out.println("Screens opened: " + join(path));
            System.out.println("Screen reached: " + activity.getClass().getName()
                    + (activity.isFinishing() ? " (finishing)" : ""));
            System.out.println("Texts on it:");
            View root = activity.getWindow().getDecorView();
            for (String text : texts(root, new ArrayList<String>())) {
                System.out.println("  " + text);
            }
            File file = new File("target/screenshot.png");
            saveScreenshot(root, file);
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static ActivityController<? extends Activity> open(Intent intent, List<String> path) throws Exception {
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        path.add(activityClass.getSimpleName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
        idle(200);
        return controller;
    }

    /**
     * The next activity any screen started, waiting up to SETTLE_MS while the main looper runs.
     */
    private static Intent waitForNextActivity() throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(application).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * The texts of the shown text views (buttons included), top to bottom.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
        return out;
    }

    private static void saveScreenshot(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    private static String join(List<String> names) {
        StringBuilder builder = new StringBuilder();
        for (String name : names) {
            if (builder.length() > 0) {
                builder.append(" -> ");
            }
            builder.append(name);
        }
        return builder.toString();
    }
}
