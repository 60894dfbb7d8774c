/*
 * Third add-device step: a device name field and an icon for the device type. The type goes from
 * newInstance into the arguments Bundle under "type" and is read back in onViewCreated. onResume,
 * which runs later in the lifecycle, turns it into a drawable. Name edits stream to
 * Step3Listener.onDeviceNameChanged, and Enter or Done calls onSubmitCode.
 */
package com.quavivan.screen.adddevice.steps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.base.BaseFragment;

public class Step3Fragment extends BaseFragment {

    @BindView(R.id.device_name)
    EditText deviceNameEditText;
    private Step3Listener listener;
    @BindView(R.id.device_type_icon)
    ImageView deviceTypeIcon;

    /**
     * Default that holds only until onViewCreated replaces it with the "type" argument.
     */
    private String deviceType = "WATCH";

    public static Step3Fragment newInstance(Step3Listener listener, String deviceType) {
        Bundle args = new Bundle();
        // Read back in onViewCreated under the same key, so the two strings must match.
        args.putString("type", deviceType);
        Step3Fragment fragment = new Step3Fragment();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Step3Listener listener) {
        this.listener = listener;
    }

    public EditText getDeviceNameEditText() {
        return deviceNameEditText;
    }

    /**
     * Compares exact upper-case strings: "COLLAR" shows the pets drawable and "APP" the phone
     * drawable. Any other value leaves whatever image the icon already has. It needs the views
     * bound, so call it only after onCreateView.
     */
    public void updateDeviceTypeIcon(){
        if(deviceType.equals("WATCH")){
            deviceTypeIcon.setImageResource(R.drawable.clock);
        }else if(deviceType.equals("CHARM")){
            deviceTypeIcon.setImageResource(R.drawable.charm);
        }else if(deviceType.equals("COLLAR")){
            deviceTypeIcon.setImageResource(R.drawable.pets);
        }else if(deviceType.equals("MEDALION")){
            deviceTypeIcon.setImageResource(R.drawable.medalion);
        }else if(deviceType.equals("APP")){
            deviceTypeIcon.setImageResource(R.drawable.phone);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_third, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        deviceNameEditText.requestFocus();
        ((BaseActivity) getActivity()).showKeyboard(deviceNameEditText);
        // By now onViewCreated has loaded deviceType from the arguments, so the icon matches the
        // type passed to newInstance.
        updateDeviceTypeIcon();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // newInstance always sets arguments; this check covers a fragment created some other way.
        if (getArguments() != null) {
            deviceType = getArguments().getString("type");
        }
        deviceNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
                    if (listener != null) {
                        listener.onSubmitCode();
                    }
                }
                return false;
            }
        });
        // RxBinding's afterTextChangeEvents emits once on subscribe with the current text, then
        // after every edit, so the listener hears the starting name at once. The subscription is
        // handed to addDisposable from the base class.
        addDisposable(com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(deviceNameEditText)
                .subscribe(event -> {
                    if (listener != null) {
                        listener.onDeviceNameChanged(event.editable().toString());
                    }
                }));
    }

    public interface Step3Listener {
        void onSubmitCode();

        void onDeviceNameChanged(String name);
    }

}
