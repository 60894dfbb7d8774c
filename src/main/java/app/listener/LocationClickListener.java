/*
 * Callback interface with one method that receives a map point as two boxed coordinates.
 */
package app.listener;

public interface LocationClickListener {

    /**
     * Receives the point of the map that was tapped. The coordinates are boxed Doubles, so either
     * one can arrive as null.
     */
    void onLocationClick(Double latitude, Double longitude);
}
