/*
 * Hosts a four-step wizard for registering a device: phone number, device id, name, then a final
 * setup page. All four step fragments are added once to one container. showStep detaches every
 * step and attaches the requested one, so one is shown while each keeps its instance.
 * AddDevicePresenter owns the step counter and calls onStepChanged, which maps steps 0 to 3 onto
 * the fragments and the indicator circles. The fragments report clicks back through their listener
 * interfaces. Contact picking, barcode scanning and model selection run as child activities with
 * request codes 2, 3 and REQUEST_SELECT_MODEL, and their results go to the presenter.
 */
package com.quavivan.screen.adddevice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.adddevice.steps.Step1Fragment;
import com.quavivan.screen.adddevice.steps.Step2Fragment;
import com.quavivan.screen.adddevice.steps.Step3Fragment;
import com.quavivan.screen.adddevice.steps.Step4Fragment;
import com.quavivan.screen.barcode.ScannerActivity;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.base.BaseFragment;
import com.quavivan.widget.PhoneNumberView;

import app.util.ContactPhoneReader;
import app.util.EventPoster;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;

public class AddDeviceActivity extends BaseActivity implements
        AddDeviceView,
        Step1Fragment.Step1Listener,
        Step2Fragment.Step2Listener,
        Step3Fragment.Step3Listener,
        Step4Fragment.Step4Listener
{
    @BindView(R.id.navigation_view)
    FrameLayout mNavigationView;

    @BindView(R.id.next)
    TextView mNext;

    /**
     * Request code for model selection; onActivityResult compares results against it.
     */
    public static int REQUEST_SELECT_MODEL = 1;

    @BindView(R.id.prev)
    TextView mPrev;
    /**
     * Three indicators, so only steps 0 to 2 light one; step 3 leaves all of them inactive.
     */
    @BindViews({R.id.first, R.id.second, R.id.third})
    View[] mCircleViews;
    /**
     * Empty at first, so the first showStep call always commits.
     */
    private String currentStep = "";
    /**
     * Keyed by STEP_1 to STEP_4, the same strings used as fragment-manager tags.
     */
    private HashMap<String, BaseFragment> fragments;

    public static void start(Context context, String deviceType) {
        Intent intent = new Intent(context, AddDeviceActivity.class);
        intent.putExtra("EXTRA_DEVICE_TYPE", deviceType);
        ((BaseActivity) context).startActivityForResult(intent, 0);
    }

    /**
     * Asking for the step already shown does nothing and commits no transaction.
     * commitAllowingStateLoss lets a switch go through even after state is saved, for example one
     * triggered from a network response, at the cost of that switch not surviving a restore.
     */
    private void showStep(String step) {
        if (currentStep.equals(step)) {
            return;
        }
        currentStep = step;
        getSupportFragmentManager().beginTransaction()
                .detach(fragments.get("STEP_1"))
                .detach(fragments.get("STEP_2"))
                .detach(fragments.get("STEP_3"))
                .detach(fragments.get("STEP_4"))
                .attach(fragments.get(step))
                .commitAllowingStateLoss();
    }

    @Override
    public void hideSetupButton() {
        // Forwarded to the last step only if its fragment exists.
        if (fragments.get("STEP_4") != null) {
            ((Step4Fragment) fragments.get("STEP_4")).hideSetupButton();

        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void finishWithResult() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Returns null when the id step is absent, so callers check for it, as setDeviceId does.
     */
    public EditText getDeviceIdField() {

        if (fragments.get("STEP_2") != null) {
            return ((Step2Fragment) fragments.get("STEP_2")).getDeviceIdEditText();
        }
        return null;
    }

    @Override
    public void onStepChanged(int step) {
        updateStepIndicator(step);
        // The presenter's step number is one less than the tag number: 0 shows STEP_1 and 3 shows
        // STEP_4. Any other value leaves the current step on screen.
        switch (step) {
            case 1:
                showStep("STEP_2");
                break;
            case 2:
                showStep("STEP_3");
                break;
            case 3:
                // Hides the soft keyboard, using the id field as the view to hide it from, before
                // the final page appears.
                hideKeyboard(getDeviceIdField());
                showStep("STEP_4");
                break;
            case 0:
               showStep("STEP_1");
            default:
                break;
        }


    }

    @Override
    public void onSetupClicked() {
        presenter.finishWizard();
    }

    @Override
    public void pickContact() {
        // Permission-gated picker like the one on the add-contact screen, answering with request
        // code 2.
        disposeOnDestroy(new RxPermissions(this)
                .request("android.permission.READ_CONTACTS")
                .subscribe(granted -> {
                    if (granted) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("vnd.android.cursor.dir/contact");
                        startActivityForResult(intent, 2);
                    }
                }, error -> {}));

    }

    @Override
    public void onDeviceNameChanged(String name) {

    }

    @Override
    public void setPhoneNumber(String phoneNumber) {
        // The cursor moves to the end so typing continues after the picked number.
        getPhoneNumberView().getmPhoneNumber().setText(phoneNumber);
        getPhoneNumberView().getmPhoneNumber().setSelection(phoneNumber.length());
    }

    @Override
    public String getDeviceName() {
        // Null when the name step is missing; the text is read fresh on each call.
        if (fragments.get("STEP_3") != null) {
            return ((Step3Fragment) fragments.get("STEP_3")).getDeviceNameEditText().getText().toString();
        }
        return null;
    }

    @Override
    public String getDeviceIdText() {
        if (fragments.get("STEP_2") != null) {
            return ((Step2Fragment) fragments.get("STEP_2")).getDeviceIdEditText().getText().toString();
        }
        return null;
    }


    @Override
    public void setPrevVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden button takes no space.
        mPrev.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNextLabel(int label) {
        mNext.setText(getResources().getString(label));
    }

    @Override
    public void setNavigationVisible(boolean visible) {
        mNavigationView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    @Override
    public PhoneNumberView getPhoneNumberView() {
        if (fragments.get("STEP_1") != null) {
            return ((Step1Fragment) fragments.get("STEP_1")).getPhoneNumberView();
        }

        return null;
    }

    @Override
    public void setDeviceId(String deviceId) {
        if (getDeviceIdField() != null) {
            getDeviceIdField().setText(deviceId);
        }
    }

    @Override
    public void onScanRequested() {
        presenter.onScanRequested();
    }

    @Override
    public void onAddFromContactClicked() {
        presenter.onPickContactRequested();

    }

    @Override
    public void onSubmitCode() {
        presenter.goNext();
    }

    @Override
    public void openScanner() {
        // Opens the scanner with request code 3 only if the camera permission is granted.
        disposeOnDestroy(new RxPermissions(this)
                .request("android.permission.CAMERA")
                .subscribe(granted -> {
                    if (granted) {
                        startActivityForResult(new Intent(AddDeviceActivity.this, ScannerActivity.class), 3);
                    }
                }));
    }

    private AddDevicePresenter presenter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK, so a cancelled child activity changes nothing. A scanned id
        // arrives in the EXTRA_WATCH_ID extra, and model selection passes null so the presenter
        // falls back to its default. A picked contact is read against the country currently chosen
        // in the phone step.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            presenter.onDeviceIdScanned(data.getStringExtra("EXTRA_WATCH_ID"));
        } else if (requestCode == REQUEST_SELECT_MODEL && resultCode == Activity.RESULT_OK) {
            presenter.onModelSelected(null);

        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            presenter.onPhoneContactPicked(getPhoneNumberView().getCountry(), new ContactPhoneReader(this, data.getData()));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_device);
        ButterKnife.bind(this);
        setupToolbar();
        actionBar.setTitle(getResources().getString(R.string.add_device_title));

        String deviceType = getIntent().getStringExtra("EXTRA_DEVICE_TYPE");
        EventPoster.reportEvent("DeviceType: " + deviceType);

        // New fragment instances are built on every create, each with this activity as its
        // listener.
        fragments = new HashMap<>();
        fragments.put("STEP_1", Step1Fragment.newInstance(this));
        fragments.put("STEP_2", Step2Fragment.newInstance(this));
        fragments.put("STEP_3", Step3Fragment.newInstance(this, deviceType));
        fragments.put("STEP_4", Step4Fragment.newInstance(this));
        // The steps that a recreated activity gets back from the fragment manager have lost their
        // listener, so they make way for the new ones.
        for (String tag : fragments.keySet()) {
            if (getSupportFragmentManager().findFragmentByTag(tag) != null) {
                getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(tag)).commitNow();
            }
        }

        // The steps are added with their tags in one transaction; after that, showStep only
        // detaches and attaches them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragments.get("STEP_1"), "STEP_1")
                .add(R.id.container, fragments.get("STEP_2"), "STEP_2")
                .add(R.id.container, fragments.get("STEP_3"), "STEP_3")
                .add(R.id.container, fragments.get("STEP_4"), "STEP_4")
                .commit();

        // Transactions run in the order they were committed, so the detach and attach that start
        // triggers come after the adds above.
        presenter = new AddDevicePresenter(this, mRepository, deviceType);
        presenter.start();

        mNext.setOnClickListener(view -> {
            presenter.goNext();
        });

        mPrev.setOnClickListener(view -> {
            presenter.goBack();

        });


    }

    /**
     * Resets all circles before marking one, so the previous step's mark never stays. For step 1
     * only the second circle is active, and a step outside 0 to 2 leaves all of them inactive.
     */
    public void updateStepIndicator(int step) {
        for (int i = 0; i < mCircleViews.length; i++) {
            mCircleViews[i].setBackgroundResource(R.drawable.shape_inactive_drawable);
        }

        if (step >= 0 && step < mCircleViews.length) {
            mCircleViews[step].setBackgroundResource(R.drawable.shape_active_drawable);
        }


    }
}
