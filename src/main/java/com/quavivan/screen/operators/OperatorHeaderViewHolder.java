/*
 * Holds one group header row of the operator list; the constructor binds the title view through
 * ButterKnife so that bindTitle can set the text shown.
 */
package com.quavivan.screen.operators;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseViewHolder;

public class OperatorHeaderViewHolder extends BaseViewHolder {

    @BindView(R.id.title) TextView mHeaderTextView;

    public OperatorHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindTitle(String title) {
        mHeaderTextView.setText(title);
    }

}
