package com.fenbedex.talkmoment.chat.data;

/**
 * Result of one ModelConverter.convert: exactly one of the two is called, on a worker thread.
 */
public interface ConvertListener {

    /**
     * Called for an empty id list, an error reply, a reply without cards, or a reply that could
     * not be parsed.
     */
    void onEmpty();

    /**
     * The model is not saved: its mId is still 0.
     */
    void onModel(ChatModel model);
}
