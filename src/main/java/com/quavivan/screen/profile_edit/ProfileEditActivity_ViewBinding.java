package com.quavivan.screen.profile_edit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b;

import com.quavivan.R;

public class ProfileEditActivity_ViewBinding implements Unbinder {
    public ProfileEditActivity_ViewBinding(ProfileEditActivity profileEditActivity, View target) {
        profileEditActivity.mNameTextView = b.c(target, R.id.name, "field 'mNameTextView'", TextView.class);
        profileEditActivity.mPhoneTextView = b.c(target, R.id.phone, "field 'mPhoneTextView'", TextView.class);
        profileEditActivity.mEmailTextView = b.c(target, R.id.email, "field 'mEmailTextView'", TextView.class);
        profileEditActivity.mMapTextView = b.c(target, R.id.map, "field 'mMapTextView'", TextView.class);
        profileEditActivity.mNameItem = b.c(target, R.id.nameItem, "field 'mNameItem'", FrameLayout.class);
        profileEditActivity.mTimeZone = b.c(target, R.id.timezone, "field 'mTimeZone'", FrameLayout.class);
        profileEditActivity.mMap = b.c(target, R.id.mapItem, "field 'mMap'", FrameLayout.class);
    }
}
