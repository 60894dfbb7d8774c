/*
 * Holds one row of the device list and fills it from a Device. bind() resets the row for a null
 * device. Otherwise it runs the battery, watch-hand, alert, status and location helpers and marks
 * the row when the device belongs to the signed-in account. It then forwards row, alert and
 * close-alert taps to DevicesAdapter.DeviceActionListener. Addresses reach text views through
 * DevicesAdapter.AddressBinder, except when the position lies inside a saved place, whose names
 * isInKnownPlace writes instead.
 */
package com.quavivan.screen.devices;

import android.location.Location;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.app.App;

import app.model.Device;
import app.model.Place;
import app.util.DateUtil;
import app.util.DisplayHelper;
import app.util.TimeAgoFormatter;
import app.data.storage.Prefs;

import java.util.ArrayList;

public class DeviceItem extends RecyclerView.ViewHolder {
	@BindView(R.id.card_view)
	CardView cardView;

	@BindView(R.id.childName)
	TextView childName;

	@BindView(R.id.watchHand)
	TextView watchHand;

	@BindView(R.id.statusImage)
	ImageView statusImage;

	@BindView(R.id.batteryImage)
	ImageView batteryImage;

	@BindView(R.id.statusBattery)
	TextView batteryStatusText;

	@BindView(R.id.placeImage)
	ImageView placeImage;

	@BindView(R.id.placeName)
	TextView placeName;

	@BindView(R.id.timeIn)
	TextView timeIn;

	@BindView(R.id.alarm_view)
	FrameLayout alertLayout;

	@BindView(R.id.alertText)
	TextView alertText;

	@BindView(R.id.closeAlertBT)
	FloatingActionButton closeButton;

	@BindView(R.id.is_you)
	TextView is_you;

	public DeviceItem(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}

	/**
	 * With a position, the place line shows and timeIn shows how long ago the position was taken,
	 * reading its timestamp as Unix seconds. Without one, the place line is hidden and timeIn gets
	 * 7 dp of top padding. Its text then differs between a device with no last activity timestamp
	 * and one that has one.
	 */
	private void bindLocation(Device device, DevicesAdapter.AddressBinder resolver) {
		if (device.getPosition() != null){
			timeIn.setPadding(0, 0, 0, 0);
			placeName.setVisibility(View.VISIBLE);

			// isInKnownPlace runs first and writes the place names itself when it returns true, so
			// the resolver only fills placeName for positions outside every saved place.
			if (!isInKnownPlace(device)) {
				resolver.bindAddress(device.getPositionLatitude(), device.getPositionLongitude(), placeName);
			}

			timeIn.setText(new TimeAgoFormatter(placeName.getContext())
					.timeAgo(DateUtil.fromUnixSecondsBoxed(device.getPosition().getTimestamp())));
		} else {
			placeName.setVisibility(View.GONE);
			timeIn.setPadding(0, DisplayHelper.dpToPx(7.0F), 0, 0);
			placeName.setText(placeName.getContext().getResources().getString(R.string.child_item_no_data));
			if (device.getLastActivityTimestamp() == null) {
				timeIn.setText(timeIn.getResources().getString(R.string.child_item_watch_not_connected));
			} else {
				timeIn.setText(timeIn.getResources().getString(R.string.try_geocode));
			}
		}
	}

	public void bindAlert(Device device, DevicesAdapter.AddressBinder resolver) {
		if (device.getLastAlarm() != null){
			alertLayout.setVisibility(View.VISIBLE);

			resolver.bindAddress(device.getLastAlarm().getLatitude(), device.getLastAlarm().getLongitude(), alertText);
		} else {
			alertLayout.setVisibility(View.GONE);
		}
	}

	public void bind(Device device, DevicesAdapter.DeviceActionListener listener, DevicesAdapter.AddressBinder resolver) {
		// Resets a recycled row for a null device so it shows no earlier device's name, icons or
		// texts, and drops the row click listener.
		if (device == null){
			childName.setText("");
			watchHand.setVisibility(View.GONE);
			batteryImage.setImageResource(R.drawable.battery_none);
			statusImage.setImageResource(R.drawable.point_gray);
			placeImage.setImageResource(R.drawable.pin_gray);
			placeName.setText("");
			timeIn.setText("");
			alertLayout.setVisibility(View.GONE);
			is_you.setVisibility(View.GONE);
			itemView.setOnClickListener(null);
		} else {
			childName.setText(device.getName());

			bindBattery(device);
			bindWatchHand(device);
			bindAlert(device, resolver);
			bindStatus(device);

			bindLocation(device, resolver);

			// getUserId() and the account must be non-null here; the label shows only when the two
			// ids are equal.
			is_you.setVisibility(device.getUserId().equals(App.getInstance().getAccount().getId()) ? View.VISIBLE : View.GONE);

			itemView.setOnClickListener(o -> {
				listener.onDeviceClick(device);
			});

			// The banner is hidden locally right after the listener call, without waiting for the
			// device data to change.
			closeButton.setOnClickListener(o -> {
				listener.onCloseAlarmClick(device);
				alertLayout.setVisibility(View.GONE);
			});

			alertLayout.setOnClickListener(o -> {
				listener.onAlarmClick(device);
			});
		}
	}

	/**
	 * Ranges include their upper bound: (0,20], (20,50], (50,70], (70,90] and (90,110] pick the
	 * five battery icons. Zero, negatives, values above 110 and null show battery_none. For
	 * example, 55.0 gives battery_70_50 and 20.5 gives battery_50_20.
	 */
	public void setBatteryIcon(Double batteryLevel) {
		if (batteryLevel != null) {
			if (batteryLevel > 0 && batteryLevel <= 20) {
				batteryImage.setImageResource(R.drawable.battery_20_0);
			} else if (batteryLevel > 20 && batteryLevel <= 50) {
				batteryImage.setImageResource(R.drawable.battery_50_20);
			} else if (batteryLevel > 50 && batteryLevel <= 70) {
				batteryImage.setImageResource(R.drawable.battery_70_50);
			} else if (batteryLevel > 70 && batteryLevel <= 90) {
				batteryImage.setImageResource(R.drawable.battery_90_70);
			} else if (batteryLevel > 90 && batteryLevel <= 110) {
				batteryImage.setImageResource(R.drawable.battery_100_90);
			} else {
				batteryImage.setImageResource(R.drawable.battery_none);
			}
		} else {
			batteryImage.setImageResource(R.drawable.battery_none);
		}
	}

	// Shows the names of the saved places that contain the device's position
	public boolean isInKnownPlace(Device device) {
		// Returns false when places are disabled, leaving placeName untouched. Saved places come
		// from the "PLACES_CACHE" list in Prefs, empty if absent. distanceTo returns metres, so a
		// distance equal to the radius counts as inside. Matches are joined with ", ", so two
		// places named Home and School give "Home, School". bindLocation calls this only when
		// getPosition() is non-null.
		if (!Prefs.isPlacesEnabled()) return false;
		ArrayList<Place> places = Prefs.getList("PLACES_CACHE", new ArrayList<Place>());
		Location deviceLocation = new Location("");
		deviceLocation.setLatitude(device.getPositionLatitude());
		deviceLocation.setLongitude(device.getPositionLongitude());
		StringBuilder placeBuilder = new StringBuilder();

		boolean deviceInKnownPlace = false;
		for (Place place : places) {
			Location placeLocation = new Location("");
			placeLocation.setLatitude(place.getLat());
			placeLocation.setLongitude(place.getLon());
			if (deviceLocation.distanceTo(placeLocation) <= place.getRadius()) {
				deviceInKnownPlace = true;

				if (placeBuilder.length() > 0) placeBuilder.append(", ");
				placeBuilder.append(place.getName());
			}
		}

		if (deviceInKnownPlace) {
			placeName.setText(placeBuilder.toString());
		}

		return deviceInKnownPlace;
	}

	public void bindBattery(Device device) {
		if (device.getBatteryLife() != null){
			setBatteryIcon(device.getBatteryLife());
			// intValue() truncates, so 87.9 shows "87%" next to the battery_90_70 icon.
			batteryStatusText.setText(String.valueOf(device.getBatteryLife().intValue()) + "%");
		} else {
			setBatteryIcon(null);
			batteryStatusText.setText(batteryImage.getResources().getString(R.string.child_item_no_data));
		}
	}

	public void bindWatchHand(Device device) {
		// The label appears only for a wearable whose getWatchOnHand() is not 1 and that has a
		// removal time. It then reads the removal string plus how long ago that was, in Unix
		// seconds.
		if (device.isWearable() && device.getWatchOnHand() != 1) {
			watchHand.setVisibility(View.VISIBLE);
			watchHand.setTextColor(watchHand.getResources().getColor(R.color.textSecondary));
			if (device.getWatchHandOffDatetime() != null){
				watchHand.setText(watchHand.getContext().getString(R.string.child_item_watch_removed) + " " +
						new TimeAgoFormatter(watchHand.getContext()).timeAgo(DateUtil.fromUnixSecondsBoxed(device.getWatchHandOffDatetime())));
			} else {
				watchHand.setVisibility(View.GONE);
			}
		} else {
			watchHand.setText("");
			watchHand.setVisibility(View.GONE);
		}
	}

	public void bindStatus(Device device) {
		// Icon priority is an alarm first, then recent activity, then the grey idle icon;
		// isWearable() picks the clock icon over the point in each case.
		if (device.getLastAlarm() != null) {
			if (device.isWearable()) {
				statusImage.setImageResource(R.drawable.clock_clock_alarm);
			} else {
				statusImage.setImageResource(R.drawable.point_alarm);
			}
		} else if (device.isRecentlyActive(device.getLastActivityDate())){
			if (device.isWearable()) {
				statusImage.setImageResource(R.drawable.clock_clock_green);
			} else {
				statusImage.setImageResource(R.drawable.point_green);
			}
		} else {
			if (device.isWearable()) {
				statusImage.setImageResource(R.drawable.clock_clock_gray);
			} else {
				statusImage.setImageResource(R.drawable.point_gray);
			}
		}

		// The pin turns green only for a position whose own date counts as recent, independent of
		// the status icon above.
		if (device.getPosition() != null && device.isRecentlyActive(device.getPositionDate())){
			placeImage.setImageResource(R.drawable.pin_green);
		} else {
			placeImage.setImageResource(R.drawable.pin_gray);
		}
	}
}
