package com.quavivan.screen.login.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.login.StartLoginActivity;
import com.quavivan.screen.login.registration.RegistrationActivity;
import com.quavivan.screen.main.MainActivity;
import com.quavivan.widget.PhoneNumberView;

public class LoginActivity extends BaseActivity implements LoginView {

    public static void start(Context context, int loginType) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (loginType == 1) {
            intent.putExtra("EXTRA_TYPE", loginType);
        }
        context.startActivity(intent);
    }

	@BindView(R.id.email_edit)
	EditText mEmailET;

	@BindView(R.id.pass_edit)
	EditText mPassET;

	@BindView(R.id.loginButton)
	Button mLoginButton;

	@BindView(R.id.regButton)
	TextView mRegButton;

	@BindView(R.id.phone_number_input)
	PhoneNumberView mPhoneItem;

	private boolean isPhoneLogin;
	private LoginPresenter presenter;

	@Override
	public void setPhoneVisible(boolean visible) {
		mPhoneItem.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void openRegistration() {
		RegistrationActivity.start(this, isPhoneLogin ? 1 : 2,
				1, mEmailET.getText().toString(), mPhoneItem.getPhoneModel());
	}

	public void setupListeners() {
		mLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isPhoneLogin) {
					presenter.loginWithPhone(mPhoneItem.getCountry().getDialCode() + mPhoneItem.getPhone(), mPassET.getText().toString());
				} else {
					presenter.loginWithEmail(mEmailET.getText().toString(), mPassET.getText().toString());
				}
			}
		});

		mRegButton.setOnClickListener(v -> presenter.onRegisterClick());
	}

	@Override
	public void hideKeyboard() {
	}

	@Override
	public void setEmailVisible(boolean visible) {
		mEmailET.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1 &&
			resultCode == Activity.RESULT_OK) {

			if (data.hasExtra("phone")) {
				mPhoneItem.setCountry(data.getStringExtra("country"));
				mPhoneItem.getmPhoneNumber().setText(data.getStringExtra("phone"));
			}

			if (data.hasExtra("email")) {
				mEmailET.setText(data.getStringExtra("email"));
			}
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, StartLoginActivity.class));
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		ButterKnife.bind(this);
		setupToolbar();

		if (isPhoneLogin = getIntent().hasExtra("EXTRA_TYPE")) {
			getSupportActionBar().setTitle(getResources().getString(R.string.login_with) + " " +
					getResources().getString(R.string.login_phone));
			mPassET.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			getSupportActionBar().setTitle(getResources().getString(R.string.login_with) + " " +
					getResources().getString(R.string.login_email));
			mPassET.setInputType(InputType.TYPE_CLASS_TEXT);
		}

		mPhoneItem.getmPhoneNumber().requestFocus();
		mLoginButton.setText(getResources().getString(R.string.login_enter));

		presenter = new LoginPresenter(this, isPhoneLogin, mKeyValueStorage, mRepository);
		presenter.start();

		setupListeners();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			startActivity(new Intent(this, StartLoginActivity.class));
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void openMain() {
		Intent starter = new Intent(LoginActivity.this, MainActivity.class);
		startActivity(starter);
		finish();
	}
}
