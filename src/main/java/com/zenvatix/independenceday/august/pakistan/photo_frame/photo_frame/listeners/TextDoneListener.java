package com.zenvatix.independenceday.august.pakistan.photo_frame.photo_frame.listeners;

/**
 * Listen when user done with text editor
 */
public interface TextDoneListener {
    /**
     * Called when user done with text editor
     * @param path Text image local path
     */
    void onTextDone(String path);
}
