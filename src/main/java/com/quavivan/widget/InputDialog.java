/*
 * Builds and shows an AlertDialog with one text field and wraps it so callers can read the text
 * and the buttons. The Builder collects the text, hint, max length and positive listener. build
 * shows the dialog, configures the field, may show the keyboard, installs ButtonHandler in place
 * of the dialog's own handler, and finally creates the InputDialog that the positive click reads
 * from. Through that handler, a validator that returns true keeps the dialog open for that click
 * instead of calling the confirm listener.
 */
package com.quavivan.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.quavivan.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * Alert dialog with a single text input.
 */
public class InputDialog {

    private AlertDialog dialog;
    private EditText editText;

    /**
     * Instances come only from Builder.build, after the dialog is shown and its field can be
     * found.
     */
    private InputDialog(AlertDialog dialog, EditText editText) {
        this.dialog = dialog;
        this.editText = editText;
    }

    public Button getButton(int whichButton) {
        return dialog.getButton(whichButton);
    }

    public EditText getEditText() {
        return editText;
    }

    public CharSequence getText() {
        // Gives the field's current contents as a String.
        return editText.getText().toString();
    }

    public static class Builder {

        private AlertDialog.Builder dialogBuilder;
        private AlertDialog alertDialog;
        private ButtonHandler buttonHandler;
        private CharSequence text;
        private CharSequence hint;
        private int editTextId;
        private int layoutRes;
        /**
         * -1 means no length limit; any value of 0 or more installs a length filter.
         */
        private int maxLength = -1;
        private boolean cancelable;
        private InputConfirmListener confirmListener;
        private InputValidator validator;
        /**
         * Set at the end of build; the positive click listener reads the text through it.
         */
        private InputDialog inputDialog;

        public Builder(Context context) {
            dialogBuilder = new AlertDialog.Builder(context);
        }

        private InputDialog createInputHelper(AlertDialog dialog) {
            this.inputDialog = new InputDialog(dialog, findEditText(dialog));
            return inputDialog;
        }

        private boolean dispatchPositive(int which, CharSequence text) {
            // A validator that returns true tells ButtonHandler to skip the next dismiss, so the
            // dialog stays open, and the caller then skips the confirm listener. With no validator
            // or a false result, the click goes on as usual.
            if (validator != null && validator.validate(which, text)) {
                buttonHandler.markConsumed();
                return true;
            }
            return false;
        }

        private void applyLayout() {
            // Zero means no custom layout, so the default input layout is used; the view must be
            // set before show creates the dialog.
            if (layoutRes == 0) dialogBuilder.setView(R.layout.dialog_input_layout);
            else dialogBuilder.setView(layoutRes);
        }

        private void configureEditText(AlertDialog alertDialog) {
            EditText editText = findEditText(alertDialog);
            if (maxLength >= 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            }
            if (!TextUtils.isEmpty(text)) {
                editText.setText(text);
                // The length filter also trims text set through setText, so the cursor is clamped:
                // maxLength 5 with a 7-character text puts it at 5, the end of the trimmed text.
                int selection = maxLength >= 0 ? Math.min(maxLength, text.length()) : text.length();
                editText.setSelection(selection);
            }
            if (!TextUtils.isEmpty(hint)) {
                editText.setHint(hint);
            }
        }

        private EditText findEditText(AlertDialog alertDialog) {
            // An editTextId of 0 falls back to the default input id.
            return alertDialog.findViewById(editTextId != 0 ? editTextId : R.id.input);
        }

        private void showKeyboard(final AlertDialog alertDialog) {
            // A cancelable dialog gets no automatic keyboard.
            if (cancelable)
                return;
            Handler handler = new Handler();
            // The keyboard request runs 100 ms later on the looper of the thread that called
            // build, and it looks up the field again from the dialog.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditText editText = findEditText(alertDialog);
                    InputMethodManager imm = (InputMethodManager) alertDialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, 0);
                }
            }, 100);
        }

        private void hookDialogHandler(final AlertDialog alertDialog) {
            // The handler holds the dialog weakly and is created before the reflection, so
            // dispatchPositive can reach it even if the swap fails.
            buttonHandler = new ButtonHandler(alertDialog);
            try { // Hack for non dismiss Listener
                // The controller and its handler are reached through private fields by name. If
                // either lookup fails, the exception is printed, the dialog keeps its own handler
                // and markConsumed has no effect.
                Field mAlert = alertDialog.getClass().getDeclaredField("mAlert");
                mAlert.setAccessible(true);
                Object mAlertController = mAlert.get(alertDialog);
                Field hField = mAlertController.getClass().getDeclaredField("mHandler");
                hField.setAccessible(true);
                hField.set(mAlertController, buttonHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Builder setMaxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }


        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, InputConfirmListener listener) {
            this.confirmListener = listener;
            this.dialogBuilder.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The confirm listener gets the text only when dispatchPositive returns false.
                    if (!dispatchPositive(which, inputDialog.getText()) && confirmListener != null)
                        confirmListener.onInput(inputDialog.getText());
                }
            });

            return this;
        }

        public InputDialog build() {
            // The layout goes in before show creates the dialog. The field lookups and the handler
            // swap need the shown dialog, and the wrapper comes last so the positive click can
            // read from it.
            applyLayout();
            this.alertDialog = this.dialogBuilder.show();
            configureEditText(this.alertDialog);
            showKeyboard(this.alertDialog);
            hookDialogHandler(this.alertDialog);
            return createInputHelper(this.alertDialog);
        }

        public Builder setHint(CharSequence hint) {
            this.hint = hint;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            dialogBuilder.setTitle(title);
            return this;
        }

        private static final class ButtonHandler extends Handler {

            private WeakReference<DialogInterface> dialogRef;
            /**
             * Set by markConsumed and cleared by the next dismiss message, so each mark skips
             * exactly one dismiss.
             */
            private boolean suppressDismiss;

            public ButtonHandler(DialogInterface dialog) {
                this.dialogRef = new WeakReference<>(dialog);
            }

            public void markConsumed() {
                suppressDismiss = true;
            }

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case DialogInterface.BUTTON_POSITIVE:
                    case DialogInterface.BUTTON_NEGATIVE:
                    case DialogInterface.BUTTON_NEUTRAL:
                        ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                        break;

                    // Dismiss messages carry the dialog itself in obj.
                    case ButtonHandler.MSG_DISMISS_DIALOG:
                        if (suppressDismiss) {
                            suppressDismiss = false;
                        } else {
                            ((DialogInterface) msg.obj).dismiss();
                        }
                }
            }

            // Message sent by the dialog's controller to dismiss it
            private static final int MSG_DISMISS_DIALOG = 1;
        }
    }

    public interface InputValidator {
        /**
         * Returning true keeps the dialog open and stops the confirm listener for that click.
         */
        boolean validate(int which, CharSequence text);
    }

    public interface InputConfirmListener {
        /**
         * Receives the field's text after a positive click that the validator did not take.
         */
        void onInput(CharSequence text);
    }
}
