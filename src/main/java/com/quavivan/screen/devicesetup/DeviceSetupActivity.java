/*
 * Runs the two-step device setup: both step fragments share one container, one is shown at a time,
 * and their button taps are forwarded to a SetupPresenter, which drives the flow and calls back
 * through SetupView. onCreate fills the fragment map before it creates the presenter, so the
 * goToStep call made inside presenter.start already finds both fragments. The operator picker is a
 * separate activity, and its choice comes back through onActivityResult. A text message is either
 * sent directly with SmsManager or opened in the system SMS app with the number and body filled
 * in.
 */
package com.quavivan.screen.devicesetup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.base.BaseFragment;
import com.quavivan.screen.devicesetup.step.SetupStep1;
import com.quavivan.screen.devicesetup.step.SetupStep2;
import com.quavivan.screen.operators.OperatorsActivity;

import app.core.model.DeviceSetupInfo;
import app.model.Country;
import app.model.Operator;

import java.util.HashMap;

public class DeviceSetupActivity extends BaseActivity implements SetupView, SetupStep1.Listener, SetupStep2.Listener {

    @BindView(R.id.next)
    TextView mNext;
    @BindViews({R.id.first, R.id.second})
    View[] mCircleViews;

    /**
     * Step fragments keyed by the same tags they are added under, "STEP_1" and "STEP_2". showStep
     * and getOperatorTextView look them up here, not in the fragment manager.
     */
    private HashMap<String, BaseFragment> fragments;
    /**
     * Tag of the attached step. It starts empty so that the first showStep call always commits.
     */
    private String currentStep = "";

    private SetupPresenter presenter;

    /**
     * If child is null no extra is set, so onCreate never starts the presenter.
     */
    public static void start(Context context, DeviceSetupInfo child) {
        Intent starter = new Intent(context, DeviceSetupActivity.class);
        if (child != null) {
            starter.putExtra("child", child);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setup);
        ButterKnife.bind(this);

        setupToolbar();
        actionBar.setTitle(getResources().getString(R.string.setup_device_title));

        fragments = new HashMap<>();
        fragments.put("STEP_1", SetupStep1.newInstance(this));
        fragments.put("STEP_2", SetupStep2.newInstance(this));
        // The steps that a recreated activity gets back from the fragment manager have lost their
        // listener, so they make way for the new ones.
        for (String tag : fragments.keySet()) {
            if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(tag)).commitNow();
            }
        }

        // Both steps are added to the same container, and showStep later detaches the one not in
        // use. Commits run in order, so the showStep transaction issued by presenter.start below
        // comes after this one.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragments.get("STEP_1"), "STEP_1")
                .add(R.id.container, fragments.get("STEP_2"), "STEP_2")
                .commit();

        com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        // mRepository comes from BaseActivity. The presenter reaches this screen only through the
        // SetupView methods.
        presenter = new SetupPresenter(mRepository, this, rxPermissions);

        // Without the "child" extra the presenter is not started, so goToStep is never called from
        // here.
        if (getIntent().hasExtra("child")) {
            DeviceSetupInfo setupInfo = getIntent().getParcelableExtra("child");
            presenter.start(setupInfo, getString(R.string.lang));
        }
        mNext.setOnClickListener(v -> presenter.nextStep());
    }

    /**
     * Request code the operator list is started with. onActivityResult accepts a result only when
     * it carries this code together with RESULT_OK.
     */
    private static int operatorRequestCode = 2;

    /**
     * Dims every circle, then lights the one at step. step must be 0 or 1 to index mCircleViews,
     * and goToStep passes the presenter's step straight through.
     */
    public void updateCircles(int step) {
        for (int i = 0; i < mCircleViews.length; i++) {
            mCircleViews[i].setBackgroundResource(R.drawable.shape_inactive_drawable);
        }
        mCircleViews[step].setBackgroundResource(R.drawable.shape_active_drawable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == operatorRequestCode && resultCode == RESULT_OK) {
            // The operator arrives as a Serializable extra under "EXTRA_OPERATOR", and the
            // presenter then loads its internet command.
            Operator operator = (Operator) data.getSerializableExtra("EXTRA_OPERATOR");
            presenter.onOperatorSelected(operator);
        }
    }

    @Override
    public void onSendClicked() {
        presenter.sendSms();
    }

    @Override
    public void onOperatorSendClicked() {
        presenter.sendOperatorSms();
    }

    @Override
    public void onOperatorClicked() {
        presenter.openOperatorList();
    }

    /**
     * Reads the label from the fragment instance held in the map. That fragment sets its label
     * field only once its view is created.
     */
    public TextView getOperatorTextView() {
        if (fragments.get("STEP_1") != null) {
            return ((SetupStep1) fragments.get("STEP_1")).getOperatorTextView();
        } else {
            return null;
        }
    }

    @Override
    public void openOperators() {
        OperatorsActivity.start(this, operatorRequestCode);
    }

    @Override
    public void setOperatorText(String text) {
        if (getOperatorTextView() != null) {
            getOperatorTextView().setText(text);
        }
    }

    @Override
    public void goToStep(int step) {
        // Step 1 is the last step, so its button shows the close label, and presenter.nextStep
        // finishes the activity from there.
        mNext.setText(getString(step == 1 ? R.string.support_close_button_title : R.string.next));
        updateCircles(step);
        switch (step) {
            case 0:
                showStep("STEP_1");
                break;
            case 1:
                showStep("STEP_2");
                break;
        }
    }

    @Override
    public void sendSms(String countryCode, String number, String body, boolean auto) {
        Country.findByCode(this, countryCode);
        // The number gets a leading plus, e.g. "123" becomes "+123".
        String phone = "+" + number;
        if (auto) {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phone, null, body, null, null);
            showMessage(R.string.setup_sms_sended);
        } else {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.setData(Uri.parse("sms:" + phone));
            smsIntent.putExtra("sms_body", body);
            startActivity(smsIntent);
        }
    }

    /**
     * Detaches both steps and attaches the chosen one in a single transaction. A call for the step
     * already shown returns early. commitAllowingStateLoss lets the switch go through even after
     * the activity's state has been saved.
     */
    private void showStep(String s) {
        if (currentStep.equals(s)) {
            return;
        }
        currentStep = s;
        getSupportFragmentManager()
                .beginTransaction()
                .detach(fragments.get("STEP_1"))
                .detach(fragments.get("STEP_2"))
                .attach(fragments.get(s))
                .commitAllowingStateLoss();
    }
}
