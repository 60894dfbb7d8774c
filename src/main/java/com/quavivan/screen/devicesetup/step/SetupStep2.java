/*
 * Second setup step: it inflates its layout, binds the single setup button and reports taps to a
 * Listener as onSendClicked, which the activity forwards to SetupPresenter.sendSms. The listener
 * lives in a plain field set through newInstance and is called without a null check.
 */
package com.quavivan.screen.devicesetup.step;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseFragment;

public class SetupStep2 extends BaseFragment {
    @BindView(R.id.setup)
    Button send;

    /**
     * Must be set before the view is created, and is not restored if the system recreates the
     * fragment.
     */
    private Listener listener;

    public static SetupStep2 newInstance(Listener listener) {
        SetupStep2 fragment = new SetupStep2();
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onSendClicked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup_step_2, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        send.setOnClickListener(v -> {
            listener.onSendClicked();
        });
    }
}
