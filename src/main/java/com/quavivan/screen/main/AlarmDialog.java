/*
 * Shows a five-second countdown dialog that confirms the alarm through the listener when time runs
 * out, unless the user cancels first. The send button confirms at once, and cancel dismisses
 * without confirming. The timer is started in onViewCreated and again in onStart. startTimer
 * cancels any running timer first, so only one ever counts. onStop and onDestroy cancel it, so a
 * dialog that stops and starts again counts the full five seconds from the start.
 */
package com.quavivan.screen.main;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.quavivan.R;

import app.util.EventPoster;

public class AlarmDialog extends DialogFragment {

    private View rootView;

    private Button cancelButton;
    private Button sendButton;

    private CircleProgressBar progressBar;
    private TextView progressText;

    /**
     * Set through setListener before the dialog is shown; if it is null, the countdown and send
     * button just dismiss.
     */
    private AlarmListener listener;

    CountDownTimer timer;

    private void startTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Reset here so each restart shows "5" again on its first tick; the timer ticks every 50
        // ms over 5000 ms.
        secondsLeft = 5;
        timer = new CountDownTimer(5000, 50) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division, giving whole seconds left: at 4950 ms this
                // is 4, which is below 5, so the text shows "5"; at 3999 ms it becomes 3 and shows
                // "4".
                final int seconds = (int) millisUntilFinished / 1000;
                if (seconds < secondsLeft) {
                    secondsLeft = seconds;
                    progressText.setText(String.valueOf(seconds + 1));
                }
                // Reported on every tick, not only when the shown second changes.
                EventPoster.reportEvent("timer" + String.valueOf(seconds));
                // Maps the time left onto 100..0: 2500 ms left gives 2500*100/5000 = 50.
                int currentProgress = ((int) millisUntilFinished * 100 / 5000);
                progressBar.setProgress(currentProgress);
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onAlarmConfirmed();
                }
                AlarmDialog.this.dismiss();
            }

        }.start();
    }

    /**
     * The last whole-second value shown; the text changes only when a tick drops below it.
     */
    private int secondsLeft = 5;

    public void setListener(AlarmListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog()
                .getWindow()
                .requestFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.fragment_send_alarm, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the countdown when the dialog becomes visible again after onStop cancelled it.
        startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cancelButton = rootView.findViewById(R.id.cancel);
        sendButton = rootView.findViewById(R.id.send);

        progressText = rootView.findViewById(R.id.progress_text);
        progressBar = rootView.findViewById(R.id.line_progress);

        // Starts full so the bar does not jump before the first tick sets it.
        progressBar.setProgress(100);

        // Dismissing here stops the dialog, and onStop then cancels the timer, so onFinish never
        // confirms.
        cancelButton.setOnClickListener(v -> AlarmDialog.this.dismiss());

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAlarmConfirmed();
                }
                AlarmDialog.this.dismiss();
            }
        });

        startTimer();
    }
}
