/*
 * A MediaPlayer that remembers the path last given to setDataSource(String), so callers can ask
 * which file is loaded.
 */
package app.util.audio;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer extends MediaPlayer {
    String sourcePath;

    public String getSourcePath() {
        return sourcePath;
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        super.setDataSource(path);
        // The path is stored only after super returns, so a rejected path leaves the earlier value
        // in place.
        sourcePath = path;
    }
    
}
