/*
 * Immutable pair of latitude and longitude in degrees, both fixed by the constructor; no range
 * check is made, so any double, including NaN, is kept as given.
 */
package app.common.model;

/**
 * One point on the map: where the camera centre has moved to (GoogleMap's location subject, the
 * add-place screen's map moves). Latitude first, then longitude, in degrees.
 */
public class Coordinate {

    private final double latitude;
    private final double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
