// Stand-in for the MoEngage inbox's text content of a message (not served): read from the push payload.
package com.moengage.inbox.core.model;

public class TextContent {

    private final String title;
    private final String message;
    private final String summary;

    public TextContent(String title, String message, String summary) {
        this.title = title;
        this.message = message;
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getSummary() {
        return summary;
    }
}
