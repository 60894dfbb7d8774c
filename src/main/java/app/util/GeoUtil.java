package app.util;

public class GeoUtil {

    // This function converts decimal degrees to radians
    private static double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    // This function converts radians to decimal degrees
    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    public static double distanceKm(double lat1, double lng1, double lat2, double lng2){
        double theta = lng1 - lng2;
        // Cosine of the central angle between the points, by the spherical law of cosines; theta
        // is the longitude difference in degrees.
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(Math.min(dist, 1));
        // Converts the central angle back to degrees, then to statute miles (60 nautical miles of
        // 1.1515 each per degree), then to kilometres.
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515 * 1.609344;
        return dist;
    }

}
