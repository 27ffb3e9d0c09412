package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's TextObject: not served by any registry here, so this is written
 * from the app's callers. The text of a Weibo share.
 */
public class TextObject {
    public String text;
}
