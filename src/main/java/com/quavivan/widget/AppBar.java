/*
 * Shows a top bar from widget_app_bar with an icon, a title, and left and right icons. Every
 * constructor goes through initView, which inflates the layout, binds the four view fields with
 * ButterKnife and hides the title and both side icons. The setters then reveal each part once it
 * has content, and none of them hides a part again.
 */
package com.quavivan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;

public class AppBar extends FrameLayout {

    @BindView(R.id.barIcon)
    ImageView mBarIcon;

    @BindView(R.id.barTitle)
    TextView mTitleTextView;

    @BindView(R.id.appBarLeftIcon)
    ImageView mLeftIcon;

    @BindView(R.id.appBarRightIcon)
    ImageView mRightIcon;

    public AppBar(Context context) {
        super(context);
        initView(context);
    }

    public AppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AppBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public AppBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_app_bar, this, true);
        // Binding must follow the inflate, because the lookup needs the inflated views; before it,
        // the fields are null.
        ButterKnife.bind(this, this);
        // Start hidden. The back icon and the title appear only through their setters.
        // setRightIcon shows the right icon with its image.
        mLeftIcon.setVisibility(GONE);
        mRightIcon.setVisibility(GONE);
        mTitleTextView.setVisibility(GONE);
    }

    public void setOnBackClickListener(View.OnClickListener onClickListener) {
        // A null listener is ignored, so the left icon keeps whatever visibility and listener it
        // already had.
        if (onClickListener != null) {
            mLeftIcon.setVisibility(VISIBLE);
            mLeftIcon.setOnClickListener(onClickListener);
        }
    }

    public void setRightIcon(int r) {
        // r is a drawable resource id.
        mRightIcon.setImageResource(r);
        mRightIcon.setVisibility(VISIBLE);
    }

    public void setTitle(String value) {
        // The title is shown even when value is null or empty.
        mTitleTextView.setVisibility(VISIBLE);
        mTitleTextView.setText(value);
    }

}
