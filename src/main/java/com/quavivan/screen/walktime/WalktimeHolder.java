/*
 * Holds the views of one walk-time row. ButterKnife fills the label, the two time values, the
 * image, the content container and the remove link from the row layout, and getters expose the
 * ones WalktimeAdapter uses. The row view is kept in its own field so the adapter can attach the
 * whole-row click listener.
 */
package com.quavivan.screen.walktime;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseViewHolder;

public class WalktimeHolder extends BaseViewHolder {
    @BindView(R.id.text)
    TextView mTextView;
    @BindView(R.id.firstValue)
    TextView mFirstValue;
    @BindView(R.id.secondValue)
    TextView mSecondValue;
    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.content)
    LinearLayout mContent;
    @BindView(R.id.remove)
    TextView mRemove;

    private View itemView;

    public WalktimeHolder(Context context, View itemView) {
        super(itemView);
        this.itemView = itemView;
        // Each @BindView field is either set here or the binding throws, so the getters return
        // non-null views once construction finishes.
        ButterKnife.bind(this, itemView);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public TextView getFirstValue() {
        return mFirstValue;
    }

    public TextView getSecondValue() {
        return mSecondValue;
    }

    public TextView getRemove() {
        return mRemove;
    }

    public View getItemView() {
        return itemView;
    }
}
