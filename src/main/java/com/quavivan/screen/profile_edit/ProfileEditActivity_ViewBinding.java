/*
 * Fills ProfileEditActivity's seven bound fields from the given view: the name, phone, email and
 * map text views, and the name, time-zone and map rows. Each lookup requires the view to be
 * present and of the stated type, or it fails with a message naming the field. unbind leaves the
 * fields untouched.
 */
package com.quavivan.screen.profile_edit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class ProfileEditActivity_ViewBinding implements Unbinder {
    public ProfileEditActivity_ViewBinding(ProfileEditActivity profileEditActivity, View target) {
        profileEditActivity.mNameTextView = Utils.findRequiredViewAsType(target, R.id.name, "field 'mNameTextView'", TextView.class);
        profileEditActivity.mPhoneTextView = Utils.findRequiredViewAsType(target, R.id.phone, "field 'mPhoneTextView'", TextView.class);
        profileEditActivity.mEmailTextView = Utils.findRequiredViewAsType(target, R.id.email, "field 'mEmailTextView'", TextView.class);
        profileEditActivity.mMapTextView = Utils.findRequiredViewAsType(target, R.id.map, "field 'mMapTextView'", TextView.class);
        profileEditActivity.mNameItem = Utils.findRequiredViewAsType(target, R.id.nameItem, "field 'mNameItem'", FrameLayout.class);
        profileEditActivity.mTimeZone = Utils.findRequiredViewAsType(target, R.id.timezone, "field 'mTimeZone'", FrameLayout.class);
        profileEditActivity.mMap = Utils.findRequiredViewAsType(target, R.id.mapItem, "field 'mMap'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
