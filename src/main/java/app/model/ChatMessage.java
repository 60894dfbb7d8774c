/*
 * Gson target for one chat message: every field is filled from the JSON key named in its
 * SerializedName, and most getters return the values exactly as read.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Chat message as received. Text and audio are both optional, so check type before choosing which
 * to show.
 */
public class ChatMessage implements Serializable {

    public String getSenderId() {
        return senderId;
    }

    public String getText() {
        return text;
    }

    /**
     * Boxed Double, so this returns null when the message has no date key.
     */
    public Double getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getAudio() {
        return audio;
    }

    public String getSenderName() {
        // Returns "" instead of null.
        return senderName == null ? "" : senderName;
    }

    /**
     * Same null-to-empty rule as getSenderName; the other getters can return null.
     */
    public String getSenderPhoneCountry() {
        return senderPhoneCountry == null ? "" : senderPhoneCountry;
    }

    public String getUserId() {
        return userId;
    }

    public String getId() {
        return id;
    }

    /**
     * Gson can build the object through this no-argument constructor before setting the fields.
     */
    public ChatMessage() { }

    @Expose
    @SerializedName("user_id")
    private String userId;

    @Expose
    @SerializedName("sender_id")
    private String senderId;

    @Expose
    @SerializedName("date")
    private Double date;

    @Expose
    @SerializedName("text")
    private String text;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("audio")
    private String audio;

    @Expose
    @SerializedName("sender_name")
    private String senderName;

    @Expose
    @SerializedName("sender_phone_country")
    private String senderPhoneCountry;

    @Expose
    @SerializedName("id")
    private String id;

}
