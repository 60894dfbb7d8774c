/*
 * Looks up the two views by id, fails if either is missing or of the wrong type, and assigns them
 * to MainActivity's fields.
 */
package com.quavivan.screen.main;

import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;
import com.quavivan.widget.AlarmButton;

public class MainActivity_ViewBinding implements Unbinder {

    public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
        mainActivity.mBottomNavigationView = Utils.findRequiredViewAsType(view, R.id.bottom_navigation, "field 'mBottomNavigationView'", BottomNavigationView.class);
        mainActivity.mAlarmButton = Utils.findRequiredViewAsType(view, R.id.alarm_view, "field 'mAlarmButton'", AlarmButton.class);
    }

    /**
     * Does nothing, so the fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
