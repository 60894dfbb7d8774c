/*
 * Holds one operator row of the list; the constructor binds the title view through ButterKnife,
 * and bindName writes the operator's name into it.
 */
package com.quavivan.screen.operators;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseViewHolder;

public class OperatorViewHolder extends BaseViewHolder {

    @BindView(R.id.title) TextView mOperatorTextView;

    public OperatorViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindName(String name) {
        mOperatorTextView.setText(name);
    }

}
