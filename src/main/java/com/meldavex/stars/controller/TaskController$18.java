/*
 * Creates a room from title, cover, notice, category, password and maxMembers through
 * roomApi.createRoom, then parses the returned room and adds it to the shared account manager
 * before returning it.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$18 implements Callable {
    final TaskController controller;
    final String title;
    final String cover;
    final String notice;
    final String category;
    final String password;
    final int maxMembers;

    TaskController$18(TaskController controller, String title, String cover, String notice, String category, String password, int maxMembers) {
        this.controller = controller;
        this.title = title;
        this.cover = cover;
        this.notice = notice;
        this.category = category;
        this.password = password;
        this.maxMembers = maxMembers;
    }

    @Override
    public Object call() throws Exception {
        return createRoom();
    }

    public Room createRoom() throws Exception {
        JSONObject json = this.controller.roomApi.createRoom(this.title, this.cover, this.notice, this.category, this.password, this.maxMembers);
        // If checkResponse throws, neither parsing nor addRoom runs, so the account manager gains
        // no room for a rejected request.
        this.controller.checkResponse(json);
        Room room = JsonUtils.fromJson(json.getString("data"), Room.class);
        // addRoom runs only after parsing succeeds, so a reply whose data cannot be parsed as a
        // Room adds nothing.
        StarsApplication.getInstance().getAccountManager().addRoom(room);
        return room;
    }
}
