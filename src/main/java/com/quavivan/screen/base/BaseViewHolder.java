/*
 * A plain RecyclerView holder that only passes the item view to its superclass.
 */
package com.quavivan.screen.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
