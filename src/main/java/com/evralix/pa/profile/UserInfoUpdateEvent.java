/*
 * Payload-free event that makes ProfileActivity reload and redraw the cached account.
 */
package com.evralix.pa.profile;

public class UserInfoUpdateEvent {}
