package app.listener;

import com.quavivan.model.map.MapMarker;

public interface MapListener {
    /**
     * Receives the marker that was picked.
     */
    void onMarkerSelected(MapMarker marker);
}
