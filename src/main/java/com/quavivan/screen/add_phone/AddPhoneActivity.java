/*
 * Hosts the two-step flow for linking a phone: step 0 takes a code typed in or scanned, and step 1
 * (Step3Fragment in "APP" mode) takes a device name. Both step fragments are added once and then
 * swapped by detach and attach, while AddPhonePresenter holds the step and the entered values and
 * tells the activity which step to show. Next, Prev and the fragments' callbacks all forward to
 * the presenter; on success the activity returns RESULT_OK to its caller, opens the success screen
 * and finishes.
 */
package com.quavivan.screen.add_phone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.adddevice.steps.Step3Fragment;
import com.quavivan.screen.barcode.ScannerActivity;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.base.BaseFragment;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;

public class AddPhoneActivity extends BaseActivity implements AddPhoneView, InputCodeFragment.Listener, Step3Fragment.Step3Listener {

    /**
     * Step indicator circles, indexed by step number: 0 is the first circle, 1 the second.
     */
    @BindViews({R.id.first, R.id.second})
    View[] mCircleViews;

    @BindView(R.id.navigation_view)
    FrameLayout mNavigationView;

    @BindView(R.id.next)
    TextView mNext;

    @BindView(R.id.prev)
    TextView mPrev;

    private AddPhonePresenter presenter;
    private HashMap<String, BaseFragment> stepFragments;
    /**
     * Tag of the attached step; it starts empty so the first attachStep call always runs.
     */
    private String currentStep = "";

    /**
     * The context must be a BaseActivity, since the result comes back through its
     * startActivityForResult; any other context fails the cast.
     */
    public static void start(Context context, int requestCode) {
        Intent starter = new Intent(context, AddPhoneActivity.class);
        ((BaseActivity) context).startActivityForResult(starter, requestCode);
    }

    /**
     * Detaches both steps and attaches the one for tag in a single transaction, so only one step
     * is live; asking again for the current step does nothing. Allowing state loss keeps a step
     * change that arrives after the state is saved from throwing.
     */
    private void attachStep(String tag){
        if (currentStep.equals(tag)) return;
        currentStep = tag;
        getSupportFragmentManager().beginTransaction()
                .detach(stepFragments.get("STEP_1"))
                .detach(stepFragments.get("STEP_2"))
                .attach(stepFragments.get(tag))
                .commitAllowingStateLoss();
    }

    @Override
    public void onAddSuccess() {
        setResult(Activity.RESULT_OK, new Intent());
        SuccessAddPhoneActivity.start(this);
        finish();
    }

    /**
     * Steps other than 0 and 1 attach nothing and leave every indicator circle inactive.
     */
    @Override
    public void selectStep(int step) {
        updateStepIndicator(step);
        switch (step){
            case 0:
                attachStep("STEP_1");
                break;
            case 1:
                attachStep("STEP_2");
                break;
        }
    }

    @Override
    public void setPrevVisible(boolean visible) {
        mPrev.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Override
    public void onSubmitCode() {
        presenter.onNextClicked();
    }

    @Override
    public void openScanner() {
        // The camera permission is asked for first, and a refusal does nothing; the subscription
        // is handed to disposeOnDestroy.
        disposeOnDestroy(new RxPermissions(this).request(new String[]{Manifest.permission.CAMERA})
                .subscribe(granted -> {
                    if (granted) {
                        startActivityForResult(new Intent(this, ScannerActivity.class), 3);
                    }
                }));

    }

    @Override
    public void onDeviceNameChanged(String text) {
        presenter.setDeviceName(text);
    }

    @Override
    public void onCodeChanged(String text) {
        presenter.setCode(text);
    }

    @Override
    public void onScanRequested() {
        presenter.onScanClicked();
    }

    @Override
    public void setCodeText(String code) {
        // Puts a scanned code into the input field of step 0; the check covers a call that arrives
        // before onCreate has filled the map.
        if (stepFragments.get("STEP_1")!=null) {
            ((InputCodeFragment) stepFragments.get("STEP_1")).setCode(code);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3 is the scanner request code used in openScanner()
        if (requestCode == 3 && resultCode == RESULT_OK) {
            presenter.onWatchIdScanned(data.getStringExtra("EXTRA_WATCH_ID"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_phone);
        ButterKnife.bind(this);
        setupToolbar();
        actionBar.setTitle(getResources().getString(R.string.add_user_title));
        stepFragments = new HashMap<>();
        stepFragments.put("STEP_1", InputCodeFragment.newInstance(this));
        stepFragments.put("STEP_2", Step3Fragment.newInstance(this, "APP"));
        // The steps that a recreated activity gets back from the fragment manager have lost their
        // listener, so they make way for the new ones.
        for (String tag : stepFragments.keySet()) {
            if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(tag)).commitNow();
            }
        }
        // Both steps are added with their tags before the presenter starts; onViewReady then
        // selects step 0, whose transaction runs after this one and detaches both before attaching
        // only STEP_1.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, stepFragments.get("STEP_1"), "STEP_1")
                .add(R.id.container, stepFragments.get("STEP_2"), "STEP_2")
                .commit();

        // mRepository comes from BaseActivity; the presenter is created after the fragments are in
        // the map because onViewReady at once calls selectStep.
        presenter = new AddPhonePresenter(mRepository, this);
        presenter.onViewReady();

        mNext.setOnClickListener(v -> presenter.onNextClicked());
        mPrev.setOnClickListener(v -> presenter.onPrevClicked());
    }


    /**
     * Resets every circle to inactive and then lights only the one for currentPage; for example 1
     * lights the second circle, while -1 or 2 leaves all inactive.
     */
    public void updateStepIndicator(int currentPage) {
        for (int i = 0; i < mCircleViews.length; i++) {
            mCircleViews[i].setBackgroundResource(R.drawable.shape_inactive_drawable);
        }
        if (currentPage < 0 || currentPage >= mCircleViews.length) {
            return;
        }
        mCircleViews[currentPage].setBackgroundResource(R.drawable.shape_active_drawable);
    }
}
