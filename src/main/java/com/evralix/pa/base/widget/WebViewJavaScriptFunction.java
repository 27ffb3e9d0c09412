package com.evralix.pa.base.widget;

/**
 * Callback interface invoked with a tag string when a JavaScript-side function is called.
 */
public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
