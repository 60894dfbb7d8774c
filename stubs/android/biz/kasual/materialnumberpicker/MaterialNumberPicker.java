/*
 * Stand-in for biz.kasual.materialnumberpicker.MaterialNumberPicker (library not served): a
 * NumberPicker configured through a Builder. Only the members the app calls are here.
 */
package biz.kasual.materialnumberpicker;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

public class MaterialNumberPicker extends NumberPicker {

    public MaterialNumberPicker(Context context) {
        super(context);
    }

    /**
     * Colours and size of the numbers. From Android 10 the wheel itself takes them; before that
     * only the editable middle value can be styled.
     */
    private void setTextStyle(int textColor, float textSize) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setTextColor(textColor);
            setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()));
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(textColor);
                ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int minValue = 1;
        private int maxValue = 10;
        private int defaultValue = 1;
        private int backgroundColor = 0xFFFFFFFF;
        private int separatorColor = 0;
        private int textColor = 0xFF000000;
        private float textSize = 20;
        private boolean enableFocusability = false;
        private boolean wrapSelectorWheel = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder minValue(int minValue) {
            this.minValue = minValue;
            return this;
        }

        public Builder maxValue(int maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public Builder defaultValue(int defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Builder backgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        /**
         * Colour of the lines around the selected value; a fully transparent colour hides them
         * (Android 10 and later).
         */
        public Builder separatorColor(int separatorColor) {
            this.separatorColor = separatorColor;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /** In sp. */
        public Builder textSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        /** false keeps the keyboard away: the value can only be scrolled. */
        public Builder enableFocusability(boolean enableFocusability) {
            this.enableFocusability = enableFocusability;
            return this;
        }

        public Builder wrapSelectorWheel(boolean wrapSelectorWheel) {
            this.wrapSelectorWheel = wrapSelectorWheel;
            return this;
        }

        public MaterialNumberPicker build() {
            MaterialNumberPicker picker = new MaterialNumberPicker(context);
            picker.setMinValue(minValue);
            picker.setMaxValue(maxValue);
            picker.setValue(Math.max(minValue, Math.min(maxValue, defaultValue)));
            picker.setBackgroundColor(backgroundColor);
            picker.setTextStyle(textColor, textSize);
            // Any separator colour other than a fully transparent one is dropped here, and so is
            // every colour before Android 10. The library's builder sets the divider to the given
            // colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (separatorColor >>> 24) == 0) {
                picker.setSelectionDividerHeight(0);
            }
            picker.setDescendantFocusability(enableFocusability
                    ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
            picker.setWrapSelectorWheel(wrapSelectorWheel);
            return picker;
        }
    }
}
