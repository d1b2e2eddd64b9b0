// Stand-in for the MoEngage inbox's InboxMessage (not served): one stored push, as MoEInboxHelper reads it back.
// Times are ISO-8601 UTC text ("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"); the payload also holds MOE_MSG_RECEIVED_TIME (epoch ms).
package com.moengage.inbox.core.model;

import org.json.JSONObject;

public class InboxMessage {

    private final String id;
    private final JSONObject payload;
    private final TextContent textContent;
    private final MediaContent mediaContent;
    private final String receivedTime;
    private final String expiry;
    private boolean clicked;

    public InboxMessage(String id, JSONObject payload, TextContent textContent, MediaContent mediaContent,
                        String receivedTime, String expiry, boolean clicked) {
        this.id = id;
        this.payload = payload;
        this.textContent = textContent;
        this.mediaContent = mediaContent;
        this.receivedTime = receivedTime;
        this.expiry = expiry;
        this.clicked = clicked;
    }

    public String getId() {
        return id;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public TextContent getTextContent() {
        return textContent;
    }

    /** Null when the message has no image. */
    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public String getReceivedTime() {
        return receivedTime;
    }

    public String getExpiry() {
        return expiry;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
