/*
 * Gson-mapped envelope for every server reply: the typed payload sits in data, the outcome in
 * success and code, and checkError turns the two codes the screens treat as errors into an
 * ApiException.
 */
package com.quavivan.data.response;

import com.google.gson.annotations.SerializedName;

import app.model.Place;

import java.util.List;

/**
 * The server's envelope around every SmartBabyApi payload:
 * {"success": true|false, "code": int, "message": text, "data": T, "places": [Place...]}.
 * "places" comes only with GET users.
 */
public class ApiResponse<T> {

    /**
     * Gson fills these from the JSON keys, and missing primitives keep their defaults, so a reply
     * without "success" counts as failed with code 0.
     */
    @SerializedName("success")
    private boolean success;

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private T data;

    /**
     * Left null by Gson when the reply carries no "places" key.
     */
    @SerializedName("places")
    private List<Place> places;

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<Place> getPlaces() {
        return places;
    }

    /**
     * Called on every response the repository passes on. A failed response whose code the screens
     * handle as an ApiException (100 watch not connected, 101 adding the watch failed) becomes an
     * error; any other response goes on unchanged, so callers can read isSuccess() and getCode().
     */
    public void checkError() throws ApiException {
        if (!success && (code == 100 || code == 101)) {
            throw new ApiException(code, message);
        }
    }
}
