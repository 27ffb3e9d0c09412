package com.evralix.pa.profile;

/**
 * description: 邮箱登录成功消息事件
 */
public class EmailLoginEvent extends LoginEvent{
}
