/*
 * A stored chat message whose content is a JSON string. The static helpers build that string, and
 * the getters parse it again on every call.
 */
package com.torvinor.bauhinia.db;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * One stored message. content is JSON: {"text":...}, {"image":{"url":...}} or {"audio":{"url":...,"duration":...}}.
 */
public class IMessage {
    /**
     * The flag values are distinct bits, so they combine with OR; acknowledged and read together
     * give 5.
     */
    public static final int FLAG_ACK = 1;
    public static final int FLAG_FAILURE = 2;
    public static final int FLAG_READ = 4;

    public long msgLocalID;
    public long sender;
    public long receiver;
    public long timestamp;
    public String content;
    public int flags;
    public boolean isOutgoing;

    public static String textContent(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        return o.toString();
    }

    /**
     * A duration of 0 or less leaves the duration key out. For example, kind audio, url u and
     * duration 3 give {"audio":{"url":"u","duration":3}}.
     */
    public static String mediaContent(String kind, String url, long duration) {
        JsonObject m = new JsonObject();
        m.addProperty("url", url);
        if (duration > 0) {
            m.addProperty("duration", duration);
        }
        JsonObject o = new JsonObject();
        o.add(kind, m);
        return o.toString();
    }

    /**
     * Unparseable or non-object content yields an empty object, so the getters answer null instead
     * of throwing.
     */
    private JsonObject json() {
        try {
            JsonElement e = new JsonParser().parse(content);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    public String getText() {
        JsonObject o = json();
        return o.has("text") ? o.get("text").getAsString() : null;
    }

    public String getImageURL() {
        JsonObject o = json();
        return o.has("image") ? o.getAsJsonObject("image").get("url").getAsString() : null;
    }

    public String getAudioURL() {
        JsonObject o = json();
        return o.has("audio") ? o.getAsJsonObject("audio").get("url").getAsString() : null;
    }

    /** Short text for the conversation list. */
    public String getDigest() {
        // Text wins over media. Without text, image comes before audio, and with neither the
        // digest is the empty string.
        if (getText() != null) {
            return getText();
        }
        return getImageURL() != null ? "[图片]" : getAudioURL() != null ? "[语音]" : "";
    }
}
