/*
 * Sells three subscriptions, month, year and all time, through a BillingProcessor and reports each
 * step to analytics. onCreate binds the views, creates the processor with this activity as its
 * handler, sets the title and pay status text and wires the buttons. Once billing is initialized,
 * owned products go to startPayment and store prices fill the labels. A button tap logs the choice
 * and then either starts payment for an owned product or launches the store purchase, which
 * returns through onActivityResult and onProductPurchased. The promo layout opens
 * PromocodeActivity, and an OK result from it reloads user data.
 */
package com.quavivan.screen.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.promocode.PromocodeActivity;

import app.util.EventPoster;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.StartCheckoutEvent;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity implements BillingProcessor.IBillingHandler {

    @BindView(R.id.buyMonth) Button monthButton;
    @BindView(R.id.buyYear) Button yearButton;
    @BindView(R.id.buy12) Button foreverButton;

    @BindView(R.id.price_month) TextView monthTextView;
    @BindView(R.id.price_year) TextView yearTextView;
    @BindView(R.id.price_forever) TextView foreverTextView;

    @BindView(R.id.payStatus) TextView mPayStatusTextView;
    @BindView(R.id.promoLayout) LinearLayout mPromoLayout;

    /**
     * count_month carries the plan length: 1 for the month plan, 12 for the year plan and 24 for
     * the all time plan.
     */
    private void logPayClick(int countMonth) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("count_month", countMonth);
        EventPoster.postResult("click_pay", parameters, true);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        setupToolbar();

        // The billing callbacks below come back to this activity, so the processor must exist
        // before bindButtons lets any button be tapped.
        billingHelper = new BillingProcessor(this, "YOUR_PLAY_LICENSE_KEY", this);

        showUpdateDialog();
        bindButtons();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingInitialized() {
        // Products for which billingHelper.isPurchased is true are sent to startPayment with an empty
        // productId, the same path purchase takes.
        EventPoster.reportEvent(billingHelper.listOwnedProducts().toString());

        // Products that are already owned are passed on for processing again
        if (billingHelper.isPurchased("com.quavivan.month"))
            startPayment(billingHelper, "", billingHelper.getPurchaseTransactionDetails("com.quavivan.month"));
        if (billingHelper.isPurchased("com.quavivan.alltime"))
            startPayment(billingHelper, "", billingHelper.getPurchaseTransactionDetails("com.quavivan.alltime"));
        if (billingHelper.isPurchased("com.quavivan.year"))
            startPayment(billingHelper, "", billingHelper.getPurchaseTransactionDetails("com.quavivan.year"));

        // Each price label is set only when the store returns listing details for its product;
        // otherwise it keeps its layout text.
        SkuDetails monthSku = billingHelper.getPurchaseListingDetails("com.quavivan.month");
        if (monthSku != null) {
            monthTextView.setText(monthSku.priceText);
        }

        SkuDetails yearSku = billingHelper.getPurchaseListingDetails("com.quavivan.year");
        if (yearSku != null) {
            yearTextView.setText(yearSku.priceText);
        }

        SkuDetails foreverSku = billingHelper.getPurchaseListingDetails("com.quavivan.alltime");
        if (foreverSku != null) {
            foreverTextView.setText(foreverSku.priceText);
        }
    }


    public void showUpdateDialog() {
        actionBar.setTitle(getString(R.string.pay_title));

        if (mPayStatusTextView != null) {
            mPayStatusTextView.setText(mKeyValueStorage.getPayLeftText(this));
        }
    }



    @Override
    public void onBillingError(int result, Throwable e) {
        // Errors are only logged; the screen stays as it is and the user can tap again.
        Log.d("My", "Billing Error: " + result + ", message: ", e);
    }

    @Override
    public void onProductPurchased(String
                          productId, TransactionDetails details) {
        // The purchase's raw response data and signature are reported before payment starts with
        // the real productId.
        EventPoster.reportEvent(details.purchaseInfo.responseData);
        EventPoster.reportEvent(details.purchaseInfo.signature);

        startPayment(billingHelper, productId, details);
    }

    public void bindButtons() {
        // Each button runs purchase, then logs the click, then posts a StartCheckoutEvent, in that order.
        monthButton.setOnClickListener(view -> {
            purchase("com.quavivan.month");
            logPayClick(1);
            Answers.getInstance().logStartCheckout(new StartCheckoutEvent());
        });
        foreverButton.setOnClickListener(view -> {
            purchase("com.quavivan.alltime");
            logPayClick(24);
            Answers.getInstance().logStartCheckout(new StartCheckoutEvent());
        });
        yearButton.setOnClickListener(view -> {
            purchase("com.quavivan.year");
            logPayClick(12);
            Answers.getInstance().logStartCheckout(new StartCheckoutEvent());

        });
        // Request code 2 is matched in onActivityResult to reload user data after a successful
        // promo code.
        mPromoLayout.setOnClickListener(view -> PromocodeActivity.start(PayActivity.this, 2));
    }

    @Override
    public void onStart() {
        super.onStart();

        // User data is reloaded on every start for as long as the session status is 0.
        if (App.getInstance().getSession().getStatus() == 0) {
            loadUserData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that billingHelper.handleActivityResult does not take are handled here.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);

            // Only the promo screen's OK result triggers a reload; other results go no further
            // than the base class.
            if (requestCode == 2 && resultCode == RESULT_OK) {
                loadUserData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // billingHelper.release runs before the activity finishes.
        if (billingHelper != null)
            billingHelper.release();

        super.onBackPressed();
    }

    public void purchase(String item) {
        if (mRepository.isLoggedIn()) return;

        // The add-to-cart event is logged with the product id before either payment path is
        // chosen.
        Answers bus = Answers.getInstance();
        AddToCartEvent event = new AddToCartEvent();
        event.putItemId(item);
        bus.logAddToCart(event);

        // When isPurchased(item) is true, payment starts straight away with an empty productId;
        // otherwise the flow goes through billingHelper.purchase.
        if (billingHelper.isPurchased(item))
            startPayment(billingHelper, "", billingHelper.getPurchaseTransactionDetails(item));
        else
            billingHelper.purchase(this, item);
    }
}
