/*
 * Shows an overlay of options for adding a device and opens the matching add screen when one is
 * picked. The constructor binds the views under rootView, hides the phone option unless
 * AppFlags.addPhoneEnabled is set, wires the clicks and builds two 200 ms alpha animations. show()
 * fades the overlay in, and dismiss() hides it with or without a fade. Picking an option hides the
 * overlay at once before starting the next screen, while a tap on the overlay outside the options
 * fades it out.
 */
package com.quavivan.screen.devices;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.add_phone.AddPhoneActivity;
import com.quavivan.screen.adddevice.AddDeviceStartActivity;

import app.AppFlags;

public class AddChildItem {

	@BindView(R.id.card_add)
	CardView cardView;

	@BindView(R.id.addWatch)
	FrameLayout mAddWatch;

	@BindView(R.id.addApp)
	FrameLayout mAddPhone;

	@BindView(R.id.addPet)
	FrameLayout mAddPet;

	@BindView(R.id.addPendant)
	FrameLayout mAddPendant;

	@BindView(R.id.addMedallion)
	FrameLayout mAddMedallion;

	private View rootView;

	private AlphaAnimation fadeOutAnimation;
	private AlphaAnimation fadeInAnimation;

	public AddChildItem(View rootView) {
		this.rootView = rootView;
		ButterKnife.bind(this, rootView);

		mAddPhone.setVisibility(AppFlags.addPhoneEnabled ? View.VISIBLE : View.GONE);

		setupClickListeners();

		// An AlphaAnimation only changes how the view is drawn, and the view returns to its own
		// state when the animation ends. The listeners below therefore set the real visibility:
		// VISIBLE as the fade-in starts and INVISIBLE once the fade-out ends.
		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setDuration(200);

		fadeInAnimation = new AlphaAnimation(0,1);
		fadeInAnimation.setDuration(200);
		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				AddChildItem.this.rootView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});


		fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rootView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	private void setupClickListeners(){
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// getAlpha() reads the view's alpha property, which the fade animations leave
				// unchanged. Taps on an option are consumed by that option's own listener and
				// never reach here.
				if (rootView.getAlpha() == 1){
					dismiss(true);
				}
			}
		});
		mAddPhone.setOnClickListener(v -> {
			dismiss(false);
			AddPhoneActivity.start(rootView.getContext(), 1);
		});
		mAddWatch.setOnClickListener(v -> {
			dismiss(false);
			// These type strings must keep exactly the spellings DetailDeviceItem compares device
			// types against, "MEDALION" included.
			AddDeviceStartActivity.start(rootView.getContext(), "WATCH", 1);
		});

		mAddPet.setOnClickListener(v -> {
			dismiss(false);
			AddDeviceStartActivity.start(rootView.getContext(), "COLLAR", 1);
		});

		mAddPendant.setOnClickListener(v -> {
			dismiss(false);
			AddDeviceStartActivity.start(rootView.getContext(), "CHARM", 1);
		});

		mAddMedallion.setOnClickListener(v -> {
			dismiss(false);
			AddDeviceStartActivity.start(rootView.getContext(), "MEDALION", 1);
		});
	}

	public View getView() {
		return rootView;
	}

	/**
	 * With animated false the overlay turns INVISIBLE at once, so it is already gone when an
	 * option opens the next screen.
	 */
	public void dismiss(boolean animated) {
		if (animated){
			rootView.startAnimation(fadeOutAnimation);
		} else {
			rootView.setVisibility(View.INVISIBLE);
		}
	}

	public void show() {
		rootView.startAnimation(fadeInAnimation);
	}
}
