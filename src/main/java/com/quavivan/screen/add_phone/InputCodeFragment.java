/*
 * Step 0 of the add-phone flow: a code field and a scan button that report to a Listener the host
 * supplies through newInstance. Every text change, the scan tap, and Enter or Done on the keyboard
 * are forwarded to the listener, and setCode lets the host put a scanned value into the field.
 */
package com.quavivan.screen.add_phone;

import android.os.Bundle;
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
import com.quavivan.screen.base.BaseFragment;

public class InputCodeFragment extends BaseFragment {

    @BindView(R.id.code)
    EditText mCodeEditText;

    @BindView(R.id.scan)
    ImageView mScanImageView;

    /**
     * Held only in memory, not in the arguments, and every callback checks it for null.
     */
    private Listener listener;


    public static InputCodeFragment newInstance(Listener listener) {
        Bundle args = new Bundle();
        InputCodeFragment fragment = new InputCodeFragment();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCode(String code) {
        // Before the view is created the field is null, so a code set at that point is dropped.
        if (mCodeEditText!=null)mCodeEditText.setText(code);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_user, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mScanImageView.setOnClickListener(v->{
            if (listener!=null)listener.onScanRequested();
        });
        mCodeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Either an Enter key event or the Done action submits the code.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    if (listener!=null)listener.onSubmitCode();
                }
                // Returning false leaves the action unconsumed, so the default handling still
                // runs.
                return false;
            }
        });
        // afterTextChangeEvents also emits on subscription, so the listener first receives the
        // field's existing text; the subscription goes through addDisposable.
        addDisposable(com.jakewharton.rxbinding2.widget.RxTextView.afterTextChangeEvents(mCodeEditText).subscribe(textViewAfterTextChangeEvent -> {
            if (listener!=null) listener.onCodeChanged(textViewAfterTextChangeEvent.editable().toString());
        }));
    }

    public interface Listener {
        void onSubmitCode();

        void onCodeChanged(String text);

        void onScanRequested();
    }
}
