package com.quavivan.screen.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.main.MainActivity;

public class SplashActivity extends BaseActivity {

    public void openNextScreen() {
        Intent starter = mKeyValueStorage.isLoggedIn() ?
                new Intent(SplashActivity.this, MainActivity.class) :
                new Intent(SplashActivity.this, StartLoginActivity.class);
        startActivity(starter);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        openNextScreen();
    }
}
