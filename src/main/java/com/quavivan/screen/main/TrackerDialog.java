/*
 * Shows a title-less dialog with a settings button and a close icon. Each button dismisses the
 * dialog first, then calls the listener: settings goes to openSettings, close to closeTracker.
 * Clicks are wired only if setListener was called before the view was created; otherwise neither
 * control responds.
 */
package com.quavivan.screen.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.quavivan.R;

public class TrackerDialog extends DialogFragment {

    private View rootView;

    private Button settingsButton;
    private ImageView closeButton;

    private TrackerListener listener;

    public void setListener(TrackerListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The width comes from a dimension resource; the height wraps the content.
        getDialog().getWindow().setLayout(getResources().getDimensionPixelSize(R.dimen.app_button_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Called before the view is returned, because a window feature must be requested before
        // content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.fragment_tracker, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        settingsButton = view.findViewById(R.id.settings);
        closeButton = view.findViewById(R.id.close);

        // With no listener, neither control gets a click handler.
        if (listener != null) {
            settingsButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TrackerDialog.this.dismiss();
                    listener.openSettings();
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TrackerDialog.this.dismiss();
                    listener.closeTracker();
                }
            });
        }
    }
}
