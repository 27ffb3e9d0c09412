/*
 * Keeps the signed-in account as a string under the key "LOGIN" through BaseApplication's get and
 * set, in a single lazily created shared instance. Each getAccount call parses the stored string
 * again with GsonUtil. Each cacheAccount call overwrites the string and then posts a
 * UserInfoUpdateEvent on the default EventBus so subscribers can reload.
 */
package com.evralix.pa.profile;

import android.content.Context;

import com.evralix.pa.base.BaseApplication;
import com.evralix.pa.util.GsonUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息
 */

public class UserManager {

    private static UserManager _INSTANCE = null;

    private Context mContext;

    private UserManager(Context context) {
        mContext = context;
    }

    public static UserManager getInstance() {
        if (_INSTANCE == null) {
            _INSTANCE = new UserManager(BaseApplication.context());
        }
        return _INSTANCE;
    }

    public AccountInfo getAccount() {
        return GsonUtil.fromJson(BaseApplication.get("LOGIN", ""), AccountInfo.class);
    }

    public void cacheAccount(AccountInfo user) {
        BaseApplication.set("LOGIN", user.toString());
        EventBus.getDefault().post(new UserInfoUpdateEvent());
    }
}
