/*
 * Serializes an object to a JSON string with one shared Gson, using the object's runtime class.
 */
package app.util;

import com.google.gson.Gson;

public class JsonUtil {

    private static final Gson gson = new Gson();

    public static  <T> String toJson(T object) {
        return gson.toJson(object, object.getClass());
    }
}
