/*
 * Shows a circular seek bar for choosing a flower count for one child device, mirrors the value in
 * a text label, and sends it when the send button is pressed. Seek bar moves go to
 * FlowersPresenter.setProgress, which calls back showProgress to update both the label and the
 * bar. send() asks the presenter to upload the count, and showSuccess shows a toast and closes the
 * screen. The presenter is created only when the intent carries the "child" extra that start()
 * puts there.
 */
package com.quavivan.screen.flowers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivan.R;
import com.quavivan.screen.base.BaseActivity;

import app.model.Device;

import io.reactivex.disposables.Disposable;

import io.feeeei.circleseekbar.CircleSeekBar;

public class FlowersActivity extends BaseActivity implements FlowersView {

    @BindView(R.id.seekbar)
    CircleSeekBar mCircleSeekBar;

    @BindView(R.id.count)
    TextView mCount;
    private FlowersPresenter presenter;

    /**
     * Each call replaces the previous listener, which lets showProgress detach it and attach it
     * again around its own updates.
     */
    private void attachSeekBarListener() {
        mCircleSeekBar.setOnSeekBarChangeListener(new CircleSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onChanged(CircleSeekBar seekBar, int curValue) {
                presenter.setProgress(curValue);
            }
        });
    }

    /**
     * The Device is stored as a Serializable extra under "child", the key that onCreate reads
     * back.
     */
    public static void start(Context context, Device child) {
        Intent starter = new Intent(context, FlowersActivity.class);
        starter.putExtra("child", child);
        context.startActivity(starter);
    }

    @Override
    public void disposeOnDestroy(Disposable disposable) {
        // Adds the presenter's subscriptions to the base activity's compositeDisposable, so they
        // are tied to the lifetime of this screen.
        compositeDisposable.add(disposable);
    }

    @Override
    public void showProgress(int progress) {
        // Detaching the listener first keeps any change callback raised by setCurProcess from
        // reaching presenter.setProgress and calling back into this method.
        mCircleSeekBar.setOnSeekBarChangeListener(null);
        mCount.setText(String.valueOf(progress));
        mCircleSeekBar.setCurProcess(progress);
        attachSeekBarListener();
    }

    @Override
    public void showSuccess() {
        showShortToast(getString(R.string.flowers_success_send));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flowers);
        ButterKnife.bind(this);

        setupToolbar();
        getSupportActionBar().setTitle(R.string.flowers_title);

        attachSeekBarListener();


        if (getIntent().hasExtra("child")) {

            final Device child = (Device) getIntent().getSerializableExtra("child");
            presenter = new FlowersPresenter(this, child, mRepository);
            presenter.loadProgress();

            // Repaints the seek bar 70 ms after setup, after loadProgress may already have moved
            // it; any exception thrown by the repaint is ignored.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        mCircleSeekBar.invalidate();
                    } catch (Exception e) {
                    }
                }
            }, 70);

        }

    }

    /**
     * ButterKnife ties this method to clicks on sendButton, as the binding class shows.
     */
    @OnClick
    void send() {
        presenter.send();
    }
}
