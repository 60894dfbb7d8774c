/*
 * Assigns DetailDeviceItem's fifteen view fields from the card layout. ButterKnife.bind(this,
 * rootView) in the DetailDeviceItem constructor reaches this constructor through the target class
 * name plus "_ViewBinding". Every lookup is required: a missing id or a view of another type
 * throws, quoting the field name in the message. The layout must therefore carry all fifteen ids
 * with these exact types. unbind() has an empty body and leaves every field set.
 */
package com.quavivan.screen.devices;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class DetailDeviceItem_ViewBinding implements Unbinder {

	public DetailDeviceItem_ViewBinding(DetailDeviceItem detailDeviceItem, View view) {
		detailDeviceItem.mCountLikes = Utils.findRequiredViewAsType(view, R.id.countLikes, "field 'mCountLikes'", TextView.class);
		detailDeviceItem.mUserName = Utils.findRequiredViewAsType(view, R.id.userName, "field 'mUserName'", TextView.class);
		detailDeviceItem.mClose = Utils.findRequiredViewAsType(view, R.id.close, "field 'mClose'", ImageView.class);
		detailDeviceItem.mStatus = Utils.findRequiredViewAsType(view, R.id.status, "field 'mStatus'", ImageView.class);
		detailDeviceItem.mCardView = Utils.findRequiredViewAsType(view, R.id.card_view, "field 'mCardView'", CardView.class);
		detailDeviceItem.mUserPhone = Utils.findRequiredViewAsType(view, R.id.userPhone, "field 'mUserPhone'", TextView.class);
		detailDeviceItem.mHistoryLayout = Utils.findRequiredViewAsType(view, R.id.historyLayout, "field 'mHistoryLayout'", FrameLayout.class);
		detailDeviceItem.mSettingsLayout = Utils.findRequiredViewAsType(view, R.id.settingsLayout, "field 'mSettingsLayout'", FrameLayout.class);
		// mActionsLayout must be a LinearLayout here, and DetailDeviceItem.bind() also relies on
		// its children by index, so its child order matters as much as its id.
		detailDeviceItem.mActionsLayout = Utils.findRequiredViewAsType(view, R.id.actionsLayout, "field 'mActionsLayout'", LinearLayout.class);
		detailDeviceItem.mCallLayout = Utils.findRequiredViewAsType(view, R.id.callLayout, "field 'mCallLayout'", FrameLayout.class);
		detailDeviceItem.mFindLayout = Utils.findRequiredViewAsType(view, R.id.findLayout, "field 'mFindLayout'", FrameLayout.class);
		detailDeviceItem.mListenLayout = Utils.findRequiredViewAsType(view, R.id.listenLayout, "field 'mListenLayout'", FrameLayout.class);
		detailDeviceItem.mAudioLayout = Utils.findRequiredViewAsType(view, R.id.audioLayout, "field 'mAudioLayout'", FrameLayout.class);
		detailDeviceItem.mFlowerLayout = Utils.findRequiredViewAsType(view, R.id.flowerLayout, "field 'mFlowerLayout'", FrameLayout.class);
		detailDeviceItem.mHealthLayout = Utils.findRequiredViewAsType(view, R.id.healthLayout, "field 'mHealthLayout'", FrameLayout.class);
	}

	@Override
	public void unbind() {
	}
}
