/*
 * Screen that asks the server to send a password to an email address or a phone number. In start,
 * the caller picks the mode: type 1 adds EXTRA_TYPE, whose presence alone puts onCreate into phone
 * mode and hides the email field. Otherwise the phone input is hidden and any passed email is
 * pre-filled. The button sends the current input to the presenter. After a success, the presenter
 * calls finishWithEmail or finishWithPhone to return the value, and it calls openPrivacyPolicy
 * when the terms text is tapped.
 */
package com.quavivan.screen.login.registration;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.widget.PhoneNumberView;

import app.model.PhoneModel;

public class RegistrationActivity extends BaseActivity implements RegistrationView {

    @BindView(R.id.email_edit)
    EditText mEmailET;
    @BindView(R.id.phone_number_input)
    PhoneNumberView mPhoneItem;
    @BindView(R.id.loginButton)
    Button mLoginButton;
    @BindView(R.id.textStatus)
    TextView mStatus;
    @BindView(R.id.oferta)
    TextView mOferta;
    private boolean mPhoneMode;
    private RegistrationPresenter mPresenter;

    /**
     * context must be a BaseActivity, because it is cast to one to start for a result. A null
     * email or phone is simply left out of the Intent.
     */
    public static void start(final Context context, final int type, final int requestCode, final String email, final PhoneModel phone) {
        final Intent intent = new Intent(context, RegistrationActivity.class);
        // Any type other than 1 leaves EXTRA_TYPE unset and gives email mode; only the extra's
        // presence is ever read, never its value.
        if (type == 1) {
            intent.putExtra("EXTRA_TYPE", type);
        }
        if (email != null) {
            intent.putExtra("email", email);
        }
        if (phone != null) {
            intent.putExtra("phone", phone);
        }
        ((BaseActivity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void finishWithPhone(String phone, String country) {
        final Intent data = new Intent();
        setResult(RESULT_OK, data);
        data.putExtra("phone", phone);
        data.putExtra("country", country);
        finish();
    }

    @Override
    public void finishWithEmail(String email) {
        final Intent data = new Intent();
        setResult(RESULT_OK, data);
        data.putExtra("email", email);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ButterKnife.bind(this);

        setupToolbar();
        getSupportActionBar().setTitle(R.string.login_get_password);

        // The mode depends only on whether EXTRA_TYPE exists, which matches start adding it only
        // for type 1.
        mPhoneMode = getIntent().hasExtra("EXTRA_TYPE");
        mPresenter = new RegistrationPresenter(mRepository, this, mPhoneMode);

        if (mPhoneMode) {
            mEmailET.setVisibility(View.GONE);
            mPhoneItem.getmPhoneNumber().requestFocus();
            // If no phone extra was passed, getSerializableExtra returns null and null is handed
            // to setPhoneModel.
            mPhoneItem.setPhoneModel((PhoneModel) getIntent().getSerializableExtra("phone"));
            // Puts the cursor after any pre-filled number.
            mPhoneItem.getmPhoneNumber().setSelection(mPhoneItem.getmPhoneNumber().length());
            mStatus.setText(getResources().getString(R.string.login_will_send_pass));
        } else {
            mEmailET.setVisibility(View.VISIBLE);
            mEmailET.setText(getIntent().getStringExtra("email"));
            mPhoneItem.setVisibility(View.GONE);
            mStatus.setText(getResources().getString(R.string.login_will_send_email_pass));
        }
        // The word oferta in the template is replaced by part two before "##@" is replaced by part
        // one. As a result, part one's text is never searched for "oferta", while part two's text
        // is still searched for "##@".
        String oferta = "<p><font color=\"#474747\">##@</font><font color=\"#058bd6\"> oferta</font></p>".replace("oferta", getResources().getString(R.string.login_oferta_part2));
        oferta = oferta.replace("##@", getResources().getString(R.string.login_oferta_part1));
        // Html.fromHtml turns the font tags into grey and blue colored text.
        mOferta.setText(Html.fromHtml(oferta));
        mLoginButton.setText(getResources().getString(R.string.login_get_password));
        mOferta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onOfertaClicked();
            }
        });

        mPresenter.start();

        // The mode is checked on each click; phone mode sends the typed number together with the
        // selected country's code.
        mLoginButton.setOnClickListener(v -> {
            if (mPhoneMode) {
                mPresenter.requestPasswordByPhone(mPhoneItem.getPhone(), mPhoneItem.getCountry().getCode());
            } else {
                mPresenter.requestPasswordByEmail(mEmailET.getText().toString());
            }
        });
    }

    @Override
    public void openPrivacyPolicy() {
        // Tapping the terms text opens this document in whatever app handles ACTION_VIEW for it.
        String url = "https://vendor.example/privacy-policy.pdf";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
