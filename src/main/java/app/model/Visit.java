package app.model;

import app.model.event.Event;
import app.util.DateUtil;
import app.util.EventPoster;

import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.Date;

public class Visit extends Event implements Serializable {
    private String placeName;
    private Double latitude;
    private Double longitude;
    private Date arrivalDate;
    private Date leaveDate;

    /**
     * Fields are read in order, and the first exception stops the rest. The visit is still
     * returned, with the later fields left null.
     */
    public static Visit parseVisit(JsonObject jsonObject) {
        Visit visit = new Visit();
        try {
            visit.setId(jsonObject.get("id").getAsString());
            visit.setPlaceId(jsonObject.get("place_id").getAsString());
            visit.setPlaceName(jsonObject.get("place_name").getAsString());
            visit.setUserId(jsonObject.get("user_id").getAsString());
            visit.setLatitude(jsonObject.get("place_lat").getAsDouble());
            visit.setLongitude(jsonObject.get("place_lon").getAsDouble());
            visit.setRadius(jsonObject.get("radius").getAsInt());
            visit.setArrivalDate(DateUtil.fromUnixSecondsBoxed(jsonObject.get("date").getAsDouble()));

            // A JSON null here means there is no leave date, and the field stays null.
            if (!jsonObject.get("leave_date").isJsonNull()) {
                visit.setLeaveDate(DateUtil.fromUnixSecondsBoxed(jsonObject.get("leave_date").getAsDouble()));
            }
        } catch (Exception e) {
        }
        return visit;
    }

    public void setRadius(int radius) {
    }

    public void setFlag(Boolean flag) {

    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setId(String id) {

    }

    public void setArrivalDate(Date arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public Date getArrivalDate() {
        return arrivalDate;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setPlaceId(String id) {

    }

    public void setLeaveDate(Date leaveDate) {
        this.leaveDate = leaveDate;
    }

    public Date getLeaveDate() {
        return leaveDate;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    /**
     * Against a Position the order is reversed: an earlier arrival sorts after it. Against another
     * Visit, earlier arrivals sort first. Equal dates return 0.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof Position) {
            Position p = (Position) o;
            long pLong = Math.round(p.getTimestamp());
            Date date2 = DateUtil.fromUnixSeconds(pLong);
            // A null arrival date throws when compared.
            Date date1 = getArrivalDate();

            return date2.compareTo(date1);
        } else if (o instanceof Visit) {
            Date date1 = getArrivalDate();
            Date date2 = ((Visit) o).getArrivalDate();

            EventPoster.reportEvent("this date: " + DateUtil.formatTime(date1));
            EventPoster.reportEvent("compare date: " + DateUtil.formatTime(date2));

            return date1.compareTo(date2);
        } else return 0;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setUserId(String userId) {

    }

    public Double getLongitude() {
        return longitude;
    }

    public String getPlaceName() {
        return placeName;
    }
}
