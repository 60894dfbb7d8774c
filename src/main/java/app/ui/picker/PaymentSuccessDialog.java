/*
 * A DialogFragment that builds a simple AlertDialog with a title, a message and one OK button.
 */
package app.ui.picker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.quavivan.R;

/**
 * Tells the user that the payment went through. BaseActivity shows it through the platform
 * FragmentManager once the server has accepted the purchase; OK closes it.
 */
public class PaymentSuccessDialog extends DialogFragment {

    /**
     * Fragments need a public no-argument constructor, because Android recreates them with it
     * after a configuration change or process restart.
     */
    public PaymentSuccessDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener is enough for OK, since AlertDialog dismisses itself after a button
        // click.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.alert_dialog_success)
                .setMessage(R.string.payment_success)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
