package app.listener;

import com.quavivan.model.map.MapController;

public interface MapListener {
    /**
     * Receives the map once it has loaded.
     */
    void onMapReady(MapController map);
}
