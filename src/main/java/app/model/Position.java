/*
 * A GPS fix holding an id, accuracy, latitude/longitude and a timestamp. It is built from server
 * JSON (fromJson or Gson) or from an Android Location. The timestamp drives its date, the today
 * filter and ordering. Positions compare chronologically with each other and with Visit arrival
 * dates. Equality and hashing use the coordinates plus the timestamp.
 */
package app.model;

import android.location.Location;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import app.model.event.Event;
import app.util.DateUtil;
import app.util.EventPoster;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * GPS position data container
 */

public class Position  extends Event
               implements Comparable {
    
    /**
     * A missing key or a wrong type throws inside the try and turns the whole result into null,
     * never a partly filled object.
     */
    public static Position fromJson ( JsonObject json ) {

        Position pos = new Position();
        try {
            pos.setPointId(json.get("id").getAsString());
            pos.setUserId(json.get("user_id").getAsString());
            pos.setLatitude( json.get("lat").getAsDouble() );
            pos.setLongitude( json.get("lon").getAsDouble() );
            pos.setTimestamp(json.get("date").getAsDouble());
            return pos;
        } catch ( Exception e ) {
            return null;
        }
    }

    public Position() {

    }

    /**
     * Location time is in milliseconds; integer division turns it into whole seconds, e.g. 1500 ms
     * becomes 1.0.
     */
    public Position ( Location location ) {
        this.accuracy = location.getAccuracy();
        this.timestamp = new Double(location.getTime() / 1000);
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
    }

    public String getPointId() {
        return pointId;
    }

    public float getAccuracy() {
        return accuracy;
    }

    /**
     * A timestamp of 0 or less falls back to the current time; a null timestamp throws when
     * unboxed.
     */
    public Date getDate() {
        if ( this.timestamp > 0 ) {
            return DateUtil.fromUnixSecondsBoxed(this.timestamp);
        } else {
            return new Date();
        }
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public Double getTimestamp() {
        return timestamp;
    }

    public void setUserId(String devId) {
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setTimestamp(Double timeStamp) {
        this.timestamp = timeStamp;
    }

    /**
     * Keeps points strictly between today 00:00:00 and 23:59:59 in the default time zone.
     * Milliseconds are not reset, so both bounds carry the current millisecond. Points without a
     * positive timestamp are dated now by getDate. Any exception yields an empty list.
     */
    public static ArrayList<Position> filterToday ( ArrayList<Position> list ) {

        ArrayList<Position> result = new ArrayList<Position>();

        try {
            Calendar clDay = Calendar.getInstance();

            clDay.set(Calendar.HOUR_OF_DAY, 0);
            clDay.set(Calendar.MINUTE, 0);
            clDay.set(Calendar.SECOND, 0);

            long startTime = clDay.getTimeInMillis();

            clDay.set(Calendar.HOUR_OF_DAY, 23);
            clDay.set(Calendar.MINUTE, 59);
            clDay.set(Calendar.SECOND, 59);
            long stopTime = clDay.getTimeInMillis();
            Calendar cl = Calendar.getInstance();

            for (Position point : list) {
                cl.setTime(point.getDate());
                long pointTime = cl.getTimeInMillis();
                if (pointTime > startTime && pointTime < stopTime) {
                    result.add(point);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return  new ArrayList<Position>();
        }

        return result;
    }

    public void setPointId(String id) {
        this.pointId = id;
    }

    /**
     * Orders positions by ascending timestamp and compares against a Visit by its arrival date,
     * logging both times; any other type compares as 0.
     */
    @Override
    public int compareTo(Object obj) {

        if ( obj instanceof Position ) {
            Position pos = (Position) obj;
            if ( pos.getTimestamp() > 0 ) {
                return getTimestamp().compareTo(pos.getTimestamp());
            } else {
                return getTimestamp().compareTo(pos.getTimestamp());
            }
        }

        if ( obj instanceof Visit ) {
            Visit vis = (Visit)obj;
            Date arrivalDate = vis.getArrivalDate();
            Date currentDate = DateUtil.fromUnixSecondsBoxed(this.getTimestamp());

            EventPoster.reportEvent("this date: " + DateUtil.formatTime(currentDate));
            EventPoster.reportEvent("compare date: " + DateUtil.formatTime(arrivalDate));

            if ( currentDate.before(arrivalDate) )
                return -1;
            else
                return currentDate.after(arrivalDate) ? 1 : 0;
        }

        return 0;
    }

    @Override
    public boolean equals (Object ob) {

        // Two positions are equal when their coordinates and timestamps match.
        if ( ob instanceof  Position) {
            Position pos = (Position)ob;
            return latitude == pos.latitude && longitude == pos.longitude && java.util.Objects.equals(timestamp, pos.timestamp);
        } else {
            return super.equals(ob);
        }
    }

    /**
     * Each coordinate is truncated to an int before multiplying, e.g. lat 55.7 and lon 37.6 give
     * 37*55 = 2035, which is then multiplied by the timestamp's int value. Positions that equals
     * treats as equal get equal codes. A coordinate strictly between -1 and 1 makes the code 0.
     */
    @Override
    public int hashCode () {

        int code = (int) (this.longitude) * (int)this.latitude;
        if ( this.timestamp != null )
            code *= this.timestamp.intValue();

        return code;
    }

    @SerializedName("id")
    private String pointId;

    @SerializedName("acc")
    private float accuracy;

    /**
     * Whole seconds when built from a Location.
     */
    @SerializedName("date")
    private Double timestamp;

    @SerializedName("lat")
    private double latitude;

    @SerializedName("lon")
    private double longitude;
}
