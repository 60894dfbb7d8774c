/*
 * Holds the views of one settings row: a label, a value text, an optional image and a content
 * block that can be hidden. The constructor binds them through ButterKnife before any getter is
 * used. getImageView can return null when the row layout has no image view, because that lookup is
 * optional.
 */
package com.quavivan.screen.watchsettings;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseViewHolder;

public class ValueItem extends BaseViewHolder {
    @BindView(R.id.text)
    TextView mTextView;
    @BindView(R.id.value)
    TextView mValueText;
    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.content)
    LinearLayout mContent;
    private View itemView;

    public ValueItem(Context context, View itemView) {
        super(itemView);

        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }



    public ImageView getImageView() {
        return mImageView;
    }

    public void setContentHidden(boolean hidden) {
        // Uses GONE rather than INVISIBLE, so a hidden block also gives up its space in the row.
        mContent.setVisibility(hidden? View.GONE: View.VISIBLE);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public TextView getValueText() {
        return mValueText;
    }

    public View getItemView() {
        return itemView;
    }
}
