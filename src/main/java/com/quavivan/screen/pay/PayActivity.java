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

import e.b.a.a.a.c_2;
import e.b.a.a.a.h_2;
import e.b.a.a.a.i_2;
import e.c.a.b.a;
import e.c.a.b.b;
import e.c.a.b.f0;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity implements c_2.c_3 {

    @BindView(R.id.buyMonth) Button monthButton;
    @BindView(R.id.buyYear) Button yearButton;
    @BindView(R.id.buy12) Button foreverButton;

    @BindView(R.id.price_month) TextView monthTextView;
    @BindView(R.id.price_year) TextView yearTextView;
    @BindView(R.id.price_forever) TextView foreverTextView;

    @BindView(R.id.payStatus) TextView mPayStatusTextView;
    @BindView(R.id.promoLayout) LinearLayout mPromoLayout;

    /**
     * countMonth is 1 for month, 12 for year and 24 for the alltime product.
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

        // Must be created before bindButtons, because every purchase click uses billingHelper.
        billingHelper = new c_2(this, "YOUR_PLAY_LICENSE_KEY", this);

        showUpdateDialog();
        bindButtons();
    }

    @Override
    public void v() {

    }

    @Override
    public void V() {
        // Products for which billingHelper.e is true are sent to startPayment with an empty
        // productId, the same path purchase takes.
        EventPoster.reportEvent(billingHelper.d().toString());

        // Products that are already owned are passed on for processing again
        if (billingHelper.e("com.quavivan.month"))
            startPayment(billingHelper, "", billingHelper.c("com.quavivan.month"));
        if (billingHelper.e("com.quavivan.alltime"))
            startPayment(billingHelper, "", billingHelper.c("com.quavivan.alltime"));
        if (billingHelper.e("com.quavivan.year"))
            startPayment(billingHelper, "", billingHelper.c("com.quavivan.year"));

        h_2 monthSku = billingHelper.b("com.quavivan.month");
        // A null result leaves the price text from the layout in place.
        if (monthSku != null) {
            monthTextView.setText(monthSku.o);
        }

        h_2 yearSku = billingHelper.b("com.quavivan.year");
        if (yearSku != null) {
            yearTextView.setText(yearSku.o);
        }

        h_2 foreverSku = billingHelper.b("com.quavivan.alltime");
        if (foreverSku != null) {
            foreverTextView.setText(foreverSku.o);
        }
    }


    public void showUpdateDialog() {
        actionBar.setTitle(getString(R.string.pay_title));

        if (mPayStatusTextView != null) {
            mPayStatusTextView.setText(mKeyValueStorage.getPayStatus(this));
        }
    }



    @Override
    public void a(int result, Throwable e) {
        // Errors are only logged; the user sees nothing.
        Log.d("My", "Billing Error: " + result + ", message: ", e);
    }

    @Override
    public void a(String
                          productId, i_2 details) {
        EventPoster.reportEvent(details.e.a);
        EventPoster.reportEvent(details.e.b);

        // Unlike the path for owned products, this one passes the real productId.
        startPayment(billingHelper, productId, details);
    }

    public void bindButtons() {
        // Each button runs purchase, then logs the click, then posts an f0 event, in that order.
        monthButton.setOnClickListener(view -> {
            purchase("com.quavivan.month");
            logPayClick(1);
            b.p().a(new f0());
        });
        // Bound to R.id.buy12 but logged as 24 months.
        foreverButton.setOnClickListener(view -> {
            purchase("com.quavivan.alltime");
            logPayClick(24);
            b.p().a(new f0());
        });
        yearButton.setOnClickListener(view -> {
            purchase("com.quavivan.year");
            logPayClick(12);
            b.p().a(new f0());

        });
        // Request code 2 is matched in onActivityResult to reload user data after a promo code.
        mPromoLayout.setOnClickListener(view -> PromocodeActivity.start(PayActivity.this, 2));
    }

    @Override
    public void onStart() {
        super.onStart();

        // User data is reloaded on each start only while the session status is 0.
        if (App.getInstance().getSession().getStatus() == 0) {
            loadUserData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that billingHelper.a does not take are handled here.
        if (!billingHelper.a(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);

            if (requestCode == 2 && resultCode == RESULT_OK) {
                loadUserData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // billingHelper.f runs before the activity finishes.
        if (billingHelper != null)
            billingHelper.f();

        super.onBackPressed();
    }

    public void purchase(String item) {
        if (mRepository.isLoggedIn()) return;

        b bus = b.p();
        // This event is posted before either payment branch runs.
        a event = new a();
        event.a(item);
        bus.a(event);

        // When e(item) is true, payment starts straight away with an empty productId; otherwise
        // the flow goes through billingHelper.a.
        if (billingHelper.e(item))
            startPayment(billingHelper, "", billingHelper.c(item));
        else
            billingHelper.a(this, item);
    }
}
