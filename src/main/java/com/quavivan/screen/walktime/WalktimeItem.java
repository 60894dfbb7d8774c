/*
 * Holds a row with a content container and a value label, both bound from the row view by
 * ButterKnife. setHidden collapses or restores the content container, and getItemView returns the
 * row for click handling.
 */
package com.quavivan.screen.walktime;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseViewHolder;

public class WalktimeItem extends BaseViewHolder {

    @BindView(R.id.content)
    LinearLayout mContent;
    @BindView(R.id.value)
    TextView mValue;
    private View itemView;

    public WalktimeItem(Context context, View itemView) {
        super(itemView);
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public TextView getValue() {
        return mValue;
    }

    public void setHidden(boolean hidden) {
        // The content is set to GONE rather than INVISIBLE, so when hidden it takes no space in
        // the row.
        if (hidden){
            mContent.setVisibility(View.GONE);
        }else{
            mContent.setVisibility(View.VISIBLE);
        }
    }

    public View getItemView() {
        return itemView;
    }
}
