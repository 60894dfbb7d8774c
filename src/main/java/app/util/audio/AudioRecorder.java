package app.util.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Vibrator;

import com.quavivan.app.MayakApp;

import app.state.RecordingStartedState;
import app.state.RecordingStoppedState;
import app.state.RecordingSavedState;
import app.util.EventPoster;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Single shared recorder that writes microphone audio to AMR-NB files with random UUID names. It
 * posts RecordingStartedState when recording starts, RecordingStoppedState when it fails or stops,
 * and RecordingSavedState with the file of a recording that is kept.
 */
public class AudioRecorder {
    private static AudioRecorder instance;
    private String audioDir;
    private MediaRecorder recorder;
    private String outputPath;
    
    /**
     * Only the first call's audioDir is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static AudioRecorder getInstance(String audioDir) {
        if(instance==null) {
            synchronized (AudioRecorder.class) {
                if(instance==null) {
                    instance = new AudioRecorder(audioDir);
                }
            }
        }
        return instance;
    }

    /**
     * Creates the audio folder under the app data directory if missing and returns its path either
     * way.
     */
    public static String getAudioDir(Context context) {
        String audioDir = context.getApplicationInfo().dataDir + "/mayak_audio";
        File file = new File(audioDir);

        if (!file.exists()) {
            file.mkdirs();
        }

        return audioDir;
    }

    /**
     * The folder of one user's audio files under the audio folder, created if missing.
     */
    public static String getUserAudioDir(Context context, String userId) {
        String path = context.getApplicationInfo().dataDir + "/mayak_audio/" + userId;
        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }

        return path;
    }

    private AudioRecorder(String audioDir) {
        this.audioDir=audioDir;
    }

    private String newFileName() {
        return UUID.randomUUID().toString()+".amr";
    }

    /**
     * recorder ends up null whether or not stop or release throws, so calling this twice is
     * harmless.
     */
    private void releaseRecorder() {
        try {
            if (recorder != null) {
                recorder.stop();
                recorder.release();
            }
            recorder = null;
        }
        catch (Exception exp) {
            recorder.release();
            recorder = null;
        }
    }

    /**
     * outputPath is set before prepare, so it names the new file even if recording never starts.
     */
    public void startRecording() {
        File rootFolder = new File(audioDir);
        if(!rootFolder.exists()) {
            rootFolder.mkdirs();
        }
        String fileName = newFileName();

        File file = new File(rootFolder,fileName);
        this.outputPath = file.getAbsolutePath();

        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFile(file.getAbsolutePath());
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOnInfoListener(
            new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                }
            }
        );

        recorder.setOnErrorListener(
                new MediaRecorder.OnErrorListener() {
                    @Override
                    public void onError(MediaRecorder mr, int what, int extra) {
                        // Any recorder error posts RecordingStoppedState, the same state a failed
                        // start or a stop posts.
                        EventBus.getDefault().post(new RecordingStoppedState());
                    }
                }
        );
        // A failed prepare or start posts RecordingStoppedState instead of RecordingStartedState.
        // In both cases the final reportEvent still runs.
        try {
            recorder.prepare();
            recorder.start();
            // A vibration failure is swallowed so it never cancels a recording that has already
            // started.
            try {
                Vibrator v = (Vibrator) MayakApp.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(50);
            }
            catch (Exception exp) {

            }
            EventBus.getDefault().post(new RecordingStartedState());
        }
        catch (Exception exp) {
            EventPoster.reportEvent("prepareAudio_exception");
            EventBus.getDefault().post(new RecordingStoppedState());
        }
        EventPoster.reportEvent("InsidePreparedAudio_out");
    }

    /**
     * Creates missing parent folders and the target file, then copies in 1024-byte chunks. Errors
     * are only passed to reportEvent with their message.
     */
    public void copyFile(File from, File to) {
        try {
            if (!to.exists()) {
                to.getParentFile().mkdirs();
                to.createNewFile();
            }

            InputStream in = new FileInputStream(from);
            OutputStream out = new FileOutputStream(to);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        } catch (Exception exp) {
            EventPoster.reportEvent(exp.getMessage());
        }
    }

    /**
     * Releases the recorder and posts RecordingStoppedState before checking outputPath, so a stop
     * with nothing recorded still posts it.
     */
    public void stopRecording(boolean save) {
        releaseRecorder();
        try {
            Vibrator v = (Vibrator) MayakApp.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(50);
        }
        catch (Exception exp) {

        }
        EventBus.getDefault().post(new RecordingStoppedState());

        if(outputPath==null) {
            EventPoster.reportEvent("null path");
            return;
        }
        // Discarding deletes the file and clears outputPath. Saving keeps outputPath set, so a
        // second stop posts RecordingSavedState again for the same file.
        if(!save) {
            new File(outputPath).delete();
            outputPath = null;
        }
        else {
            EventBus.getDefault().post(new RecordingSavedState(outputPath));
        }
    }
}
