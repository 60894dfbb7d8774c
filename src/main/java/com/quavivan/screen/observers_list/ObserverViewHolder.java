/*
 * Row holder that shows one observer: its phone number, an admin label and the contact area. The
 * constructor finds the views once, and bind then sets their text and visibility for each observer
 * it gets.
 */
package com.quavivan.screen.observers_list;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.screen.base.BaseViewHolder;

import app.model.Observer;
import app.util.PhoneFormatter;

public class ObserverViewHolder extends BaseViewHolder {
    private TextView adminText;
    private TextView phoneText;
    private LinearLayout contactLayout;
    private FrameLayout acceptLayout;
    private ProgressBar progressBar;
    private View itemView;

    public ObserverViewHolder(Context context, View view) {
        super(view);
        itemView = view;
        bindViews();
    }

    private void bindViews() {
        phoneText = (TextView) itemView.findViewById(R.id.parentPhone);
        adminText = (TextView) itemView.findViewById(R.id.isAdmin);

        acceptLayout = (FrameLayout) itemView.findViewById(R.id.acceptLayout);
        contactLayout = (LinearLayout) itemView.findViewById(R.id.contactLayout);

        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        // The progress bar starts hidden, and bind never shows it.
        progressBar.setVisibility(View.GONE);
    }

    public void bind(Observer observer) {
        // A null observer leaves every view as it was, including values left from a recycled row.
        if (observer != null) {
            if (observer != null && observer.getIsAdmin() == 1) {
                // The admin label shows only when getIsAdmin is exactly 1.
                adminText.setVisibility(View.VISIBLE);
            } else {
                adminText.setVisibility(View.GONE);
            }

            if (phoneText != null && observer.getUserId() != null) {
                // The number is formatted with the signed-in account's country, not the
                // observer's; a null user id leaves the old text.
                phoneText.setText(PhoneFormatter.formatPhone(observer.getUserId(), App.getInstance().getAccount().getCountry()));
            }

            acceptLayout.setVisibility(View.GONE);
            contactLayout.setVisibility(View.VISIBLE);
        }
    }
}
