// Stand-in for the MoEngage inbox's media content of a message (not served): the image URL of the push payload.
package com.moengage.inbox.core.model;

public class MediaContent {

    private final String url;

    public MediaContent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
