package com.sina.weibo.sdk.auth;

/**
 * Stand-in for the Weibo SDK's WbConnectErrorMessage: not served by any registry here, so this is
 * written from the app's callers (HomeActivity, which logs it). Why a Weibo sign-in failed.
 */
public class WbConnectErrorMessage {
    private final String errorCode;
    private final String errorMessage;

    public WbConnectErrorMessage(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "WbConnectErrorMessage{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
