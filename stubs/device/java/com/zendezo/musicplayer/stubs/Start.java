// Stand-in for starting the app on a phone: launches MainActivity under Robolectric over the
// MediaStoreStub seed (Services stands in for the system's service binding), prints what the
// screen shows and saves a screenshot. Run with `mvn -q test-compile exec:exec`.
// Not a test: Surefire's name patterns do not match it.
package com.zendezo.musicplayer.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendezo.musicplayer.MainActivity;
import com.zendezo.musicplayer.MusicService;

import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

public final class Start {

    public static final String SCREENSHOT = "target/screenshot.png";

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILED: " + failure.getTestHeader());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() && result.getRunCount() > 0 ? 0 : 1);
    }

    /** The one run: start the app the way the launcher would and look at the screen. */
    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {

        @org.junit.Test
        public void launch() throws Exception {
            MediaStoreStub.install(RuntimeEnvironment.getApplication());
            // Unlike Android, where binding with BIND_AUTO_CREATE creates MusicService on demand,
            // Robolectric creates no service on a bind, so the service is built here before
            // MainActivity's setup binds to it; MediaStoreStub goes first because the service's
            // onCreate reads the MediaStore.
            ServiceController<MusicService> service = Services.install();
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Unlike Android, which runs onStartCommand on its own after startService, Robolectric
            // only queues the intent, so starts made during setup and the idle above reach the
            // service only through this call.
            Services.deliverStarts(service);
            // Let posted work and short delays (service binding, handlers) run out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

            View decor = activity.getWindow().getDecorView();
            System.out.println("== screen: " + activity.getClass().getName() + " ==");
            printTexts(decor);
            if (activity instanceof AppCompatActivity) {
                ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                StringBuilder tabs = new StringBuilder();
                for (int i = 0; bar != null && i < bar.getTabCount(); i++) {
                    tabs.append(i == 0 ? "" : " | ").append(bar.getTabAt(i).getText());
                }
                System.out.println("== action bar tabs (also those scrolled off the tab strip) ==");
                System.out.println("  " + tabs);
            }

            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog showing: " + dialog.getClass().getName() + " ==");
                AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
                if (alert == dialog && shadowOf(alert).getMessage() != null) {
                    System.out.println("message: " + shadowOf(alert).getMessage());
                }
                printTexts(dialog.getWindow().getDecorView());
            }

            File png = new File(SCREENSHOT).getAbsoluteFile();
            screenshot(activity, decor, png);
            System.out.println("screenshot: " + png);
        }

        /** Prints the text of every TextView that is shown and lies at least partly on screen. */
        private static void printTexts(View view) {
            if (!view.isShown()) return;
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                Rect onScreen = new Rect();
                if (text != null && text.length() > 0 && view.getGlobalVisibleRect(onScreen)) {
                    System.out.println("  " + text);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
            }
        }

        private static void screenshot(Activity activity, View decor, File png) throws Exception {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            int width = decor.getWidth() > 0 ? decor.getWidth() : metrics.widthPixels;
            int height = decor.getHeight() > 0 ? decor.getHeight() : metrics.heightPixels;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
