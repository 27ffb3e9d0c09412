package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's IUiListener: not served by any registry here, so this is written
 * from the app's callers. Receives the outcome of a QQ or Qzone share.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
