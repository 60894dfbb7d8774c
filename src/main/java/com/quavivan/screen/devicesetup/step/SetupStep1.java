/*
 * Inflates the first step's layout, binds its views and routes two taps to a Listener: the
 * operator label opens the operator list, and the setup button sends the operator command. The
 * listener sits in a plain field set by newInstance or setListener, and it must be present before
 * any tap because the handlers call it directly.
 */
package com.quavivan.screen.devicesetup.step;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseFragment;

/**
 * First setup step. It shows the operator label, and the activity reads and writes that label
 * through getOperatorTextView. Its button asks the activity to send the operator's command.
 */
public class SetupStep1 extends BaseFragment {

    @BindView(R.id.operator)
    TextView operatorTextView;
    @BindView(R.id.setup)
    Button send;

    /**
     * Not saved with the fragment's state, so a recreated instance has a listener only if
     * setListener is called again.
     */
    private Listener listener;

    public static SetupStep1 newInstance(Listener listener) {
        SetupStep1 fragment = new SetupStep1();
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Null until onCreateView binds the views.
     */
    public TextView getOperatorTextView() {
        return operatorTextView;
    }

    public interface Listener {
        void onOperatorClicked();

        void onOperatorSendClicked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_setup_step_1, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        operatorTextView.setOnClickListener(v -> listener.onOperatorClicked());

        send.setOnClickListener(v -> {
            listener.onOperatorSendClicked();
        });
    }
}
