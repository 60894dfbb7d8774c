package app.listener;

public interface LocationListener {

    /**
     * The coordinates are boxed Doubles, so either one can arrive as null.
     */
    void onLocationChanged(Double latitude, Double longitude);
}
