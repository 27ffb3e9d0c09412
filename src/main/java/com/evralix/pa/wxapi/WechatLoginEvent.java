/*
 * Carries the outcome of a WeChat login: an error code matching one of the ErrCode constants and a
 * code string. Both are fixed when the event is built and read through getters.
 */
package com.evralix.pa.wxapi;

public class WechatLoginEvent {
    public interface ErrCode {
        /** 成功 */
        public static final int ERR_OK = 0;
        /** 用户取消 */
        public static final int ERR_USER_CANCEL = -2;
        /** 发送失败 */
        public static final int ERR_SENT_FAILED = -3;
        /** 认证被否决 */
        public static final int ERR_AUTH_DENIED = -4;
        /** 不支持错误 */
        public static final int ERR_UNSUPPORT = -5;
        /** 微信禁止发送 */
        public static final int ERR_BAN = -6;
        /** 普通错误类型 */
        public static final int ERR_COMM = -1;

    }
    private int errCode;
    private String code;

    /**
     * The constructor is package-private, so only classes in wxapi can create these events. The
     * fields are never changed afterwards.
     */
    WechatLoginEvent(int err, String code) {
        errCode = err;
        this.code = code;
    }

    public int getError() {
        return errCode;
    }
    public String getCode() {
        return code;
    }
}
