package app.listener;

import com.quavivan.model.map.MapController;

public interface MapListener {
    /**
     * Receives the marker that was picked.
     */
    void onMarkerSelected(MapController marker);
}
