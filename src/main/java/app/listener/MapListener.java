package app.listener;

import com.quavivan.model.map.MapView2;

public interface MapListener {
    /**
     * Receives the marker that was picked.
     */
    void onMarkerSelected(MapView2 marker);
}
