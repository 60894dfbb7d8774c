package com.quavivan.screen.instructions;

import android.os.Bundle;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

public class InstructionsActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_instructions);
    }
}
