package com.quavivan.stub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.quavivan.data.network.ServerAddress;
import com.quavivan.screen.login.SplashActivity;
import com.quavivan.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does, under Robolectric: the stand-in server on loopback, the setting
 * that points the app at it, then the real MayakApp from the manifest and the launcher
 * SplashActivity, following the screens it opens. Prints each screen that opened and writes a
 * PNG of it to target/start-N-Screen.png. Options: --port N (default 8080), --min-version N (the version
 * list's minimum; above 11 the update dialog shows).
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        int port = 8080;
        int minVersion = 1;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) port = Integer.parseInt(args[i + 1]);
            if (args[i].equals("--min-version")) minVersion = Integer.parseInt(args[i + 1]);
        }
        StubServer server = StubServer.start(port, minVersion);
        System.setProperty(ServerAddress.PROPERTY, server.url());
        System.out.println("Server stand-in at " + server.url());
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {

        @Test
        public void launch() throws Exception {
            Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = shadowOf(shown).getNextStartedActivity();
            for (int screen = 1; next != null && screen <= 5; screen++) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(type, next).setup().get();
                next = shadowOf(shown).getNextStartedActivity();
                // Lets the background calls (the version check) answer and their callbacks run.
                for (int i = 0; i < 20; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                System.out.println("Screen opened: " + shown.getClass().getName());
                File file = new File("target/start-" + screen + "-" + type.getSimpleName() + ".png");
                draw(shown, file);
                System.out.println("Picture of the screen: " + file.getAbsolutePath());
            }
        }

        private static void draw(Activity shown, File file) throws Exception {
            View root = shown.getWindow().getDecorView().getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
