// Stand-in for the app's server: the geocoder (GET 1.x/?lang&format&geocode&apikey) over a small
// in-memory list of named places, answering in the Yandex-style JSON GeoResult.parseGeoObjects reads.
package com.quavivan.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers a geocoding query from the fixed PLACES table. A "lon,lat" query gives only the nearest
 * place (measured by Store.metres), with precision "exact" within EXACT_METRES and "other" beyond;
 * any other non-blank text gives every place whose name or description contains it, ignoring case.
 * Unlike the Yandex geocoder, which reports each object's own kind, this stub always answers kind
 * "house".
 */
final class Geo {

    /** name, description, lat, lon */
    static final Object[][] PLACES = {
            {"Red Square", "Moscow, Russia", 55.7539, 37.6208},
            {"Tverskaya Street, 1", "Moscow, Russia", 55.7570, 37.6140},
            {"Gorky Park", "Moscow, Russia", 55.7298, 37.6010},
            {"Moscow Zoo", "Moscow, Russia", 55.7614, 37.5787},
            {"Sokolniki Park", "Moscow, Russia", 55.7925, 37.6770},
            {"Palace Square", "Saint Petersburg, Russia", 59.9390, 30.3158},
            {"Kazan Kremlin", "Kazan, Russia", 55.7986, 49.1064},
    };

    /** Reverse geocoding is asked as "lon,lat". */
    private static final Pattern LON_LAT = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");

    /** A reverse answer within this distance of the place counts as exact, else approximate. */
    static final double EXACT_METRES = 100;

    static JsonObject geocode(String query) {
        JsonArray members = new JsonArray();
        String q = query == null ? "" : query.trim();
        Matcher m = LON_LAT.matcher(q);
        if (m.matches()) {
            double lon = Double.parseDouble(m.group(1)), lat = Double.parseDouble(m.group(2));
            Object[] best = null;
            double bestDist = Double.MAX_VALUE;
            for (Object[] p : PLACES) {
                double d = Store.metres(lat, lon, (Double) p[2], (Double) p[3]);
                if (d < bestDist) {
                    bestDist = d;
                    best = p;
                }
            }
            members.add(member(best, bestDist <= EXACT_METRES ? "exact" : "other"));
        } else if (!q.isEmpty()) {
            String low = q.toLowerCase(Locale.ROOT);
            for (Object[] p : PLACES) {
                if (((String) p[0]).toLowerCase(Locale.ROOT).contains(low)
                        || ((String) p[1]).toLowerCase(Locale.ROOT).contains(low)) {
                    members.add(member(p, "exact"));
                }
            }
        }
        JsonObject coll = new JsonObject();
        coll.add("featureMember", members);
        JsonObject response = new JsonObject();
        response.add("GeoObjectCollection", coll);
        JsonObject root = new JsonObject();
        root.add("response", response);
        return root;
    }

    private static JsonObject member(Object[] p, String precision) {
        JsonObject meta = new JsonObject();
        meta.addProperty("kind", "house");
        meta.addProperty("precision", precision);
        meta.addProperty("text", p[1] + ", " + p[0]);
        JsonObject metaProp = new JsonObject();
        metaProp.add("GeocoderMetaData", meta);
        JsonObject point = new JsonObject();
        point.addProperty("pos", p[3] + " " + p[2]);
        JsonObject geo = new JsonObject();
        geo.add("metaDataProperty", metaProp);
        geo.addProperty("name", (String) p[0]);
        geo.addProperty("description", (String) p[1]);
        geo.add("Point", point);
        JsonObject member = new JsonObject();
        member.add("GeoObject", geo);
        return member;
    }
}
