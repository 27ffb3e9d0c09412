package com.evralix.pa.content;

/**
 * Callbacks for the start, progress and finish of content processing.
 */
public interface ContentProcessListener {
    void onProgress();
    void onStart();
    void onFinish();
}
