/*
 * Confirmation screen shown after a phone is linked; its finish view closes it. start launches it
 * as a plain activity that returns no result.
 */
package com.quavivan.screen.add_phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

public class SuccessAddPhoneActivity extends BaseActivity {

    public static void start(Context context){
        Intent intent = new Intent(context, SuccessAddPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_add);
        findViewById(R.id.finish).setOnClickListener(v -> {
            finish();
        });
    }
}
