/*
 * Shows the map-type screen: the shared base activity setup, then the activity_maptype layout is
 * inflated.
 */
package com.quavivan.screen.maptype;

import android.os.Bundle;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

public class MaptypeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maptype);
    }

}
