package com.quavivan.screen.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.login.login.LoginActivity;
import com.quavivan.screen.login.oauth.WebViewActivity;
import com.quavivan.screen.main.MainActivity;
import com.quavivan.screen.tutor.TutorActivity;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKError;

import app.util.EventPoster;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;

import java.util.Arrays;

public class StartLoginActivity extends BaseActivity {
   private CallbackManager callbackManager;

   private Button topButton;
   private Button bottomButton;

   private Boolean handleVkResult(int requestCode, int resultCode, Intent data) {
       return VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
           @Override
           public void onResult(VKAccessToken accessToken) {
               onAuthSuccess("vk-oauth2", accessToken.accessToken);
           }

           @Override
            public void onError(VKError error) {
                showError(error.httpError);
            }
        });
   }

   public static void start(Context context) {
        Intent starter = new Intent(context, StartLoginActivity.class);
        context.startActivity(starter);
    }

    private void findViews() {
        topButton = findViewById(R.id.topButton);
        bottomButton = findViewById(R.id.bottomButton);
    }

    private void loginWithFacebook() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                String authToken = loginResult.getAccessToken().getToken();
                onAuthSuccess("facebook", authToken);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                showError(exception);
            }
        });

        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    private void loginWithVk() {
        VKSdk.login(this);
    }

    private void setupListeners() {
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(LoginType.VK);
            }
        });

        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginTypesDialog();
            }
        });
    }

    public void showLoginTypesDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.item_login_bottom_sheet);

        TextView vkTv = dialog.findViewById(R.id.login_vk);
        ImageView vkIv = dialog.findViewById(R.id.login_vk_icon);

        vkTv.setText(getResources().getString(R.string.login_facebook));
        vkIv.setImageResource(R.drawable.fb);
        vkTv.setOnClickListener(view -> {
            login(LoginType.FB);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.login_email).setOnClickListener(view -> {
            login(LoginType.EMAIL);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.gmail_layout).setVisibility(View.GONE);
        dialog.findViewById(R.id.login_gmail).setOnClickListener(view -> {
            login(LoginType.GOOGLE);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.login_phone).setOnClickListener(view -> {
            login(LoginType.PHONE);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.cancel_action).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    public void login(LoginType loginType) {
        switch (loginType) {
            case FB:
                EventPoster.reportEvent("FB auth");
                loginWithFacebook();
                break;
            case GOOGLE:
                EventPoster.reportEvent("google auth");
                WebViewActivity.start(StartLoginActivity.this, "google-oauth2",
                        "google-oauth2/?next=/complete/google-oauth2", 1);
                break;
            case EMAIL:
                LoginActivity.start(this, 2);
                EventPoster.reportEvent("email auth");
                finish();
                break;
            case PHONE:
                LoginActivity.start(this, 1);
                EventPoster.reportEvent("phone auth");
                finish();
                break;
            case VK:
                EventPoster.reportEvent("VK auth");
                loginWithVk();
                break;
        }
    }

    public void onAuthSuccess(String type, String token) {
        Answers answers = Answers.getInstance();
        LoginEvent event = new LoginEvent();
        event.putMethod(type);
        event.putSuccess(true);
        answers.logLogin(event);

        String oAuthData = String.format("Bearer %s %s", type, token);

        EventPoster.reportEvent("type: " + type);

        mKeyValueStorage.setOAuthUser(true);
        mKeyValueStorage.saveOAuthHeader(oAuthData);
        mKeyValueStorage.savePassword(token);

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!handleVkResult(requestCode, resultCode, data) &&
            (callbackManager == null || !callbackManager.onActivityResult(requestCode, resultCode, data))) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_login);

        findViews();
        setupListeners();

        bottomButton.setText(getResources().getString(R.string.login_other_types));
        topButton.setBackgroundResource(R.drawable.button_default_selector);
        topButton.setTextColor(getResources().getColor(android.R.color.white));

        if (mKeyValueStorage.shouldShowTutor()) {
            startActivity(new Intent(this, TutorActivity.class));
        }
    }

    public enum LoginType {
        VK,
        FB,
        GOOGLE,
        EMAIL,
        PHONE
    }
}
