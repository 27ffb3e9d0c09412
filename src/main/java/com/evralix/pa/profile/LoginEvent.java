package com.evralix.pa.profile;

/**
 * description: 登陆成功消息事件
 */
public class LoginEvent {
}
