/*
 * Drives the chat screen for one child device: it pages messages from ApiService into a list kept
 * newest first, polls for newer ones, sends text and audio, deletes messages, and plays audio
 * messages. startSession creates the player, loads the first page and starts a polling chain that
 * reschedules itself; release ends playback and drops the player. Every Rx subscription is handed
 * to view.disposeOnDestroy. The playback state (player, playingHolder, playingMessageId) is shared
 * by togglePlayback, playMessage, startPlayback and resetPlayback. progressUpdater reads that
 * state on the handler's thread to move the seek bar of the playing row.
 */
package com.quavivan.screen.chat;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.quavivan.R;
import com.quavivan.app.App;
import com.quavivan.data.ApiService;
import com.quavivan.data.storage.KeyValueStorage;

import app.model.Device;
import app.model.ChatMessage;
import app.util.EventPoster;
import app.util.RxTransformers;
import app.util.audio.AudioPlayer;
import app.util.audio.AudioRecorder;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ChatPresenter {
    /**
     * All screen output goes through this view, and its Context supplies the audio directories and
     * the main looper.
     */
    private ChatView view;
    /**
     * Kept newest first: sends and polled batches are inserted at index 0, and the date at index 0
     * anchors polling. loadMessages may swap in the list object that the server result holds.
     */
    private List<ChatMessage> messages;

    /**
     * Its user id is sent with every load, poll, text send and audio upload, and it names the
     * cache directory for sent audio.
     */
    private Device child;
    private ApiService chatRepository;

    /**
     * Id of the message togglePlayback last started. progressUpdater compares it with the seek bar
     * tag, so a recycled row now showing another message is not advanced.
     */
    private String playingMessageId;
    /**
     * Row currently shown as playing, or null when there is none. resetPlayback clears it, and
     * togglePlayback clears it before storing a new row.
     */
    private AudioMessageViewHolder playingHolder;

    /**
     * Created by startSession or on demand in startPlayback, and set to null by release.
     * getDuration, getCurrentPosition and seekTo treat null as no playback.
     */
    private AudioPlayer player;

    /**
     * Delay in milliseconds between polling ticks, so with 5000 newer messages are requested about
     * every five seconds.
     */
    private int pollIntervalMillis = 5000;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so
     * progressUpdater runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Re-posts itself every 50 ms while the player plays and the stored row's bar tag still equals
     * playingMessageId. On the first pass where that fails, it zeroes the row's bar and stops
     * re-posting.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if(player != null && player.isPlaying() && playingHolder != null
                    && ((String) playingHolder.mSeekBar.getTag()).equals(playingMessageId)) {
                playingHolder.mSeekBar.setProgress(calculateSeekProgress());
                handler.postDelayed(this, 50);
            } else if(playingHolder != null) {
                playingHolder.mSeekBar.setProgress(0);
            }
        }
    };

    /**
     * preferencesStorage is accepted but not kept. The player stays null until startSession or
     * startPlayback creates it.
     */
    public ChatPresenter(ApiService repo, KeyValueStorage preferencesStorage, Device child, ChatView view) {
        this.chatRepository = repo;
        this.child = child;
        this.view = view;
        this.messages = new ArrayList<>();
        this.playingMessageId = "";
    }

    /**
     * A message no longer listed is ignored. The message leaves the local list only after the
     * server confirms the delete.
     */
    public void deleteMessage(final ChatMessage message) {
        // contains uses equals, so a message that is not in the list, or was already removed,
        // makes no request.
        if(messages.contains(message)) {
            // showLoading on subscribe and hideLoading in doFinally bracket the request, so the
            // indicator also hides on error or disposal.
            Disposable subscription = this.chatRepository
                    .deleteMessages(message.getId())
                    .compose(RxTransformers.applySchedulers())
                    .doOnSubscribe(result -> this.view.showLoading())
                    .doFinally(() -> this.view.hideLoading())
                    .subscribe(result -> {
                        // remove(Object) drops the first element equal to the deleted one.
                        this.messages.remove(message);
                        this.view.showMessages(this.messages);
                    }, error -> {
                        // On error the list is left as it was.
                        this.view.showError(error);
                    });

            this.view.disposeOnDestroy(subscription);
        }
    }

    /**
     * Stops playback and the seek bar updates, then releases the player and sets it to null. It
     * expects a player to exist, as made by startSession or startPlayback.
     */
    public void release() {
        stopPlayer();
        handler.removeCallbacks(progressUpdater);
        this.player.release();
        this.player = null;
    }

    /**
     * Unlike resetPlayback, the stored row keeps its playing look; only the player and the
     * progress updates stop. The callbacks are removed even when nothing was playing.
     */
    public void stopPlayer() {
        if (this.player != null && this.player.isPlaying()) {
            this.player.stop();
        }
        handler.removeCallbacks(progressUpdater);
    }

    public void openParticipants() {
        this.view.openParticipants();
    }

    /**
     * Each call subscribes to one deferred emission delayed by pollIntervalMillis. The tick loads
     * newer messages and calls schedulePolling again, forming a chain of one-shot timers. Every
     * link's subscription goes to disposeOnDestroy, so disposing them ends the chain.
     * Observable.delay emits on RxJava's computation scheduler by default, so the tick body runs
     * off the calling thread.
     */
    void schedulePolling() {
        Disposable subscription =
                Observable.defer((Callable<ObservableSource<Object>>) () -> Observable.just(new Object()).delay(pollIntervalMillis, TimeUnit.MILLISECONDS))
                        .doOnNext(result -> {
                            EventPoster.reportEvent("update messages tick");
                            loadNewerMessages();
                            // Rescheduling follows as soon as loadNewerMessages has started its
                            // request, so ticks are spaced by the interval however long the
                            // request takes.
                            schedulePolling();
                        }).subscribe();

        this.view.disposeOnDestroy(subscription);
    }

    /**
     * Reached from the completion listener set in startPlayback, with the message that listener
     * was built for.
     */
    public void onPlaybackCompleted(MediaPlayer player, ChatMessage currentMessage) {
        resetPlayback(currentMessage);
    }

    public void onPlaybackStarted() {
    }

    /**
     * Used when a play attempt throws. The row is reset and the player stopped before the load
     * error is shown.
     */
    public void onPlaybackError(MediaPlayer player, ChatMessage message) {
        resetPlayback(message);
        this.view.showMessage(R.string.error_load_audio);
    }

    /**
     * Returns 0 without a player; otherwise returns the player's own value.
     */
    public long getDuration() {
        if(this.player == null) {
            return 0;
        } else {
            return this.player.getDuration();
        }
    }

    public long getCurrentPosition() {
        if(this.player == null) {
            return 0;
        } else {
            return this.player.getCurrentPosition();
        }
    }

    /**
     * Ignored when there is no player.
     */
    public void seekTo(int seekTo) {
        if(this.player == null) {
            return;
        }

        this.player.seekTo(seekTo);
    }

    /**
     * The row updates run only when a row is stored, and the progress callbacks are removed then.
     * stopPlayer runs in every case and removes them again.
     */
    public void resetPlayback(ChatMessage message) {
        if(this.playingHolder != null) {
            this.playingHolder.showPaused(message);
            this.playingHolder.mSeekBar.setProgress(0);
            this.playingHolder = null;
            handler.removeCallbacks(progressUpdater);
        }
        stopPlayer();
    }

    /**
     * Starts playback when this message is not playing or the caller passes keepPlaying, and
     * otherwise stops it. The old row is reset before the new one is stored, so only one row ever
     * shows as playing.
     */
    public void togglePlayback(AudioMessageViewHolder holder, ChatMessage message, boolean keepPlaying) {
        // Tapping the row that is playing, with keepPlaying false, goes to resetPlayback. Tapping
        // another row pauses the old row, zeroes its bar, marks the new row playing and starts it.
        // A paused or finished message never counts as playing, so tapping it starts it again.
        if (!this.isMessagePlaying(message) || keepPlaying) {
            if (this.playingHolder != null) {
                this.playingHolder.showPaused(message);
                this.playingHolder.mSeekBar.setProgress(0);
                this.playingHolder = null;
                handler.removeCallbacks(progressUpdater);
            }
            this.playingMessageId = message.getId();
            this.playingHolder = holder;
            this.playingHolder.showPlaying(message);
            // playMessage can finish later, after a download. The row is already stored, so
            // startPlayback marks it playing again when the audio arrives.
            this.playMessage(message);
        } else {
            resetPlayback(message);
        }
    }

    /**
     * Audio is cached per message at the sender's audio directory plus the message id and .amr. A
     * cached file plays at once. Otherwise the message's audio URL is fetched with a new
     * OkHttpClient, written to that path, and then played.
     */
    public void playMessage(ChatMessage audioMessage) {
        String audioDir = AudioRecorder.getUserAudioDir(this.view.getContext(), audioMessage.getUserId());
        // For a directory /a/u1 and an id m7, the path is /a/u1/m7.amr.
        String audioPath = audioDir + "/" + audioMessage.getId() + ".amr";
        File audioFile = new File(audioPath);
        if(audioFile.exists()) {
            startPlayback(audioPath, audioMessage);
        } else {
            this.view.showLoading();
            OkHttpClient client = new OkHttpClient();
            Request.Builder builder = new Request.Builder();
            builder.url(audioMessage.getAudio());
            final Call call = client.newCall(builder.build());
            // OkHttp runs enqueue callbacks on its own worker threads, so every view and player
            // call below is posted to the main looper.
            Handler mainHandler = new Handler(this.view.getContext().getMainLooper());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call e, IOException ex) {
                    // A network failure reports an event, hides the indicator and shows the load
                    // error; nothing is written.
                    mainHandler.post(() -> {
                        EventPoster.reportEvent("error");
                        ChatPresenter.this.view.hideLoading();
                        ChatPresenter.this.view.showMessage(R.string.error_load_audio);
                    });
                }

                @Override
                public void onResponse(Call e, Response response) throws IOException {
                    // Posted before the body is read, so the indicator can hide while the download
                    // is still running.
                    mainHandler.post(() -> {
                        ChatPresenter.this.view.hideLoading();
                    });
                    // Any non-2xx status shows the load error, and the body is not read.
                    if (response.isSuccessful()) {
                        EventPoster.reportEvent("server contacted and has file");
                        // downloadFile runs on this worker thread, which keeps the copy off the
                        // main thread. A success leaves the file at the cache path, so the next
                        // play of this message skips the download.
                        final boolean result = ChatPresenter.this.downloadFile(response.body(), audioPath);
                        mainHandler.post(() -> {
                            if(result) {
                                ChatPresenter.this.startPlayback(audioPath, audioMessage);
                            } else {
                                ChatPresenter.this.view.showMessage(R.string.error_load_audio);
                            }
                        });
                        EventPoster.reportEvent("file download was a success? " + result);
                    } else {
                        EventPoster.reportEvent("server contact failed");
                        mainHandler.post(() -> {
                            ChatPresenter.this.view.showMessage(R.string.error_load_audio);
                        });
                    }
                }
            });
        }
    }

    public boolean isMessagePlaying(ChatMessage audioMessage) {
        // Matching is by substring: the player's source path must contain the message id, which
        // holds for paths built by playMessage and sendAudioMessage. A paused or completed player
        // gives false.
        return this.player != null && this.player.getSourcePath() != null && this.player.getSourcePath().contains(audioMessage.getId()) && this.player.isPlaying();
    }

    public void startPlayback(String path, final ChatMessage message) {
        // Returns early when this message is already playing, so a repeated call does not restart
        // it.
        if (this.isMessagePlaying(message)) {
            return;
        }
        if (this.playingHolder != null) {
            this.playingHolder.showPlaying(message);
        }
        // Reuses an existing player; a new one is set to the music stream, as in startSession.
        if(this.player == null) {
            this.player = new AudioPlayer();
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // The listener is replaced on each play, so completion reports the message now playing
        // rather than an earlier one.
        this.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                ChatPresenter.this.onPlaybackCompleted(player, message);
            }
        });
        try {
            // Each play runs the same order of reset, set source, prepare and start, which also
            // clears any earlier source. An exception at any step goes to onPlaybackError, which
            // resets the row and shows the load error.
            this.player.reset();
            this.player.setDataSource(path);
            this.player.prepare();
            this.player.start();
            this.onPlaybackStarted();
            // The first seek bar update runs 50 ms after start, and progressUpdater then keeps
            // re-posting itself.
            handler.postDelayed(progressUpdater, 50);
        } catch (Exception e)  {
            onPlaybackError(this.player, message);
        }
    }

    //====================================================================================================================================================
    //====================================================================================================================================================
    //====================================================================================================================================================
    public void startSession() {
        // Each call creates a new player that replaces any held one. loadMessages(true) then takes
        // the first page from offset 0, and each call starts one more polling chain.
        this.player = new AudioPlayer();
        this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.loadMessages(true);

        // Activate message check polling
        this.schedulePolling();
    }

    public void confirmAudioSend(String audioFile) {
        this.view.confirmAudioSend(audioFile);
    }

    /**
     * Requests messages newer than the front one: from its date + 1, at
     * most 20. They are prepended so the newest stays at index 0. With an empty list nothing is
     * requested. Errors are dropped, and the next tick asks again.
     */
    public void loadNewerMessages() {
        if(messages.size() > 0) {
            Disposable subscription = this.chatRepository
                    .getMessagesSince(this.child.getUserId(), messages.get(0).getDate() + 1, 20)
                    .compose(RxTransformers.applySchedulers())
                    .subscribe(result -> {
                        // An empty batch changes nothing and does not vibrate. A non-empty batch
                        // goes in front as one block in the server's order, and the view refreshes
                        // and vibrates once.
                        if(result.getData().size() > 0) {
                            messages.addAll(0, result.getData());
                            this.view.showMessages(this.messages);
                            this.view.vibrate();
                        }
                    }, error -> {

                    });
            this.view.disposeOnDestroy(subscription);
        }
    }

    /**
     * With reload true, the request starts at offset 0 and its result replaces the list. With
     * reload false, the offset is the current size, so with 40 messages held the next 20 start at
     * 40 and are appended. An empty list is always replaced. The indicator shows only when the
     * list is empty at subscribe time.
     */
    public void loadMessages(final boolean reload) {
        Disposable subscription = this.chatRepository
                .getMessages(this.child.getUserId(), reload ? 0 : this.messages.size(), 20)
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(result -> {
                    if (this.messages.size() == 0) {
                        this.view.showLoading();
                    } else {
                        this.view.hideLoading();
                    }
                })
                .doFinally(() -> this.view.hideLoading())
                .subscribe(result -> {
                    if (this.messages.size() != 0 && !reload) {
                        this.messages.addAll(result.getData());
                    } else {
                        // The list becomes the object the result holds, so later inserts and
                        // removes act on it directly.
                        this.messages = result.getData();
                    }
                    this.view.showMessages(this.messages);
                }, error -> {
                    this.view.showError(error);
                });
        this.view.disposeOnDestroy(subscription);
    }

    public void sendTextMessage(String text) {
        // Only the empty string is skipped; whitespace-only text is still sent.
        if (text.length() == 0) {
            return;
        }

        Disposable subscription = this.chatRepository
                .sendMessage(this.child.getUserId(), "text", text)
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(result -> this.view.showLoading())
                .doFinally(() -> this.view.hideLoading())
                .subscribe(result -> {
                    // The server's copy of the sent message goes to index 0 to keep the list
                    // newest first. onMessageSent is told to scroll, and onTextMessageSent
                    // follows.
                    this.messages.add(0, result.getData());
                    this.view.showMessages(this.messages);
                    this.view.onMessageSent(result.getData(), true);
                    this.view.onTextMessageSent();
                }, error -> {
                    this.view.showError(error);
                });
        this.view.disposeOnDestroy(subscription);
    }

    public void sendAudioMessage(final String file) {
        File f = new File(file);
        RequestBody audioBody = RequestBody.create(MediaType.parse("audio/*"), f);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("audio", f.getName(), audioBody);
        builder.addFormDataPart("user_id", this.child.getUserId());
        builder.addFormDataPart("type", "audio");

        MultipartBody requestBody = builder.build();

        Disposable subscription = this.chatRepository.uploadAudioMessage(requestBody)
                .compose(RxTransformers.applySchedulers())
                .doOnSubscribe(result -> this.view.showLoading())
                .doFinally(() -> this.view.hideLoading())
                .subscribe(result -> {
                    File originFile = new File(file);
                    String audioDir = AudioRecorder.getUserAudioDir(this.view.getContext(), this.child.getUserId());
                    String audioPath = audioDir + "/" + result.getData().getId() + ".amr";
                    File destinationFile = new File(audioPath);
                    AudioRecorder.getInstance(AudioRecorder.getAudioDir(App.getInstance().getComponent().getContext())).copyFile(originFile, destinationFile);
                    // The returned message is prepended as a text send is, but onTextMessageSent
                    // is not called.
                    this.messages.add(0, result.getData());
                    this.view.showMessages(this.messages);
                    this.view.onMessageSent(result.getData(), true);
                }, error -> {
                    this.view.showError(error);
                });
        this.view.disposeOnDestroy(subscription);
    }

    /**
     * Copies the body in 4096-byte chunks. It returns true only if the copy and both closes
     * succeed, and deletes the file otherwise. An event is reported per chunk, so a
     * 1,048,576-byte file gives 256 events.
     */
    private boolean downloadFile(ResponseBody body, String dest) {
        InputStream is = null;
        OutputStream os = null;
        long total = 0;
        boolean res = false;
        try {
            File destinationFile = new File(dest);
            byte[] buffer = new byte[4096];

            // contentLength is -1 when the length is unknown, so the progress events then read,
            // for example, 4096 of -1.
            long fileSize = body.contentLength();
            is = body.byteStream();
            os = new FileOutputStream(destinationFile);

            int read;
            // read returns -1 at the end of the stream. Each pass writes only the bytes read,
            // which can be fewer than 4096.
            while ((read = is.read(buffer)) != -1) {
                os.write(buffer, 0, read);
                total += read;
                EventPoster.reportEvent("file download: " + total + " of " + fileSize);
            }

            // Reaching this flush without an exception is what sets res to true; a failed close
            // can still turn it false.
            os.flush();
            res = true;
        } catch (IOException e) {
            res = false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    res = false;
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    res = false;
                }
            }

        }
        // Deleting here stops the existence check in playMessage from treating a partial file as
        // cached.
        if (!res) {
            new File(dest).delete();
        }
        return res;
    }

    /**
     * Maps the position onto the bar's scale: at position 15000 of 60000 with a bar max of 100,
     * 15000 × (1/60000 × 100) = 25. It reads playingHolder, which progressUpdater checks for null
     * before calling.
     */
    private int calculateSeekProgress() {
        return (int) (getCurrentPosition() * (1.0d / ((double) getDuration()) * ((double) playingHolder.mSeekBar.getMax())));
    }
}
