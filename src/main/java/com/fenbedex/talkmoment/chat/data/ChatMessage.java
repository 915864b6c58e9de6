package com.fenbedex.talkmoment.chat.data;

/**
 * One message in the chat list, as the cards read it.
 */
public interface ChatMessage {

    /**
     * One of the interned type literals ("text", "magic", "image", "request", "multi", "whale",
     * "wait", ...); the list adapter compares types by reference.
     */
    String getType();

    long getTime();

    /**
     * The body: plain text, or the JSON of the cards, depending on the type.
     */
    String getContent();

    /**
     * JSON with "tag" and "show_tag".
     */
    String getExtra();

    void release();

}
