/*
 * Shows one device's details in a card with a row of action buttons. bind() fills the name, flower
 * count, status marker and formatted phone, and points each action button at the matching
 * DetailDeviceItemListener callback with the bound device. It also decides from isOwn and the
 * device type which buttons appear. show() and dismiss() fade the card in and out the same way
 * AddChildItem does, and dismiss() also restores MainActivity's status bar colour. Action buttons
 * do nothing until bind() has run, and each bind() replaces all eight listeners, so taps report
 * the latest device.
 */
package com.quavivan.screen.devices;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.main.MainActivity;

import app.model.Device;
import app.util.PhoneFormatter;

public class DetailDeviceItem {

	@BindView(R.id.countLikes)
	TextView mCountLikes;

	@BindView(R.id.userName)
	TextView mUserName;

	@BindView(R.id.close)
	ImageView mClose;

	@BindView(R.id.status)
	ImageView mStatus;

	@BindView(R.id.card_view)
	CardView mCardView;

	@BindView(R.id.userPhone)
	TextView mUserPhone;

	@BindView(R.id.historyLayout)
	FrameLayout mHistoryLayout;

	@BindView(R.id.settingsLayout)
	FrameLayout mSettingsLayout;

	@BindView(R.id.actionsLayout)
	LinearLayout mActionsLayout;

	@BindView(R.id.callLayout)
	FrameLayout mCallLayout;

	@BindView(R.id.findLayout)
	FrameLayout mFindLayout;

	@BindView(R.id.listenLayout)
	FrameLayout mListenLayout;

	@BindView(R.id.audioLayout)
	FrameLayout mAudioLayout;

	@BindView(R.id.flowerLayout)
	FrameLayout mFlowerLayout;

	@BindView(R.id.healthLayout)
	FrameLayout mHealthLayout;

	private View rootView;

	/**
	 * Receives the action taps; each callback gets the Device passed to the most recent bind().
	 */
	public interface DetailDeviceItemListener {
		void onFlowerClick(Device device);

		void onHealthClick(Device device);

		void onListenClick(Device device);

		void onSettingsClick(Device device);

		void onAudioClick(Device device);

		void onCallClick(Device device);

		void onHistoryClick(Device device);

		void onFindClick(Device device);
	}

	private AlphaAnimation fadeOutAnimation;
	private AlphaAnimation fadeInAnimation;

	public DetailDeviceItem(View rootView) {
		this.rootView = rootView;
		ButterKnife.bind(this, rootView);

		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setDuration(200);

		fadeInAnimation = new AlphaAnimation(0,1);
		fadeInAnimation.setDuration(200);
		// The fade-in sets VISIBLE when it starts and the fade-out sets INVISIBLE when it ends,
		// because the animation itself leaves the view's visibility unchanged.
		fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				DetailDeviceItem.this.rootView.setVisibility(View.VISIBLE);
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

		// Consumes clicks so they don't reach the views underneath
		rootView.setOnClickListener(v -> {

		});

		mClose.setOnClickListener(v -> {
			// Ignores taps unless the view's alpha property is exactly 1.
			if (rootView.getAlpha() == 1){
				dismiss(true);
			}
		});
	}

	public View getView() {
		return rootView;
	}

	public void bind(Device device, boolean isOwn, DetailDeviceItemListener deviceActionListener) {
		mUserName.setText(device.getName());
		mCountLikes.setText(String.valueOf(device.getFlower()));
		mStatus.setImageResource(device.getMarkerResource());
		mUserPhone.setText(PhoneFormatter.formatPhone(device.getPhone(), device.getPhoneCountry()));

		// Each lambda captures device and deviceActionListener; a null listener only shows up as
		// an exception on the first tap.
		mHistoryLayout.setOnClickListener(v -> {
			deviceActionListener.onHistoryClick(device);
		});

		mCallLayout.setOnClickListener(v -> {
			deviceActionListener.onCallClick(device);
		});

		mSettingsLayout.setOnClickListener(v -> {
			deviceActionListener.onSettingsClick(device);
		});

		mFindLayout.setOnClickListener(v -> {
			deviceActionListener.onFindClick(device);
		});

		mListenLayout.setOnClickListener(v -> {
			deviceActionListener.onListenClick(device);
		});

		mAudioLayout.setOnClickListener(v -> {
			deviceActionListener.onAudioClick(device);
		});

		mFlowerLayout.setOnClickListener(v -> {
			deviceActionListener.onFlowerClick(device);
		});

		mHealthLayout.setOnClickListener(v -> {
			deviceActionListener.onHealthClick(device);
		});


		// These lookups depend on the layout. mActionsLayout needs at least three children, the
		// first of them a LinearLayout; otherwise the cast fails, or getChildAt returns null and
		// setVisibility below throws.
		View lastButton = mActionsLayout.getChildAt(2);
		LinearLayout actionsLayout = (LinearLayout) mActionsLayout.getChildAt(0);

		// The account's own phone shows no settings and no action row, so bind() returns with every
		// action hidden.
		if(isOwn) {
			mSettingsLayout.setVisibility(View.GONE);
			lastButton.setVisibility(View.GONE);
			actionsLayout.setVisibility(View.GONE);
		} else {
			mSettingsLayout.setVisibility(View.VISIBLE);

			// Types are matched by exact, case-sensitive equals, and getDeviceType() must not be
			// null. For "COLLAR", isShowHealth is true and hideActions false, so children 1 onward
			// of the inner row become VISIBLE and lastButton GONE. "WATCH" also shows lastButton.
			// Any other type hides lastButton and children 1 onward.
			boolean isShowHealth = device.getDeviceType().equals("WATCH") || device.getDeviceType().equals("COLLAR")
				|| device.getDeviceType().equals("CHARM") || device.getDeviceType().equals("MEDALION");

			boolean hideActions = !isShowHealth;

			lastButton.setVisibility(device.getDeviceType().equals("WATCH") ? View.VISIBLE : View.GONE);

			actionsLayout.setVisibility(View.VISIBLE);
			// The loop starts at 1, so the inner row's first child keeps whatever visibility the
			// layout gave it.
			for(int i = 1; i < actionsLayout.getChildCount(); i++) {
				actionsLayout.getChildAt(i).setVisibility(hideActions ? View.GONE : View.VISIBLE);
			}
		}
	}

	public void dismiss(boolean animated) {
		if (animated){
			rootView.startAnimation(fadeOutAnimation);
		} else {
			rootView.setVisibility(View.INVISIBLE);
		}

		// The colour resets immediately in both modes, not after the fade, and only when the
		// view's context is itself a MainActivity.
		if(rootView.getContext() instanceof MainActivity) {
			((MainActivity)rootView.getContext()).setStatusBarColor(rootView.getContext().getResources().getColor(R.color.status_bar));
		}
	}

	public void show() {
		rootView.startAnimation(fadeInAnimation);
	}
}
