/*
 * Edits one SOS slot of a child device. The child id and slot key come from the launching intent,
 * and an optional CenterPhone extra prefills the number. Save or clear serializes the slot's
 * CenterPhone to JSON and sends it through mRepository.addSosPhones. On success the slot key and
 * new model go back to the caller with RESULT_OK, and the screen finishes.
 */
package com.quavivan.screen.sos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.widget.PhoneNumberView;

import app.model.CenterPhone;
import app.util.EventPoster;
import app.util.JsonUtil;
import app.util.RxTransformers;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SosInputActivity extends BaseActivity {

    @BindView(R.id.phone_number_input)
    PhoneNumberView mPhoneNumberItem;

    private String childId;

    /**
     * Slot key such as "sos1", used both as the request parameter name and as the key returned to
     * the caller.
     */
    private String sosKey;

    // Saving an empty number clears this SOS slot
    @OnClick(R.id.clearButton)
    protected void onClearClick() {
        // SosNumberAdapter treats an empty phone as no number, so this slot then shows the
        // no-number text.
        saveSosNumber("", "");
    }

    @OnClick(R.id.saveButton)
    protected void onSaveClick() {
        // Only the local digits are checked, so a country with no digits typed never reaches the
        // request.
        if (mPhoneNumberItem.getPhone().length() == 0) {
            showShortToast(getResources().getString(R.string.input_phone_number));
            return;
        }
        saveSosNumber(mPhoneNumberItem.getPhoneWithCode(), mPhoneNumberItem.getCountry().getCode().toLowerCase());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_input);
        ButterKnife.bind(this);
        setupToolbar();
        actionBar.setTitle(getResources().getString(R.string.watch_sos_edit));
        mPhoneNumberItem.getmPhoneNumber().setHint(getResources().getString(R.string.phone_number));
        if (getIntent().hasExtra("child") && getIntent().hasExtra("sos")) {
            childId = getIntent().getStringExtra("child");
            sosKey = getIntent().getStringExtra("sos");
        } else {
            finish();
        }
        // The model extra is sent only for slots holding a number; without it there is nothing to
        // clear, so the clear button is hidden.
        if (getIntent().hasExtra(SosNumbersActivity.EXTRA_PHONE_MODEL)) {
            CenterPhone centerPhone = (CenterPhone) getIntent().getSerializableExtra(SosNumbersActivity.EXTRA_PHONE_MODEL);
            mPhoneNumberItem.setCountry(centerPhone.getCountry());
            // Show the number without its country code prefix
            String code = mPhoneNumberItem.getCountry().getDialCode();
            mPhoneNumberItem.getmPhoneNumber().setText(centerPhone.getPhone().replaceFirst(code, ""));
        } else {
            findViewById(R.id.clearButton).setVisibility(View.GONE);
        }
    }

    public void saveSosNumber(String phone, String country) {
        showProgressDialog();
        CenterPhone centerPhone = new CenterPhone();
        centerPhone.setPhone(phone);
        centerPhone.setCountry(country);
        String centerJson = JsonUtil.toJson(centerPhone);
        EventPoster.reportEvent(centerJson);
        // Editing sos2, for example, sends user_id = childId and sos2 = the CenterPhone JSON.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", childId);
        params.put(sosKey, centerJson);

        Disposable disposable = mRepository.addSosPhones(params)
                .compose(RxTransformers.applySchedulers())
                .subscribe(response -> {
                    Intent intent = new Intent();
                    intent.putExtra("sos", sosKey);
                    intent.putExtra(SosNumbersActivity.EXTRA_PHONE_MODEL, centerPhone);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }, error -> {
                    // Progress is hidden on error and on completion, while success finishes the
                    // activity instead.
                    hideProgressDialog();
                    showError(error);
                }, () -> {
                    hideProgressDialog();
                });
        compositeDisposable.add(disposable);
    }
}
