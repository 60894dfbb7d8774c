/*
 * Shows a settings screen with one bound switch and sets up the toolbar, titled with the profile
 * settings string.
 */
package com.quavivan.screen.selftracking;

import android.os.Bundle;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

public class TrackingActivity extends BaseActivity {
  @BindView(R.id.switch1) Switch mSwitch;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_tracking);
    // Binding has to follow setContentView so that switch1 can be found in the inflated layout.
    ButterKnife.bind(this);
    setupToolbar();
    actionBar.setTitle(getResources().getString(R.string.settings_profile));
  }
}
