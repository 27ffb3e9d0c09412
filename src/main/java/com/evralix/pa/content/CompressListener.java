package com.evralix.pa.content;

/**
 * Callbacks for a compression job reporting progress, success and failure.
 */
public interface CompressListener {
    void onSuccess();
    void onFailure();
    void onProgress(int progress);
}
