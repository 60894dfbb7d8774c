/*
 * Builds FrameLayout and LinearLayout parameters from sizes and margins given in dp, converting
 * each through DisplayHelper.dpToPx. Negative sizes pass through unchanged, so the MATCH_PARENT
 * and WRAP_CONTENT constants keep their meaning.
 */
package app.util;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class LayoutHelper {

    private static int toPixelSize(float size) {
        // For example 48 at density 2 becomes 96 px, while -1 stays -1.
        return (int) (size < 0 ? size : DisplayHelper.dpToPx(size));
    }

    public static FrameLayout.LayoutParams createGravityFrame(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(toPixelSize(width), toPixelSize(height), gravity);
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(toPixelSize(width), toPixelSize(height), gravity);
        // Margins always go through dpToPx, with no pass-through for negative values.
        params.setMargins( DisplayHelper.dpToPx(leftMargin), DisplayHelper.dpToPx(topMargin), DisplayHelper.dpToPx(rightMargin), DisplayHelper.dpToPx(bottomMargin));
        return params;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(toPixelSize(width), toPixelSize(height));
        params.setMargins( DisplayHelper.dpToPx(leftMargin), DisplayHelper.dpToPx(topMargin), DisplayHelper.dpToPx(rightMargin), DisplayHelper.dpToPx(bottomMargin));
        // In the LinearLayout variant, gravity is set on the params, so it applies to this child
        // inside its parent.
        params.gravity = gravity;
        return params;
    }
}
