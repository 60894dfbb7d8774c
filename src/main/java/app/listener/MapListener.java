package app.listener;

import com.quavivan.model.map.MapView2;

public interface MapListener {
    /**
     * Receives the map once it has loaded.
     */
    void onMapReady(MapView2 map);
}
