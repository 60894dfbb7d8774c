/*
 * Fills AddChildItem's six view fields; ButterKnife.bind(target, view) finds this class by the
 * target's class name plus "_ViewBinding" and calls this constructor. Each lookup is required, so
 * a missing id or a view of another type throws and names the field in the message.
 */
package com.quavivan.screen.devices;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavivan.R;

public class AddChildItem_ViewBinding implements Unbinder {

	public AddChildItem_ViewBinding(AddChildItem addChildItem, View view) {
		addChildItem.cardView = Utils.findRequiredViewAsType(view, R.id.card_add, "field 'cardView'", CardView.class);
		addChildItem.mAddWatch = Utils.findRequiredViewAsType(view, R.id.addWatch, "field 'mAddWatch'", FrameLayout.class);
		// The id addApp feeds mAddPhone, the option AddChildItem hides by flag.
		addChildItem.mAddPhone = Utils.findRequiredViewAsType(view, R.id.addApp, "field 'mAddPhone'", FrameLayout.class);
		addChildItem.mAddPet = Utils.findRequiredViewAsType(view, R.id.addPet, "field 'mAddPet'", FrameLayout.class);
		addChildItem.mAddPendant = Utils.findRequiredViewAsType(view, R.id.addPendant, "field 'mAddPendant'", FrameLayout.class);
		addChildItem.mAddMedallion = Utils.findRequiredViewAsType(view, R.id.addMedallion, "field 'mAddMedallion'", FrameLayout.class);
	}

	@Override
	public void unbind() {
	}
}
