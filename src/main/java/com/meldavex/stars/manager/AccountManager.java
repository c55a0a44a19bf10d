/*
 * Keeps the signed-in account in memory and mirrors it to shared preferences as JSON strings under
 * fixed keys. The constructor reads back the token, user, validation record and first-launch flag;
 * setters change the in-memory User and write the whole object back. Most writes post
 * UserInfoChangedEvent or UserValidateChangedEvent so screens refresh, while setTags,
 * setGroupUser, updateGroupUser, setGroupUserPortrait and the two increment methods only persist.
 * Per-group notification switches live in a separate map loaded on demand.
 */
package com.meldavex.stars.manager;

import com.google.gson.reflect.TypeToken;
import com.meldavex.stars.event.EventBusUtils;
import com.meldavex.stars.event.UserInfoChangedEvent;
import com.meldavex.stars.event.UserValidateChangedEvent;
import com.meldavex.stars.model.Address;
import com.meldavex.stars.model.GroupNotify;
import com.meldavex.stars.model.GroupUser;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.model.User;
import com.meldavex.stars.model.Validate;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.Logger;
import com.meldavex.stars.utils.PatternValidator;
import com.meldavex.stars.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AccountManager {
    private static final String KEY_USER = "SP_KEY_USER";
    private static final String KEY_ACCESS_TOKEN = "SP_KEY_ACCESS_TOKEN";
    private static final String KEY_USER_VALIDATE = "SP_KEY_USER_VALIDATE";
    private static final String KEY_FIRST = "SP_KEY_FIRST";
    private static final String KEY_GROUP_NOTIFICATION = "SP_KEY_GROUP_NOTIFICATION";
    private static final String KEY_DEVICE_BOUND = "SP_KEY_DEVICE_BOUND";

    /**
     * 当前登录用户, 未登录为null
     */
    private User user;

    /**
     * access token to api server
     */
    private String accessToken;

    /**
     * 认证信息
     */
    private Validate validate;

    /**
     * group notification status
     */
    private Map<Long, Boolean> groupNotifications;

    private boolean paused = false;

    /**
     * The room the user last acted on, -1 for none.
     */
    private long currentRoomId = -1L;

    /**
     * 首次打开APP
     */
    private boolean firstLaunch = false;

    /**
     * Group notification settings are not loaded here; groupNotifications stays null until
     * loadGroupNotifications finds stored JSON or setGroupNotification creates it.
     */
    public AccountManager() {
        loadAccessToken();
        loadUser();
        loadValidate();
        // Defaults to true when the key has never been written, so only markFirstLaunchDone turns
        // it off.
        firstLaunch = SharedPreferencesUtils.getBoolean(KEY_FIRST, true);
    }

    /**
     * 从缓存中读取accessToken
     */
    private void loadAccessToken() {
        accessToken = SharedPreferencesUtils.getString(KEY_ACCESS_TOKEN, null);
    }

    /**
     * 从缓存中读取user数据
     */
    private void loadUser() {
        String json = SharedPreferencesUtils.getString(KEY_USER, null);
        if (PatternValidator.isEmpty(json)) {
            user = null;
        } else {
            user = JsonUtils.fromJson(json, User.class);
        }
    }

    /**
     * 刷新validate消息
     */
    private void loadValidate() {
        String json = SharedPreferencesUtils.getString(KEY_USER_VALIDATE, null);
        if (PatternValidator.isEmpty(json)) {
            validate = null;
        } else {
            Logger.error(json);
            validate = JsonUtils.fromJson(json, Validate.class);
        }
    }

    /**
     * 设置认证消息
     */
    public void setValidate(Validate validate) {
        this.validate = validate;
        Logger.error(JsonUtils.toJson(validate));
        SharedPreferencesUtils.putString(KEY_USER_VALIDATE, JsonUtils.toJson(validate));
        EventBusUtils.post(new UserValidateChangedEvent());
    }

    /**
     * Stores the JSON and then reparses it into user, replacing the in-memory object;
     * updateUserJson skips the reparse because its callers have already changed user and
     * serialised it.
     */
    public void saveUserJson(String json) {
        SharedPreferencesUtils.putString(KEY_USER, json);
        loadUser();
        EventBusUtils.post(new UserInfoChangedEvent());
    }

    public void updateUserJson(String json) {
        SharedPreferencesUtils.putString(KEY_USER, json);
        EventBusUtils.post(new UserInfoChangedEvent());
    }

    /**
     * 保存用户会话信息
     */
    public void saveSession(String json, String accessToken) {
        // Token first, then user, so by the time saveUserJson posts UserInfoChangedEvent both are
        // stored.
        setAccessToken(accessToken);
        saveUserJson(json);
    }

    /**
     * set access token value
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        SharedPreferencesUtils.putString(KEY_ACCESS_TOKEN, accessToken);
    }

    /**
     * Like the other profile setters, this requires a signed-in user; with user null the field
     * access throws NullPointerException.
     */
    public void setAvatar(String avatar) {
        user.avatar = avatar;
        updateUserJson(JsonUtils.toJson(user));
    }

    /**
     * 设置用户昵称
     */
    public void setName(String nickname) {
        user.name = nickname;
        updateUserJson(JsonUtils.toJson(user));
    }

    /**
     * 设置用户简介
     */
    public void setRole(String description) {
        user.role = description;
        updateUserJson(JsonUtils.toJson(user));
    }

    /**
     * 设置标签
     */
    public void setTags(List<Tag> tags) {
        user.tags = tags;
        SharedPreferencesUtils.putString(KEY_USER, JsonUtils.toJson(user));
    }

    /**
     * 设置付款码状态
     */
    public void setHasPaymentCode(boolean enable) {
        user.hasPaymentCode = enable;
        updateUserJson(JsonUtils.toJson(user));
    }

    /**
     * 设置余额
     */
    public void setBalance(double balance) {
        user.balance = balance;
        updateUserJson(JsonUtils.toJson(user));
    }

    /**
     * 创建群组
     */
    public void addRoom(Room groupInfo) {
        groupInfo.owner = true;
        groupInfo.joined = true;
        user.createdRooms.add(groupInfo);
        updateUserJson(JsonUtils.toJson(user));
    }

    /**
     * 更新群组信息
     */
    public void updateRoom(Room groupInfo) {
        // Scans every room and keeps the last index whose id matches; with no match the list is
        // unchanged, but the user is still written and the event still posted.
        int size = user.createdRooms.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            index = user.createdRooms.get(i).id.equals(groupInfo.id) ? i : index;
        }
        if (index != -1) {
            user.createdRooms.set(index, groupInfo);
        }
        updateUserJson(JsonUtils.toJson(user));
    }

    public void onRoomUpdated(Room room) {
    }

    public void onUserIdChanged(long newId) {
    }

    /**
     * 保存地址
     */
    public void saveAddress(Address address) {
        // Works as an upsert by id: the first address with the same id is replaced, otherwise the
        // new one is appended. Saving id 3 into [1, 3] replaces the second entry; saving id 4
        // appends a third.
        int size = user.addressList.size();
        int index = -1;
        for (int i = 0; i < size; ++i) {
            if (user.addressList.get(i).id.equals(address.id)) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            user.addressList.add(address);
        } else {
            user.addressList.set(index, address);
        }
        updateUserJson(JsonUtils.toJson(user));
    }

    /**
     * 删除地址
     */
    public void removeAddress(long id) {
        int size = user.addressList.size();
        int index = -1;
        for (int i = 0; i < size; ++i) {
            // The first address whose id equals the argument is removed, and the user is rewritten
            // and the event posted even when nothing matched.
            if (user.addressList.get(i).id.equals(id)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            user.addressList.remove(index);
        }

        updateUserJson(JsonUtils.toJson(user));
    }

    /**
     * 设置用户群组身份
     */
    public void setGroupUser(GroupUser groupUser) {
        user.flowerUserInfo = groupUser;
        SharedPreferencesUtils.putString(KEY_USER, JsonUtils.toJson(user));
    }

    /**
     * 设置用户群组名称，剩余次数
     */
    public void updateGroupUser(String name, int leftChangeTimes) {
        if (this.user.flowerUserInfo != null) {
            this.user.flowerUserInfo.name = name;
            this.user.flowerUserInfo.leftChangeTimes = leftChangeTimes;
            SharedPreferencesUtils.putString(KEY_USER, JsonUtils.toJson(user));
        }
    }

    /**
     * 设置用户群组头像
     */
    public void setGroupUserPortrait(String avatar) {
        if (user.flowerUserInfo != null) {
            user.flowerUserInfo.portraitUri = avatar;
            SharedPreferencesUtils.putString(KEY_USER, JsonUtils.toJson(user));
        }
    }

    /**
     * 设置群组身份标示
     */
    public void setFlowerIdentity(boolean flowerState) {
        user.flowerIdentity = flowerState;
        updateUserJson(JsonUtils.toJson(user));
    }

    /**
     * 累加花朵的个数
     */
    public void incrementGroupEnvelope() {
        // Requires flowerUserInfo to be set, unlike updateGroupUser and setGroupUserPortrait,
        // which skip the write when it is null.
        user.flowerUserInfo.groupEnvelope++;
        SharedPreferencesUtils.putString(KEY_USER, JsonUtils.toJson(user));
    }

    /**
     * 累加种子的个数
     */
    public void incrementGroupSeeds() {
        user.flowerUserInfo.groupSeeds++;
        SharedPreferencesUtils.putString(KEY_USER, JsonUtils.toJson(user));
    }

    /**
     * 设置群通知开关
     */
    public void setGroupNotification(long groupId, boolean notification) {
        // Loads the map if needed, or creates it when nothing is stored. The whole map is rewritten to
        // storage as a list on every change.
        if (groupNotifications == null) {
            loadGroupNotifications();
        }
        if (groupNotifications == null) {
            groupNotifications = new HashMap<Long, Boolean>();
        }
        // Stored as a list of GroupNotify entries in HashMap iteration order; a map {5: true}
        // after setGroupNotification(7, false) is written as two entries, for 5 and 7.
        groupNotifications.put(groupId, notification);
        Iterator<Map.Entry<Long, Boolean>> iterator = groupNotifications.entrySet().iterator();
        List<GroupNotify> groupNotificationList = new ArrayList<GroupNotify>(groupNotifications.size());
        while (iterator.hasNext()) {
            Map.Entry<Long, Boolean> entry = iterator.next();
            GroupNotify groupNotify = new GroupNotify();
            groupNotify.groupId = entry.getKey();
            groupNotify.isNotify = entry.getValue();
            groupNotificationList.add(groupNotify);
        }

        SharedPreferencesUtils.putString(KEY_GROUP_NOTIFICATION, JsonUtils.toJson(groupNotificationList));
    }

    /**
     * 群通知
     */
    public boolean isGroupNotification(long groupId) {
        // Unboxing the map value throws NullPointerException when the map is not loaded or has no
        // entry for groupId, so callers need loadGroupNotifications or setGroupNotification for
        // that group first.
        boolean notification = groupNotifications.get(groupId);
        return notification;
    }

    /**
     * 群通知
     */
    public void loadGroupNotifications() {
        String json = SharedPreferencesUtils.getString(KEY_GROUP_NOTIFICATION, null);
        // With no stored JSON the current map is left as it is, null included; with JSON a new map
        // replaces it.
        if (!PatternValidator.isEmpty(json)) {
            groupNotifications = new HashMap<Long, Boolean>();
            List<GroupNotify> groupNotifyList = JsonUtils.fromJson(json, new TypeToken<List<GroupNotify>>() {
            }.getType());
            if (groupNotifyList != null) {
                for (GroupNotify groupNotify : groupNotifyList) {
                    groupNotifications.put(groupNotify.groupId, groupNotify.isNotify);
                }
            }
        }
    }

    /**
     * 登出
     */
    public void logout() {
        // Clears the in-memory session and its stored keys, plus the device-bound flag;
        // groupNotifications and firstLaunch are kept.
        user = null;
        accessToken = null;
        validate = null;

        SharedPreferencesUtils.remove(KEY_USER);
        SharedPreferencesUtils.remove(KEY_ACCESS_TOKEN);
        SharedPreferencesUtils.remove(KEY_USER_VALIDATE);
        SharedPreferencesUtils.remove(KEY_DEVICE_BOUND);
        currentRoomId = -1L;

        setPaused(false);
    }

    /**
     * 设置为不是第一次打开APP
     */
    public void markFirstLaunchDone() {
        firstLaunch = false;
        SharedPreferencesUtils.putBoolean(KEY_FIRST, false);
    }

    /**
     * 判断是否是登录状态
     */
    public boolean isLoggedIn() {
        return user != null;
    }

    public User getUser() {
        return user;
    }

    public long getUserId() {
        return user == null ? -1L : user.id;
    }

    /**
     * @return access token
     */
    public String getAccessToken() {
        return accessToken;
    }

    public Validate getValidate() {
        return validate;
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Whether this device is registered for pushes to the signed-in user.
     */
    public boolean isDeviceRegistered() {
        // Read from storage on each call, defaulting to false; logout removes the key, so it reads
        // false afterwards.
        return SharedPreferencesUtils.getBoolean(KEY_DEVICE_BOUND, false);
    }

    public void setDeviceBound(boolean bound) {
        SharedPreferencesUtils.putBoolean(KEY_DEVICE_BOUND, bound);
    }

    public void setCurrentRoom(long roomId) {
        currentRoomId = roomId;
    }

    /**
     * Tells the screens that the signed-in user's account changed on the server.
     */
    public void markProfileUpdated() {
        EventBusUtils.post(new UserInfoChangedEvent());
    }
}
