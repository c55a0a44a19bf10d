/*
 * Bus event carrying the io.rong UserInfo given to its constructor.
 */
package com.meldavex.stars.event;

import io.rong.imlib.model.UserInfo;

public class GroupUserAvatarClickEvent {

    public GroupUserAvatarClickEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo userInfo;
}
