/*
 * Renders one alert row of the events timeline from a Position. The top connector frame shows only
 * on the first row and the bottom frame only on the last row. When the position has a timestamp,
 * the row shows its time and hands the coordinates to the address binder, which fills the address
 * text later. The views are wired by ButterKnife in the constructor, so bind can only run on a
 * fully constructed holder.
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

import app.model.Position;
import app.util.DateUtil;

public class AlertViewHolder extends BaseViewHolder {

    @BindView(R.id.alertTitle)
    TextView mAlertTextView;
    @BindView(R.id.alertText)
    TextView mAddressTextView;
    @BindView(R.id.alertTime)
    TextView mTimeTextView;
    @BindView(R.id.line_icon)
    ImageView mLineIcon;
    @BindView(R.id.top)
    FrameLayout mTopFrame;
    @BindView(R.id.bottom)
    FrameLayout mBottomFrame;

    public AlertViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(Position alert, DevicesAdapter.AddressBinder addressBinder, boolean isFirst, boolean isLast) {

        // For a one-item list both flags are true, so the single row shows both connector frames.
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

        // Without a timestamp, neither the time nor the address text is touched by this call.
        if (alert.getTimestamp() != null) {
            mTimeTextView.setText(DateUtil.formatTime(DateUtil.fromUnixSecondsBoxed(alert.getTimestamp())));
            addressBinder.bindAddress(alert.getLatitude(), alert.getLongitude(), mAddressTextView);
        }
    }
}
