/*
 * Last add-device step: a setup button whose clicks, bound through @OnClick, reach
 * Step4Listener.onSetupClicked. On resume it hides the soft keyboard that Step2 and Step3 open on
 * their own resume. The host can remove the button with hideSetupButton.
 */
package com.quavivan.screen.adddevice.steps;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivan.R;
import com.quavivan.screen.base.BaseFragment;

public class Step4Fragment extends BaseFragment {

    private Step4Listener listener;

    @BindView(R.id.setup)
    Button mButton;

    public static Step4Fragment newInstance(Step4Listener listener) {
        Bundle args = new Bundle();
        Step4Fragment fragment = new Step4Fragment();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * mButton is set only when ButterKnife binds in onCreateView, so call this after the view
     * exists. GONE also frees the button's layout space.
     */
    public void hideSetupButton() {
        mButton.setVisibility(View.GONE);
    }

    public void setListener(Step4Listener listener) {
        this.listener = listener;
    }

    /**
     * Called by the generated binding's debounced click listener, not by a listener set in this
     * class.
     */
    @OnClick({ R.id.setup })
    void clickSetup() {
        if (listener != null) {
            listener.onSetupClicked();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_fours, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Takes the window token from whichever view has focus. With nothing focused, a new
        // unattached View stands in, so there is still a view to ask for a token.
        View view = getActivity().getCurrentFocus();
        if (view == null) {
            view = new View(getActivity());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public interface Step4Listener {
        void onSetupClicked();

    }
}
