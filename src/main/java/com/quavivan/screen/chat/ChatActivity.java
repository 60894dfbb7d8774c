/*
 * Runs a chat screen for one Device passed in the intent, and supports sending text and
 * hold-to-record voice messages. It lists messages through a presenter and an adapter, and sends
 * text when the field is non-empty. When the field is empty, a transparent overlay takes touches:
 * pressing starts the AudioRecorder and a 20 ms timer, sliding left cancels, and releasing stops.
 * Recording events arrive on the main thread through onEvent, which sets isRecording and drives
 * updateRecordingUi. The timer stops a recording near 15 seconds and sets limitReached, so the
 * saved file goes through a confirmation dialog instead of being sent at once.
 */
package com.quavivan.screen.chat;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.screen.base.BaseActivity;
import com.quavivan.screen.chat_participants.ChatParticipantsActivity;
import com.quavivan.widget.EndlessScrollListener;
import com.quavivan.widget.FadingDotView;
import com.quavivan.widget.MicAmplitudeView;

import app.model.Device;
import app.model.ChatMessage;
import app.state.RecordingStoppedState;
import app.state.RecordingStartedState;
import app.state.VoiceMessageState;
import app.state.RecordingSavedState;
import app.state.base.BaseState;
import app.util.DisplayHelper;
import app.util.EventPoster;
import app.util.LayoutHelper;
import app.util.audio.AudioRecorder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseActivity implements ChatView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.message_edit_text)
    EditText mMessageEditText;
    @BindView(R.id.send_image_view)
    ImageView mSendImageView;
    @BindView(R.id.main_frame)
    FrameLayout mFrameLayout;
    @BindView(R.id.message_view)
    FrameLayout mSendContainer;

    /**
     * Created in onCreate only when the intent carries a child; onDestroy checks it for null for
     * that reason.
     */
    private ChatPresenter presenter;
    private LinearLayoutManager layoutManager;
    private Device child;
    private MessageListAdapter adapter;

    private FrameLayout slideContainer, recordOverlay;
    private LinearLayout slideLayout;
    private ImageView slideArrow;
    private TextView slideText, timerText;
    private MicAmplitudeView audioWaveView;
    private FadingDotView recordingIndicator;
    private PowerManager.WakeLock wakeLock;
    private AnimatorSet animatorSet;
    private LinearLayout timerLayout;

    /**
     * Milliseconds counted by timerTask, 20 per tick. RecordingStartedState and
     * RecordingStoppedState both reset it to zero.
     */
    private long elapsedTime;
    /**
     * Set when the timer stops the recording at the length limit. The next RecordingSavedState then goes to
     * confirmAudioSend instead of being sent, and the flag is cleared.
     */
    boolean limitReached = false;

    /**
     * 0 while the recording UI is hidden or hiding, 1 while it is shown or showing.
     * updateRecordingUi uses it to skip a transition that is already in place.
     */
    private int animationState;
    /**
     * Set true only by RecordingStartedState. It is set false by RecordingStoppedState, by release
     * or cancel of the press, and by a slide-to-cancel; the timer and move handling act only while
     * it is true.
     */
    private boolean isRecording;
    private String lastTimerText;

    /**
     * -1 means no drag start point yet. Otherwise it holds an x in the overlay's parent
     * coordinates.
     */
    private float touchStartX = -1;
    /**
     * Leftward drag distance in pixels that cancels a recording. It is recomputed from measured
     * widths whenever a new start point is taken, and capped at 80dp.
     */
    private float slideThreshold = DisplayHelper.dpToPx(80);

    /**
     * Without RECORD_AUDIO on M and later, this only asks for the permission and returns, so
     * nothing is recorded for that press. isRecording is not set here; only a RecordingStartedState in
     * onEvent sets it true.
     */
    private Runnable startRecordingTask = new Runnable() {
        @Override
        public void run() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestRecordPermission();
                return;
            }
            // Drops any drag start point left over from an earlier press.
            touchStartX = -1;
            // Stops any message playback before the recorder starts.
            presenter.resetPlayback(null);
            AudioRecorder.getInstance(AudioRecorder.getAudioDir(ChatActivity.this)).startRecording();
            // The timer loop starts now, but it reposts itself only while isRecording is true. If
            // its first run comes before the RecordingStartedState, it does not repost.
            handler.post(timerTask);
            updateRecordingUi();
            // Keeps ancestors such as the scrolling list from intercepting the gesture, so the
            // overlay still gets the moves and the release.
            recordOverlay.getParent().requestDisallowInterceptTouchEvent(true);
        }
    };


    private Handler handler = new Handler();
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (isRecording) {
                elapsedTime += 20;
                int hours = 0;
                // Example: elapsedTime 3460 gives mm 460 and ss 3, so the text is "00:03:46". The
                // hour field is always 0, and the last field is hundredths of a second.
                int mm = (int) (elapsedTime % 1000);
                long ss = elapsedTime / 1000;
                String timeText = String.format("%02d:%02d:%02d", hours, ss, mm / 10);
                EventPoster.reportEvent(timeText);
                if (lastTimerText == null || !lastTimerText.equals(timeText)) {
                    timerText.setText(timeText);
                }

                // Stop the recording on its own shortly before 15 seconds
                if(elapsedTime > 14900){
                    // Makes the following RecordingSavedState show a notice instead of sending the message.
                    limitReached = true;
                    AudioRecorder.getInstance(AudioRecorder.getAudioDir(ChatActivity.this)).stopRecording(true);
                }

                // Each run adds 20 ms and reposts 20 ms later. Once isRecording turns false, the
                // next run does nothing and the loop ends.
                handler.postDelayed(this, 20);
            }
        }
    };

    /**
     * Builds the recording views in code. The slide bar goes into the send container, and the
     * touch overlay and amplitude view go into the main frame. It must run after ButterKnife
     * binding, because it uses both bound containers.
     */
    private void createRecordingViews() {
        Context context = getContext();

        slideContainer = new FrameLayout(ChatActivity.this);
        slideContainer.setVisibility(View.GONE);
        slideContainer.setBackgroundColor(getResources().getColor(android.R.color.white));
        // Full width, 48 high, at the bottom of the send container, and hidden until a recording
        // starts.
        mSendContainer.addView(slideContainer, LayoutHelper.createGravityFrame(ViewGroup.LayoutParams.MATCH_PARENT, 48, Gravity.BOTTOM));

        slideLayout = new LinearLayout(context);
        slideLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The 30 left margin given here is the resting position. The drag handler shifts it by the
        // drag distance and restores it afterwards.
        slideContainer.addView(slideLayout, LayoutHelper.createFrame(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 30, 0, 0, 0));

        slideArrow = new ImageView(context);
        slideArrow.setImageResource(R.drawable.slidearrow);
        slideArrow.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY));
        slideLayout.addView(slideArrow, LayoutHelper.createLinear(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 0, 1, 0, 0));

        slideText = new TextView(context);
        slideText.setText(getResources().getString(R.string.slide_to_cancel));
        slideText.setTextColor(getResources().getColor(R.color.textSecondary));
        slideText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        slideLayout.addView(slideText, LayoutHelper.createLinear(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 6, 0, 0, 0));

        timerLayout = new LinearLayout(context);
        timerLayout.setOrientation(LinearLayout.HORIZONTAL);
        timerLayout.setPadding(DisplayHelper.dpToPx(13), 0, 0, 0);
        timerLayout.setBackgroundColor(getResources().getColor(R.color.white));
        // Added after slideLayout with a white background, so it draws over the sliding hint at
        // the left edge.
        slideContainer.addView(timerLayout, LayoutHelper.createGravityFrame(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));

        recordingIndicator = new FadingDotView(context);
        timerLayout.addView(recordingIndicator, LayoutHelper.createLinear(11, 11, Gravity.CENTER_VERTICAL, 0, 1, 0, 0));

        timerText = new TextView(context);
        timerText.setText("00:00");
        timerText.setTextColor(getResources().getColor(R.color.textSecondary));
        timerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        timerLayout.addView(timerText, LayoutHelper.createLinear(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 6, 0, 0, 0));

        recordOverlay = new FrameLayout(context);
        recordOverlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        recordOverlay.setSoundEffectsEnabled(false);
        // Transparent 48 by 48 frame at the bottom right of the main frame; it receives the
        // press-and-hold gesture.
        mFrameLayout.addView(recordOverlay, LayoutHelper.createFrame(48, 48.0f, Gravity.BOTTOM | Gravity.RIGHT, 0, 0, 0, 0));
        recordOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecordingTask.run();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    touchStartX = -1;
                    if (isRecording) {
                        AudioRecorder.getInstance(AudioRecorder.getAudioDir(ChatActivity.this)).stopRecording(elapsedTime > 1000);
                    }
                    isRecording = false;
                    updateRecordingUi();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (isRecording) {
                        // x is relative to the overlay, so a negative value means the finger is
                        // left of the overlay's left edge.
                        float x = event.getX();
                        EventPoster.reportEvent("MotionX: " + String.valueOf(x));
                        // Sliding far enough to the left cancels the recording
                        if (x < -slideThreshold) {
                            AudioRecorder.getInstance(AudioRecorder.getAudioDir(ChatActivity.this)).stopRecording(false);
                            isRecording = false;
                            updateRecordingUi();
                        }
                        // Converts x to the parent's coordinates, the same frame that touchStartX
                        // uses.
                        x += recordOverlay.getX();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideLayout.getLayoutParams();
                        if (touchStartX != -1) {
                            // dx is negative when dragging left. Example: a start of 900 and an x
                            // of 780 give dx -120, so the hint's margin becomes 30dp - 120 px and
                            // the amplitude view moves 120 px left.
                            float dx = x - touchStartX;
                            audioWaveView.setTranslationX(dx);
                            params.leftMargin = DisplayHelper.dpToPx(30) + (int) dx;
                            slideLayout.setLayoutParams(params);
                            // Fades the hint as the drag nears the threshold. With dx -120 and a
                            // threshold of 240, alpha is 0.5; the value is clamped to the range 0
                            // to 1.
                            float alpha = 1.0f + dx / slideThreshold;
                            if (alpha > 1) {
                                alpha = 1;
                            } else if (alpha < 0) {
                                alpha = 0;
                            }
                            slideLayout.setAlpha(alpha);
                        }
                        // The start point is taken only once per drag, the first time the finger
                        // is at or left of the overlay's horizontal center.
                        if (x <= recordOverlay.getX() + recordOverlay.getWidth() / 2 && touchStartX == -1) {
                            touchStartX = x;
                            // Half the space left after the hint and a 48dp button. Example: a
                            // container of 1080 px, a hint of 400 px and 48dp = 144 px give 268,
                            // which is above 80dp = 240 px and so becomes 240.
                            slideThreshold = (slideContainer.getMeasuredWidth() - slideLayout.getMeasuredWidth() - DisplayHelper.dpToPx(48)) / 2.0f;
                            if (slideThreshold <= 0 || slideThreshold > DisplayHelper.dpToPx(80)) {
                                slideThreshold = DisplayHelper.dpToPx(80);
                            }
                        }
                        // A drag back to the right of the start point puts the hint and amplitude
                        // view back, and clears the start point so a new one can be taken.
                        if (params.leftMargin > DisplayHelper.dpToPx(30)) {
                            params.leftMargin = DisplayHelper.dpToPx(30);
                            audioWaveView.setTranslationX(0);
                            slideLayout.setLayoutParams(params);
                            slideLayout.setAlpha(1);
                            touchStartX = -1;
                        }
                    }
                }
                // The overlay passes the event to its own onTouchEvent and always returns true, so
                // it keeps receiving the rest of the gesture.
                v.onTouchEvent(event);
                return true;
            }
        });

        audioWaveView = new MicAmplitudeView(context);
        audioWaveView.setVisibility(View.GONE);
        // Placed at the bottom right with negative margins, so it extends past the frame's edges.
        mFrameLayout.addView(audioWaveView, LayoutHelper.createFrame(124, 124.0f, Gravity.BOTTOM | Gravity.RIGHT, 0, 0, -36, -38));
    }

    public static void start(Context context, Device child) {
        final Intent starter = new Intent(context, ChatActivity.class);
        // Read back in onCreate with getSerializableExtra under the same "child" key.
        starter.putExtra("child", child);
        context.startActivity(starter);
    }

    /**
     * The result is ignored, so granting the permission does not start a recording; the user has
     * to press again.
     */
    private void requestRecordPermission() {
        addDisposable(new RxPermissions(this)
                .request(new String[]{Manifest.permission.RECORD_AUDIO})
                .subscribe(granted -> {

                }));
    }

    /**
     * Animates between the idle and recording layouts according to isRecording. It is called from
     * the touch handler, the recording task and onEvent, and animationState keeps a repeated call
     * for the same state from restarting the animation.
     */
    private void updateRecordingUi() {
        if (isRecording) {
            if (animationState == 1) {
                return;
            }
            animationState = 1;

            try {
                // The wake lock is taken once per recording and released in the other branch. Any
                // exception while taking it is swallowed, so recording still goes on without it.
                if (wakeLock == null) {
                    PowerManager pm = (PowerManager) getContext().getSystemService(POWER_SERVICE);
                    wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "audio record lock");
                    wakeLock.acquire();
                }
            } catch (Exception e) {

            }

            slideContainer.setVisibility(View.VISIBLE);
            audioWaveView.setVisibility(View.VISIBLE);
            audioWaveView.setAmplitude(0);
            timerText.setText("00:00");
            recordingIndicator.startAnimation();
            lastTimerText = null;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideLayout.getLayoutParams();
            params.leftMargin = DisplayHelper.dpToPx(30);
            slideLayout.setLayoutParams(params);
            slideLayout.setAlpha(1);
            // Moves the slide bar to the screen's right edge, so the animation slides it in to
            // translation 0.
            slideContainer.setX(DisplayHelper.screenSize.x);
            audioWaveView.setTranslationX(0);

            if (animatorSet != null) {
                animatorSet.cancel();
            }

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(slideContainer, "translationX", 0),
                    ObjectAnimator.ofFloat(audioWaveView, "scale", 1.0f),
                    ObjectAnimator.ofFloat(recordOverlay, "alpha", 0.0f)
            );
            animatorSet.setDuration(300);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the set stored in animatorSet may finish the transition. The callback
                    // of a set that is no longer stored there returns without changing anything.
                    if (animatorSet == null || !animatorSet.equals(animation)) {
                        return;
                    }
                    slideContainer.setX(0);
                    animatorSet = null;
                }
            });
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.start();
        } else {
            // The lock is released before the animationState check, so this runs even when the
            // hide animation was already started.
            if (wakeLock != null) {
                try {
                    wakeLock.release();
                    wakeLock = null;
                } catch (Exception e) {

                }
            }
            if (animationState == 0) {
                return;
            }
            animationState = 0;

            if (animatorSet != null) {
                animatorSet.cancel();
            }

            animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(slideContainer, "translationX", DisplayHelper.screenSize.x),
                    ObjectAnimator.ofFloat(audioWaveView, "scale", 0.0f),
                    ObjectAnimator.ofFloat(recordOverlay, "alpha", 1.0f)
            );
            animatorSet.setDuration(300);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animatorSet == null || !animatorSet.equals(animation)) {
                        return;
                    }
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideLayout.getLayoutParams();
                    params.leftMargin = DisplayHelper.dpToPx(30);
                    slideLayout.setLayoutParams(params);
                    slideLayout.setAlpha(1);

                    // The views are hidden only after the slide-out ends, and the hint's margin
                    // and alpha are reset for the next recording.
                    slideContainer.setVisibility(View.GONE);
                    audioWaveView.setVisibility(View.GONE);
                    animatorSet = null;
                }
            });
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.start();
        }
    }

    @Override
    public void openParticipants() {
        ChatParticipantsActivity.start(this, child);
    }

    @Override
    public void onAudioMessageClicked(AudioMessageViewHolder holder, ChatMessage message, boolean keepPlaying) {
        presenter.togglePlayback(holder, message, keepPlaying);
    }

    @Override
    public void onMessageSent(ChatMessage message, boolean scroll) {
        // canScrollVertically(1) is false when the list is already at its bottom edge. In that
        // case, or when scroll is true, the list jumps to position 0, which the reversed layout
        // puts at the bottom.
        final boolean isBottomVisible = mRecyclerView.canScrollVertically(1);
        adapter.onMessageInserted(message);
        if (!isBottomVisible || scroll) {
            layoutManager.scrollToPosition(0);
        }
    }

    @Override
    public boolean isMessagePlaying(ChatMessage message) {
        return presenter.isMessagePlaying(message);
    }

    @Override
    public void showMessages(List<ChatMessage> messages) {
        adapter.setMessages(messages);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Asks for confirmation, then stops any playback before deleting the pressed message.
     */
    @Override
    public void onMessageLongClicked(ChatMessage pressed) {

        String message = getString(R.string.remove_parent_content) + "?";
        new AlertDialog.Builder(ChatActivity.this)
                .setTitle(R.string.remove_parent_title)
                .setMessage(message)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.resetPlayback(null);
                        deleteMessage(pressed);
                    }
                })
                .show();
    }

    @Override
    public long getPlaybackDuration() {
        return presenter.getDuration();
    }
    /**
     * The dialog text is fixed; audioFile is not shown, only passed to sendAudioMessage if the user
     * confirms.
     */
    @Override
    public void confirmAudioSend(String audioFile) {
        new AlertDialog.Builder(ChatActivity.this)
                .setTitle(R.string.watch_warning_title)
                .setMessage(R.string.audio_message_limit)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.watch_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.sendAudioMessage(audioFile);
                    }
                })
                .show();
    }

    @Override
    public void seekTo(int playbackPosition) {
        presenter.seekTo(playbackPosition);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);

        child = (Device) getIntent().getSerializableExtra("child");
        // Without a child, the method returns with no presenter, adapter, listeners or recording
        // views set up.
        if (child == null) {
            return;
        }
        setupToolbar();
        getSupportActionBar().setTitle(getResources().getString(R.string.menu_voice_messages) + "(" + child.getName() + ")");

        presenter = new ChatPresenter(mRepository, mKeyValueStorage, child, this);
        adapter = new MessageListAdapter(this, child.getUserId(), this, App.getInstance().getSession().getUserId());
        // The layout is reversed, so position 0, the newest item, is drawn at the bottom.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int itemsCount) {
                if (adapter.getItemCount() >= 0) {
                    // Passes false for paging; a VoiceMessageState for this child reloads with true.
                    presenter.loadMessages(false);
                }
            }
        });
        presenter.startSession();

        mSendImageView.setImageResource(R.drawable.ic_mic_black_18dp);

        mMessageEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows the mic and re-enables the overlay for recording. Any text
                // hides the overlay, so taps reach the send icon instead.
                if(s.length() == 0) {
                    mSendImageView.setImageResource(R.drawable.ic_mic_black_18dp);
                    recordOverlay.setVisibility(View.VISIBLE);
                }

                else {
                    mSendImageView.setImageResource(R.drawable.ic_send_black_18dp);
                    recordOverlay.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSendImageView.setOnClickListener(view -> {
            presenter.sendTextMessage(mMessageEditText.getText().toString());
        });

        // Runs last, after the bound containers exist. The text watcher only uses recordOverlay
        // once the text changes.
        createRecordingViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_chat, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so these writes share a thread with the touch handler and the
     * timer. RecordingSavedState carries the finished recording, RecordingStartedState means recording started, and
     * RecordingStoppedState means it stopped. Any other event returns before updateRecordingUi.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseState event) {
        super.onEvent(event);
        if (event instanceof RecordingSavedState) {
            if(limitReached) {
                presenter.confirmAudioSend(((RecordingSavedState) event).getPath());
                limitReached = false;
                return;
            }
            else {
                presenter.sendAudioMessage(((RecordingSavedState) event).getPath());
                return;
            }
        }
        if(event instanceof RecordingStartedState) {
            elapsedTime = 0;
            isRecording = true;
        }
        else if(event instanceof RecordingStoppedState) {
            elapsedTime = 0;
            isRecording = false;
        }
        else {
            if (event instanceof VoiceMessageState && ((VoiceMessageState) event).getUserId().equals(child.getUserId())) {
                presenter.loadMessages(true);
            }
            return;
        }
        updateRecordingUi();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_button) {
            presenter.openParticipants();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        final MenuItem menuItem = menu.findItem(R.id.menu_button);
        View actionView = menuItem.getActionView();
        // The menu item uses a custom action view, so its button forwards clicks to
        // onOptionsItemSelected itself.
        final TextView textView = (TextView) actionView.findViewById(R.id.button);
        textView.setText(getString(R.string.chat_participants));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    public void deleteMessage(ChatMessage message){
        presenter.deleteMessage(message);
    }

    @Override
    public void onTextMessageSent() {
        mMessageEditText.setText("");
    }

    @Override
    public void vibrate() {

        final Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 500 ms.
        v.vibrate(500);

    }
}
