/*
 * Covers PayActivity without an in-app billing service, and PromocodeActivity. With no store, the
 * buy buttons change nothing and the prices stay empty. onProductPurchased is then called directly
 * with purchase data, and the server must extend the account by the product's months. Promo codes
 * are sent from PromocodeActivity, and its OK result makes the pay screen reload the profile.
 * plusMonths computes the expected finish dates so they can be compared exactly.
 */
package com.quavivan.places;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.quavivan.AppTestSupport;
import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.screen.pay.PayActivity;
import com.quavivan.screen.promocode.PromocodeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

import app.model.Account;
import app.ui.picker.PaymentSuccessDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay screen (no store here, the after-purchase path) and the promo code. */
public class PayTest extends AppTestSupport {

    /** The finish date the server gives when it adds this many months to the given one. */
    private static Date plusMonths(Date finish, int months) {
        // Calendar.add clamps the day at the end of a month: 31 January plus one month gives the
        // last day of February. The expected dates hold only if the server adds months the same
        // way.
        Calendar c = Calendar.getInstance();
        c.setTime(finish);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    @Test
    public void withoutAStoreNothingIsBoughtAndAReportedPurchaseIsRegistered() throws Exception {
        signUp(newPhone());
        PayActivity pay = start(PayActivity.class, new Intent());
        assertEquals("Left: 29 days", text(pay, R.id.payStatus));
        // A new sign-up gets a trial, and its end date is kept to compare against after each step.
        Date trialEnd = App.getInstance().getAccount().getFinishDate();

        // No store: billing never initialises, no prices are offered, a buy button buys nothing.
        assertFalse(com.anjlab.android.iab.v3.BillingProcessor.isIabServiceAvailable(pay));
        pay.findViewById(R.id.buyYear).performClick();
        // An always-true condition only gives queued work a chance to run before checking that
        // nothing changed.
        waitFor(() -> true);
        assertEquals("", text(pay, R.id.price_year));
        // The server's finish date is still the trial end, so nothing was bought.
        assertEquals(trialEnd, api().getProfile().blockingFirst().getData().getFinishDate());
        assertFalse(pay.isFinishing());

        // What the billing library would report after a purchase: registered with the server,
        // the returned account stored, the success dialog shown.
        String data = "{\"orderId\":\"GPA.1-" + System.nanoTime() + "\",\"productId\":\"com.quavivan.year\",\"purchaseToken\":\"t\"}";
        // The order id includes nanoTime, so every run posts a new order to the server.
        pay.onProductPurchased("com.quavivan.year", new TransactionDetails(new PurchaseInfo(data, "signature")));
        // The success dialog fragment is added under the tag 1.
        waitFor(() -> pay.getFragmentManager().findFragmentByTag("1") instanceof PaymentSuccessDialog);
        Dialog shown = ((PaymentSuccessDialog) pay.getFragmentManager().findFragmentByTag("1")).getDialog();
        assertTrue(shown.isShowing());
        assertEquals(pay.getString(R.string.payment_success), message(shown));
        Account stored = App.getInstance().getAccount();
        // The year product adds twelve months to the trial end, both in the stored account and on
        // the server.
        assertEquals(plusMonths(trialEnd, 12), stored.getFinishDate());
        assertEquals(stored.getFinishDate(), api().getProfile().blockingFirst().getData().getFinishDate());
    }

    @Test
    public void promoCodeFromThePayScreenExtendsTheAccount() throws Exception {
        signUp(newPhone());
        PayActivity pay = start(PayActivity.class, new Intent());
        Date trialEnd = App.getInstance().getAccount().getFinishDate();
        // The promo row starts PromocodeActivity for a result.
        pay.findViewById(R.id.promoLayout).performClick();
        Intent asked = nextStarted(pay);
        assertEquals(PromocodeActivity.class.getName(), asked.getComponent().getClassName());

        PromocodeActivity promo = start(PromocodeActivity.class, asked);
        ((TextView) promo.findViewById(R.id.promoEdit)).setText("Year12");
        promo.findViewById(R.id.send_view).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog applied = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Your subscription has been extended by 12 months.", message(applied));
        applied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(promo::isFinishing);
        // Closing the dialog finishes PromocodeActivity with RESULT_OK, which the pay screen needs
        // in order to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(promo).getResultCode());

        // Back on the pay screen the profile is reloaded; a paid account closes it.
        shadowOf(pay).receiveResult(asked, Activity.RESULT_OK, new Intent());
        // The reloaded profile is paid, so the pay screen finishes itself.
        waitFor(pay::isFinishing);
        assertEquals(plusMonths(trialEnd, 12), App.getInstance().getAccount().getFinishDate());
    }

    @Test
    public void promoResultForeverRejectedAndEmpty() throws Exception {
        signUp(newPhone());
        PromocodeActivity promo = start(PromocodeActivity.class, new Intent());
        TextView code = promo.findViewById(R.id.promoEdit);
        View send = promo.findViewById(R.id.send_view);
        View error = promo.findViewById(R.id.promoError);
        // The send button starts disabled and then follows whether the field has text.
        assertFalse(send.isEnabled());

        code.setText("nosuchcode");
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // A rejected code shows the inline error and no dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        code.setText("");
        assertFalse(send.isEnabled());
        // Clearing the field disables send and hides the error again as INVISIBLE, so the layout
        // keeps the error's space.
        assertEquals(View.INVISIBLE, error.getVisibility());

        code.setText("FOREVER");
        send.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // FOREVER gets its own message resource instead of a month count.
        assertEquals(promo.getString(R.string.forever), message(ShadowDialog.getLatestDialog()));
    }
}
