/*
 * Renders one place-visit row. It shows the top and bottom connector frames by list position, as
 * the alert row does, and requests the address asynchronously. It then shows the place name and
 * either a visit still in progress or a finished one. A null leave date means the visit is in
 * progress: it gets its own line icon, the time reads the arrival time followed by the "now in"
 * string, and the duration is blank. Otherwise the row shows the arrival and leave times and their
 * span formatted by TimeSpanFormatter.
 */
package com.quavivan.screen.events;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseViewHolder;
import com.quavivan.screen.devices.DevicesAdapter;

import app.model.Visit;
import app.util.DateUtil;
import app.util.TimeSpanFormatter;

public class PlaceVisitViewHolder extends BaseViewHolder {

    @BindView(R.id.placeName)
    TextView mNameTextView;
    @BindView(R.id.placeAddress)
    TextView mPlaceAddress;
    @BindView(R.id.placeTime)
    TextView mPlaceTime;
    @BindView(R.id.placeDuration)
    TextView mPlaceDuration;
    @BindView(R.id.line_icon)
    ImageView mLineIcon;
    @BindView(R.id.top)
    FrameLayout mTopFrame;
    @BindView(R.id.bottom)
    FrameLayout mBottomFrame;
    private View view;

    public PlaceVisitViewHolder(View itemView) {
        super(itemView);
        view = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void bind(Visit visit, DevicesAdapter.AddressBinder addressBinder, boolean isFirst, boolean isLast) {

        if (isFirst) {
            mTopFrame.setVisibility(View.VISIBLE);
        }
        else{
            mTopFrame.setVisibility(View.GONE);
        }
        if (isLast) {
            mBottomFrame.setVisibility(View.VISIBLE);
        }
        else {
            mBottomFrame.setVisibility(View.GONE);
        }

        // bindAddress first disposes any lookup still pending for this TextView, so a recycled row
        // gets only this visit's address.
        addressBinder.bindAddress(visit.getLatitude(), visit.getLongitude(), mPlaceAddress);

        mNameTextView.setText(visit.getPlaceName());
        if (visit.getLeaveDate() == null) {
            mLineIcon.setImageResource(R.drawable.visit_in_line);
            mPlaceTime.setText(DateUtil.formatTime(visit.getArrivalDate()) + " - " + mPlaceDuration.getResources().getString(R.string.nowIn));
            // Clearing the duration matters because a recycled row may still hold a previous
            // visit's span.
            mPlaceDuration.setText("");
        }
        else {
            mLineIcon.setImageResource(R.drawable.leave_place_line);
            mPlaceTime.setText(DateUtil.formatTime(visit.getArrivalDate()) + " - " + DateUtil.formatTime(visit.getLeaveDate()));
            // The span is computed from the arrival and leave dates using the duration text view's
            // context.
            mPlaceDuration.setText(new TimeSpanFormatter(mPlaceDuration.getContext()).formatDuration(visit.getArrivalDate(), visit.getLeaveDate()));
        }

    }
}
