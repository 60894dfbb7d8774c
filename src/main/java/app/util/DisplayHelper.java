/*
 * Keeps display metrics, screen size and density in static fields that initDisplay fills from the
 * given context; until then dpToPx uses a density of 1.
 */
package app.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayHelper {
    public static float density = 1;
    public static Point screenSize = new Point();
    public static DisplayMetrics metrics = new DisplayMetrics();

    public static int dpToPx(float dp) {
        if (dp == 0) {
            return 0;
        }
        // Rounds up, so 10.2 dp at density 1.5 gives ceil(15.3) = 16 px.
        return (int) Math.ceil(density * dp);
    }

    public static void initDisplay(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null) {
            Display display = manager.getDefaultDisplay();
            if (display != null) {
                display.getMetrics(metrics);
                display.getSize(screenSize);
            }
        }
        density = context.getResources().getDisplayMetrics().density;
    }
}
