/*
 * Shows the first add-device step: a phone number field and a pick-from-contacts icon, both bound
 * by ButterKnife in onCreateView. A tap on the icon, or Enter or Done in the number field, goes to
 * the Step1Listener given to newInstance. The host reads what was typed through
 * getPhoneNumberView. The listener lives only in a field, so each callback checks it for null
 * first.
 */
package com.quavivan.screen.adddevice.steps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseFragment;
import com.quavivan.widget.PhoneNumberView;

public class Step1Fragment extends BaseFragment {

    /**
     * Not kept in the arguments Bundle, so a fragment rebuilt without newInstance has no listener
     * until setListener is called.
     */
    private Step1Listener listener;
    @BindView(R.id.input_phone_layout)
    PhoneNumberView phoneNumberView;
    @BindView(R.id.add_from_contact)
    ImageView addFromContact;

    public static Step1Fragment newInstance(Step1Listener listener) {
        Bundle args = new Bundle();
        Step1Fragment fragment = new Step1Fragment();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Step1Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_first, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addFromContact.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAddFromContactClicked();
            }
        });
        // The condition means (an Enter key event) or (the Done action), because && binds tighter
        // than ||. Returning false leaves the editor's own handling of the action in place.
        phoneNumberView.getmPhoneNumber().setOnEditorActionListener((textView, i, keyEvent) -> {
            if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
                if (listener != null) {
                    listener.onSubmitCode();
                }
            }
            return false;
        });
    }

    /**
     * Null until onCreateView has bound the views.
     */
    public PhoneNumberView getPhoneNumberView() {
        return phoneNumberView;
    }

    public interface Step1Listener {
        void onSubmitCode();

        void onAddFromContactClicked();
    }

}
