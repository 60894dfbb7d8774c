/*
 * Turns geocoder answers into GeoResult lists. One parser reads a GeoObjectCollection response and
 * the other a results array; both build objects through the setters and return whatever they
 * managed to read. Each result holds coordinates, a name, an optional description and an
 * approximate flag, and is also an Event.
 */
package app.model;

import app.model.event.Event;
import app.util.EventPoster;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

public class GeoResult extends Event implements Serializable, Comparable {
    private Double latitude;
    private Double longitude;
    private String description;
    private String name;

    private boolean approximate = false;

    public static ArrayList<GeoResult> parseGeoObjects(JsonObject json) {
        ArrayList<GeoResult> result = new ArrayList<>();

        try {

            // If this path is missing, the outer catch fires and an empty list is returned.
            JsonArray objects = json.get("response").getAsJsonObject().get("GeoObjectCollection")
                    .getAsJsonObject().get("featureMember").getAsJsonArray();

            for (int i = 0; i < objects.size(); i++) {
                JsonObject object = objects.get(i).getAsJsonObject().get("GeoObject").getAsJsonObject();
                GeoResult geoObject = new GeoResult();

                try {
                    // pos holds longitude and then latitude, separated by a space, so for "37.6
                    // 55.7" latitude is 55.7 and longitude 37.6. Any missing field skips just this
                    // item.
                    String[] latLong = object.get("Point").getAsJsonObject().get("pos").getAsString().split(" ");

                    geoObject.setLatitude(Double.parseDouble(latLong[1]));
                    geoObject.setLongitude(Double.parseDouble(latLong[0]));
                    geoObject.description = object.get("description").getAsString();
                    geoObject.setName(object.get("name").getAsString());


                    if(object.has("metaDataProperty")){
                        JsonObject metaDataProperty = object.getAsJsonObject("metaDataProperty");
                        if(metaDataProperty.has("GeocoderMetaData")){

                            JsonObject geocoderMetaData = metaDataProperty.getAsJsonObject("GeocoderMetaData");


                            // Without a precision entry the flag stays false; any value other than
                            // exact marks the result approximate.
                            if(geocoderMetaData.has("precision")){
                                String precision = geocoderMetaData.get("precision").getAsString();
                                if(precision.equals("exact")){
                                    // Exact address
                                    EventPoster.reportEvent(geoObject.getName() + " is exact address");
                                } else {
                                    geoObject.setApproximate(true);
                                }
                            }
                        }
                    }

                    // Items with an empty name are dropped even when the rest of their parsing
                    // succeeded.
                    if (geoObject.getName().length() > 0) {
                        result.add(geoObject);
                    }

                } catch (Exception ignored) {
                }
            }

        } catch (Exception e) {
            e.getMessage();
        }

        return result;
    }

    public static ArrayList<GeoResult> parseGeocodeResults(JsonObject json) {
        ArrayList<GeoResult> result = new ArrayList<>();

        try {

            JsonArray objects = json.get("results").getAsJsonArray();

            for (int i = 0; i < objects.size(); i++) {
                JsonObject object = objects.get(i).getAsJsonObject();
                GeoResult geoObject = new GeoResult();

                try {
                    // Keeps the first two comma-separated parts, so "A,B,C" becomes "A, B". With
                    // no comma, indexing name[1] throws and the whole address is used.
                    String[] name = object.get("formatted_address").getAsString().split(",");

                    geoObject.setName(name[0] + ", " + name[1]);
                } catch (Exception e) {
                    // If formatted_address itself is missing, this read throws too and ends the
                    // loop through the outer catch.
                    geoObject.setName(object.get("formatted_address").getAsString());
                }

                // These reads are outside the inner try: a result without geometry ends the loop,
                // and only the results before it are returned.
                geoObject.setLatitude(object.get("geometry").getAsJsonObject().get("location").getAsJsonObject().get("lat").getAsDouble());
                geoObject.setLongitude(object.get("geometry").getAsJsonObject().get("location").getAsJsonObject().get("lng").getAsDouble());

                result.add(geoObject);
            }

        } catch (Exception e) {
            e.getMessage();
        }

        return result;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setApproximate(boolean approximate) {
        this.approximate = approximate;
    }

    public String getDescription() {
        return description;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public boolean isApproximate() {
        return approximate;
    }
}
