/*
 * Wraps a Room for editing: getters read straight from the wrapped room, and each setter writes
 * the value and raises the dirty flag so a caller can tell whether anything changed. The caller
 * clears the flag with setDirty(false), for instance after saving. The locked flag lives only in
 * the holder, not in the Room. Since the Room is held by reference, edits are visible to anyone
 * else holding that same object.
 */
package com.meldavex.stars.model;

import com.meldavex.stars.utils.JsonUtils;

import java.util.Arrays;
import java.util.List;

public class RoomHolder {
    private boolean dirty = false;
    private boolean locked = false;

    private Room room;

    public RoomHolder(Room room) {
        this.room = room;
    }

    /**
     * Unboxes the Long id, so a room whose id is null throws NullPointerException here.
     */
    public long getId() {
        return room.id;
    }

    public String getName() {
        return room.name;
    }

    /**
     * Collects tag ids in list order and formats them with Arrays.toString. For example, tags with
     * ids 3 and 7 give "[3, 7]" and an empty list gives "[]"; a null tags list throws.
     */
    public String getTagIdsText() {
        int size = room.tags.size();
        long[] tagIds = new long[size];
        for (int i = 0; i < size; i++) {
            tagIds[i] = room.tags.get(i).id;
        }
        return Arrays.toString(tagIds);
    }

    public String getIntro() {
        return room.intro;
    }

    public int getLimitUserNumber() {
        return room.limitUserNumber;
    }

    public int getStatus() {
        return room.status;
    }

    public String getAvatarUrl() {
        return room.avatarUrl;
    }

    public boolean isLocked() {
        return locked;
    }

    public String getQuestionInfoJson() {
        return JsonUtils.toJson(room.questionInfo);
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setName(String name) {
        room.name = name;
        dirty = true;
    }

    public void setTags(List<Tag> tags) {
        room.tags = tags;
        dirty = true;
    }

    public void setIntro(String intro) {
        room.intro = intro;
        dirty = true;
    }

    public void setStatus(int status) {
        room.status = status;
        dirty = true;
    }

    public void setQuestionInfo(Question questionInfo) {
        room.questionInfo = questionInfo;
        dirty = true;
    }

    public void setAvatarUrl(String avatarUrl) {
        room.avatarUrl = avatarUrl;
        dirty = true;
    }

    /**
     * Touches no Room field, unlike the other setters, yet still marks the holder dirty.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        dirty = true;
    }

    /**
     * The only way to clear the flag, since every other setter only sets it to true.
     */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
