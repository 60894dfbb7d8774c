/*
 * Second add-device step: a device id field plus a scan icon. Each time it resumes, it focuses the
 * id field and opens the keyboard through the host BaseActivity. The scan tap, and Enter or Done
 * in the field, go to the Step2Listener given to newInstance. The host reads the id through
 * getDeviceIdEditText.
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

public class Step2Fragment extends BaseFragment {

    @BindView(R.id.deviceid)
    EditText deviceIdEditText;

    private Step2Listener listener;

    @BindView(R.id.scan)
    ImageView scanImageView;

    public static Step2Fragment newInstance(Step2Listener listener) {
        Bundle args = new Bundle();
        Step2Fragment fragment = new Step2Fragment();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only stores the listener.
     */
    public void setListener(Step2Listener listener) {
        this.listener = listener;
    }

    /**
     * Null before onCreateView binds the layout.
     */
    public EditText getDeviceIdEditText() {
        return deviceIdEditText;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_second, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this step puts focus in the id field again. The
        // cast requires the host activity to be a BaseActivity.
        deviceIdEditText.requestFocus();
        ((BaseActivity) getActivity()).showKeyboard(deviceIdEditText);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This lambda calls the listener directly, so a listener must be set before the scan icon
        // is tapped.
        scanImageView.setOnClickListener(v -> listener.onScanRequested());
        deviceIdEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Fires on a hardware Enter key event or on the keyboard's Done action. Returning
                // false lets the default editor handling still run.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
                    if (listener != null) {
                        listener.onSubmitCode();
                    }
                }
                return false;
            }
        });
    }

    public interface Step2Listener {
        void onScanRequested();

        void onSubmitCode();
    }
}
