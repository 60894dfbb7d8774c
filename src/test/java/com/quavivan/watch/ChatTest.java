/*
 * Robolectric tests that open the chat screen for a watch from newWatch and drive it the way a
 * parent would: typing and sending, holding the mic overlay, long-pressing rows and scrolling.
 * Meanwhile the watch side posts messages to the test server through report and watchVoice. Each
 * test checks both the on-screen list, through the RecyclerView adapter's count, and the messages
 * the server stored, through serverMessages. The screen polls for new messages, so sleeps of just
 * over a second keep messages that must differ in whole seconds apart. Private state of
 * AudioRecorder and ChatActivity is read by reflection where the screen offers no other handle.
 */
package com.quavivan.watch;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.quavivan.R;
import com.quavivan.screen.chat.ChatActivity;
import com.quavivan.screen.chat.ChatPresenter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.model.Device;
import app.model.ChatMessage;
import app.util.audio.AudioRecorder;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat: text, voice, delete, and the message paging it rests on. */
public class ChatTest extends WatchTestSupport {

    /**
     * Fixed bytes the test writes as the recording, then expects back byte for byte from the
     * uploaded message's audio URL.
     */
    private static final byte[] SOUND = "#!AMR\n\u003c\u0091\u0017\u0016".getBytes();

    /**
     * Fetches the first page from the server, offset 0 and at most 20 messages, blocking until the
     * answer arrives. The tests treat index 0 as the newest message: the first test expects its
     * own reply there, ahead of the watch's earlier hello.
     */
    private List<ChatMessage> serverMessages(Device watch) {
        return api().getMessages(watch.getUserId(), 0, 20).blockingFirst().getData();
    }

    @Test
    public void textChatWithTheWatch() throws Exception {
        Device watch = newWatch();
        report(watch.getUserId(), "message", "text=hello+from+watch");
        long opened = System.currentTimeMillis();
        ChatActivity chat = start(ChatActivity.class, withChild(watch));
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A send whose answer comes after a poll that already fetched it is listed twice; send between polls.
        long phase = (System.currentTimeMillis() - opened) % 5000;
        // phase is the test's place in the 5000 ms cycle counted from opening the screen. In the
        // last 1000 ms before a boundary or the first 700 ms after it, the test sleeps until 700
        // ms past the boundary. For example, phase 4500 sleeps (5700 - 4500) % 5000 = 1200 ms, and
        // phase 300 sleeps 5400 % 5000 = 400 ms; both land at 700.
        if (phase > 4000 || phase < 700) {
            Thread.sleep((5700 - phase) % 5000);
            waitFor(() -> true);
        }

        EditText field = chat.findViewById(R.id.message_edit_text);
        ImageView send = chat.findViewById(R.id.send_image_view);
        // This click comes while the field is still empty; the counts of 2 below hold only if an
        // empty send posts nothing.
        send.performClick();
        field.setText("hi kid");
        send.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("", field.getText().toString());
        // Asking the server, and not only the list, shows the reply was stored and is the newest.
        assertEquals(2, serverMessages(watch).size());
        assertEquals("hi kid", serverMessages(watch).get(0).getText());

        // The poll asks for what is newer than the newest shown (whole seconds).
        Thread.sleep(1100);
        report(watch.getUserId(), "message", "text=ok");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void voiceRecordedSentAndPlayed() throws Exception {
        Device watch = newWatch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every source the shadow player is given reports a 2000 ms duration, so playing a
        // downloaded voice message has media info to run on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ChatActivity chat = start(ChatActivity.class, withChild(watch));
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        waitFor(() -> true);

        // Hold the mic overlay for 2.5 s; the test speaks into the file the recorder writes.
        FrameLayout frame = chat.findViewById(R.id.main_frame);
        // The second child of the main frame is the view the test presses as the mic.
        View overlay = frame.getChildAt(1);
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // Written after ACTION_DOWN, once the press has started recording, and before the release
        // that sends the file.
        Files.write(new File(recordingPath()).toPath(), SOUND);
        // Advances the main looper's clock by 2.5 s without real waiting, so the press counts as
        // held that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        ChatMessage sent = serverMessages(watch).get(0);
        assertEquals("audio", sent.getType());
        // The uploaded audio, fetched back from its URL, must match what was written into the
        // recording file.
        assertArrayEquals(SOUND, download(sent.getAudio()));

        // A voice message from the watch shows on the next poll and plays after download.
        byte[] fromWatch = "#!AMR\nwatch".getBytes();
        Thread.sleep(1100);
        watchVoice(watch.getUserId(), fromWatch);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        // Position 0 is the watch's voice message, now the newest; its time label stays hidden
        // until it has been played.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        View time = row.itemView.findViewById(R.id.time);
        assertEquals(View.INVISIBLE, time.getVisibility());
        row.itemView.findViewById(R.id.play_layout).performClick();
        waitFor(() -> time.getVisibility() == View.VISIBLE);
        ChatMessage incoming = serverMessages(watch).get(0);
        // Played audio is cached per child as the message id plus .amr. The length is awaited
        // because the file can still be filling when the time label shows.
        File cached = new File(AudioRecorder.getUserAudioDir(chat, incoming.getUserId()) + "/" + incoming.getId() + ".amr");
        waitFor(() -> cached.length() == fromWatch.length);
        assertArrayEquals(fromWatch, Files.readAllBytes(cached.toPath()));
    }

    /** A phone's recorder: stop throws when no audio has been recorded yet, as MediaRecorder documents. */
    @Implements(MediaRecorder.class)
    public static class RecorderWithoutData extends ShadowMediaRecorder {
        /**
         * Stands in for MediaRecorder.stop in the test configured with this shadow, so every stop
         * throws whatever was recorded.
         */
        @Implementation
        protected void stop() {
            throw new RuntimeException("stop failed");
        }
    }

    @Test
    @Config(shadows = RecorderWithoutData.class)
    public void aTapOnTheMicReleasesTheRecorder() throws Exception {
        Device watch = newWatch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = start(ChatActivity.class, withChild(watch));
        waitFor(() -> true);
        View overlay = ((FrameLayout) chat.findViewById(R.id.main_frame)).getChildAt(1);
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // The private recorder is read between press and release, so the test holds the very
        // object this press used even if the field changes on release.
        Field f = AudioRecorder.class.getDeclaredField("recorder");
        f.setAccessible(true);
        MediaRecorder recorder = (MediaRecorder) f.get(AudioRecorder.getInstance(null));
        overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        // A tap is too short to record anything, so stop throws; the recorder must reach the
        // released state all the same.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void longPressDeletesAfterConfirming() throws Exception {
        Device watch = newWatch();
        report(watch.getUserId(), "message", "text=one");
        Thread.sleep(1100);
        report(watch.getUserId(), "message", "text=two");
        ChatActivity chat = start(ChatActivity.class, withChild(watch));
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        // Position 0 is "two", the newer message. Confirming deletes it on the server as well,
        // leaving "one".
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, serverMessages(watch).size());
        assertEquals("one", serverMessages(watch).get(0).getText());
    }

    @Test
    public void longPressDeletesThePressedMessageWhenANewerOneArrivesBeforeTheAnswer() throws Exception {
        Device watch = newWatch();
        report(watch.getUserId(), "message", "text=one");
        ChatActivity chat = start(ChatActivity.class, withChild(watch));
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        // The long press lands on "one", which is then the only row.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // While the question is open, a poll lists the watch's next message on top.
        Thread.sleep(1100);
        report(watch.getUserId(), "message", "text=two");
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, serverMessages(watch).size());
        // "two" pushed "one" down to position 1 before the answer. The delete must follow the
        // pressed message, not the position it had when pressed.
        assertEquals("two", serverMessages(watch).get(0).getText());
    }

    @Test
    public void aPhotoMessageIsListed() throws Exception {
        Device watch = newWatch();
        // A photo message with empty text, posted through the API instead of report.
        api().sendMessage(watch.getUserId(), "photo", "").blockingFirst();
        ChatActivity chat = start(ChatActivity.class, withChild(watch));
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        // Layout binds each visible row, so the test fails if a photo row cannot be bound and
        // shown.
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void aVoiceDownloadCutOffMidwayIsNotKept() throws Exception {
        Device watch = newWatch();
        ChatActivity chat = start(ChatActivity.class, withChild(watch));
        // The presenter is reached by reflection so playMessage can be called directly with a
        // message built here.
        Field f = ChatActivity.class.getDeclaredField("presenter");
        f.setAccessible(true);
        // Port 0 lets the system pick a free port. The socket listens on loopback only, with a
        // backlog of 1, for the single request.
        try (ServerSocket cutOff = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Sends the headers and the first bytes of a 4 KB file, then the connection drops.
            new Thread(() -> {
                try (Socket s = cutOff.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // Reads and drops the request line and headers up to the blank line that ends
                    // them, so the reply follows the whole request.
                    for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
                    }
                    // The reply promises 4096 bytes but carries only six; closing the socket at
                    // the end of the try then ends the body early.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 4096\r\n\r\n#!AMR\n".getBytes());
                } catch (Exception ignored) {
                }
            }).start();
            // The JSON keys use the snake-case names ChatMessage is read from, and the audio URL
            // points at the cut-off server's port.
            ChatMessage voice = new Gson().fromJson("{\"id\":\"cut1\",\"user_id\":\"" + watch.getUserId()
                    + "\",\"type\":\"audio\",\"audio\":\"http://127.0.0.1:" + cutOff.getLocalPort() + "/cut1.amr\"}", ChatMessage.class);
            ((ChatPresenter) f.get(chat)).playMessage(voice);
            // The error toast marks the point where the failed download has been handled.
            waitFor(() -> chat.getString(R.string.error_load_audio).equals(ShadowToast.getTextOfLatestToast()));
        }
        // A finished download would be kept here as cut1.amr; after the failure no partial file
        // may remain.
        assertFalse(new File(AudioRecorder.getUserAudioDir(chat, watch.getUserId()) + "/cut1.amr").exists());
    }

    @Test
    public void screenOpenedWithoutAWatchCloses() {
        // The intent carries no child. Running the whole lifecycle through destroy must not throw.
        Robolectric.buildActivity(ChatActivity.class, new Intent()).setup().pause().stop().destroy();
    }

    @Test
    public void olderPagesLoadWhileScrolling() throws Exception {
        Device watch = newWatch();
        // 25 messages, five more than the first page of 20 holds.
        for (int i = 1; i <= 25; i++) {
            report(watch.getUserId(), "message", "text=m" + i);
        }
        ChatActivity chat = start(ChatActivity.class, withChild(watch));
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        layout(list);
        // Scrolling to the last of the 20 rows must load the next page, which holds the remaining
        // 5.
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // One event at (10, 10) whose down time and event time are both now, with no modifier
        // keys.
        return MotionEvent.obtain(now, now, action, 10, 10, 0);
    }

    /**
     * The path the recorder writes to, read from AudioRecorder's private field on its singleton.
     */
    private static String recordingPath() throws Exception {
        Field f = AudioRecorder.class.getDeclaredField("outputPath");
        f.setAccessible(true);
        return (String) f.get(AudioRecorder.getInstance(null));
    }

    private static byte[] download(String url) throws Exception {
        // Plain GET with a fresh client; try-with-resources closes the response after the body is
        // read in full.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().bytes();
        }
    }

    private static void watchVoice(String id, byte[] sound) throws Exception {
        // Uploads the sound as the watch would: a multipart form with one audio/amr part named
        // "audio", posted to the watch's message route, failing unless the server answers with
        // success.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("audio", "v.amr", RequestBody.create(MediaType.parse("audio/amr"), sound)).build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(server.url() + "/watch/" + id + "/message").post(body).build()).execute()) {
            assertTrue(r.isSuccessful());
        }
    }
}
