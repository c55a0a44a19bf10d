package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Callable that creates a room from the title, cover, notice, category, password and member limit.
 * The values are fixed at construction.
 */
class TaskController$18 implements Callable {
    final TaskController $this;
    final String val$title;
    final String val$cover;
    final String val$notice;
    final String val$category;
    final String val$password;
    final int val$maxMembers;

    TaskController$18(TaskController taskController, String str, String str2, String str3, String str4, String str5, int i) {
        this.$this = taskController;
        this.val$title = str;
        this.val$cover = str2;
        this.val$notice = str3;
        this.val$category = str4;
        this.val$password = str5;
        this.val$maxMembers = i;
    }

    @Override
    public Object call() throws Exception {
        return createRoom();
    }

    public Room createRoom() throws Exception {
        JSONObject jSONObject = this.$this.roomApi.createRoom(this.val$title, this.val$cover, this.val$notice, this.val$category, this.val$password, this.val$maxMembers);
        this.$this.checkResponse(jSONObject);
        // The parsed room is saved to the account manager before it is returned. Callers and later
        // reads of the account manager see the same instance.
        Room room = (Room) JsonUtils.fromJson(jSONObject.getString("data"), Room.class);
        StarsApplication.getInstance().getAccountManager().addRoom(room);
        return room;
    }
}
