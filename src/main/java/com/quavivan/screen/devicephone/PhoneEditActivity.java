/*
 * Edits one phone number of a device: either the device's own phone or its center phone, chosen by
 * the MAIN_PHONE boolean extra. Success is reported to the caller through startActivityForResult.
 * onCreate sets the title for the mode, focuses the number field, and builds the presenter only
 * when a child extra exists. populate then fills the field through showPhone and toggles the clear
 * button. Save and clear clicks go to the presenter, which calls finishWithResult after a
 * successful request.
 */
package com.quavivan.screen.devicephone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.widget.PhoneNumberView;

import app.model.CenterPhone;
import app.model.Country;
import app.model.PhoneModel;
import app.model.Device;

public class PhoneEditActivity extends BaseActivity implements PhoneEditView {
    public static void start(BaseActivity context, Device child, Integer requestCode, boolean mainPhone) {
        Intent intent = new Intent(context, PhoneEditActivity.class);
        intent.putExtra("child", child);
        intent.putExtra("MAIN_PHONE", mainPhone);
        context.startActivityForResult(intent, requestCode);
    }

    private PhoneEditPresenter presenter;

    @BindView(R.id.phone_number_input)
    PhoneNumberView mPhoneNumberItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_phone);
        ButterKnife.bind(this);

        setupToolbar();

        boolean mainPhone = getIntent().getBooleanExtra("MAIN_PHONE", false);

        // MAIN_PHONE defaults to false, so an intent without it opens in center-phone mode.
        getSupportActionBar().setTitle(mainPhone ? R.string.phone : R.string.watch_center_phone);

        mPhoneNumberItem.getmPhoneNumber().setHint(R.string.phone_number);
        mPhoneNumberItem.getmPhoneNumber().requestFocus();

        // start always supplies the child; save and clear use presenter directly, so they rely on
        // this branch having run.
        if (getIntent().hasExtra("child")) {
            Device child = (Device) getIntent().getSerializableExtra("child");
            presenter = new PhoneEditPresenter(this, child, mainPhone, mRepository);
            presenter.populate();
        }
    }

    @OnClick(R.id.saveButton)
    void save() {
        presenter.save(mPhoneNumberItem.getCountry().getCode(), mPhoneNumberItem.getPhoneWithCode());
    }

    @OnClick(R.id.clearButton)
    void clear() {
        presenter.clear();
    }

    @BindView(R.id.clearButton)
    Button mClearButton;

    @BindView(R.id.description)
    TextView mDescTextView;

    @Override
    public void showPhone(CenterPhone centerPhone) {
        // The country lookup uses the code stored with the phone; if no country matches or it has
        // no dial code, the input is left as it was.
        Country country = Country.findByCode(this, centerPhone.getCountry());
        if (country != null && country.getDialCode() != null) {
            // replaceFirst strips the first match of the dial code, so a number stored with its
            // dial-code prefix is shown without it, beside the country picker.
            mPhoneNumberItem.setPhoneModel(new PhoneModel(country, centerPhone.getPhone().replaceFirst(country.getDialCode(), "")));
        }
    }

    @Override
    public void finishWithResult() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void showClearButton(boolean show) {
        // The clear button and its description appear and disappear together; the presenter shows
        // them only in center-phone mode.
        mClearButton.setVisibility(show ? View.VISIBLE : View.GONE);
        mDescTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
