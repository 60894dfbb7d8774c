/*
 * Assigns DeviceItem's thirteen view fields from the row layout when the DeviceItem constructor
 * calls ButterKnife.bind(this, itemView). That call finds this class by the holder's class name
 * plus "_ViewBinding". Each lookup is required, so a missing id or a view of the wrong type throws
 * and names the field in the message. unbind() has an empty body and leaves the fields set.
 */
package com.quavivan.screen.devices;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class DeviceItem_ViewBinding implements Unbinder {

	public DeviceItem_ViewBinding(DeviceItem deviceItem, View view) {
		deviceItem.cardView = Utils.findRequiredViewAsType(view, R.id.card_view, "field 'cardView'", CardView.class);
		deviceItem.childName = Utils.findRequiredViewAsType(view, R.id.childName, "field 'childName'", TextView.class);
		deviceItem.watchHand = Utils.findRequiredViewAsType(view, R.id.watchHand, "field 'watchHand'", TextView.class);
		deviceItem.statusImage = Utils.findRequiredViewAsType(view, R.id.statusImage, "field 'statusImage'", ImageView.class);
		deviceItem.batteryImage = Utils.findRequiredViewAsType(view, R.id.batteryImage, "field 'batteryImage'", ImageView.class);
		// Several ids differ from their field names: statusBattery fills batteryStatusText,
		// alarm_view fills alertLayout and closeAlertBT fills closeButton.
		deviceItem.batteryStatusText = Utils.findRequiredViewAsType(view, R.id.statusBattery, "field 'batteryStatusText'", TextView.class);
		deviceItem.placeImage = Utils.findRequiredViewAsType(view, R.id.placeImage, "field 'placeImage'", ImageView.class);
		deviceItem.placeName = Utils.findRequiredViewAsType(view, R.id.placeName, "field 'placeName'", TextView.class);
		deviceItem.timeIn = Utils.findRequiredViewAsType(view, R.id.timeIn, "field 'timeIn'", TextView.class);
		deviceItem.alertLayout = Utils.findRequiredViewAsType(view, R.id.alarm_view, "field 'alertLayout'", FrameLayout.class);
		deviceItem.alertText = Utils.findRequiredViewAsType(view, R.id.alertText, "field 'alertText'", TextView.class);
		deviceItem.closeButton = Utils.findRequiredViewAsType(view, R.id.closeAlertBT, "field 'closeButton'", FloatingActionButton.class);
		deviceItem.is_you = Utils.findRequiredViewAsType(view, R.id.is_you, "field 'is_you'", TextView.class);

	}

	@Override
	public void unbind() {
	}
}
