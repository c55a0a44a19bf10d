/*
 * Turns each app request into a Callable and hands it, with the caller's callback and tag, to
 * submitCallable inherited from AbsTaskController. Each public method only captures its arguments
 * in a numbered TaskController$N object. That object does the work in call(), reaching the API
 * fields here through its controller reference. initApis must run before any such task executes,
 * because the fields stay null until then. Tasks report server-side failure as an
 * IllegalAccessException built from the response's msg, the same way checkResponse does.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.api.ContentApi;
import com.meldavex.stars.api.OrderApi;
import com.meldavex.stars.api.QiniuApi;
import com.meldavex.stars.api.RankApi;
import com.meldavex.stars.api.RongYunApi;
import com.meldavex.stars.api.RoomApi;
import com.meldavex.stars.api.TagApi;
import com.meldavex.stars.api.UserApi;
import com.meldavex.stars.controller.TaskExecutor.BooleanTaskCallback;
import com.meldavex.stars.controller.TaskExecutor.DownloadTaskCallback;
import com.meldavex.stars.controller.TaskExecutor.StringTaskCallback;
import com.meldavex.stars.controller.TaskExecutor.TaskCallback;
import com.meldavex.stars.manager.ApiManager;
import com.meldavex.stars.model.Address;
import com.meldavex.stars.model.Benefits;
import com.meldavex.stars.model.BenefitsStatus;
import com.meldavex.stars.model.Comment;
import com.meldavex.stars.model.Content;
import com.meldavex.stars.model.Device;
import com.meldavex.stars.model.Footprint;
import com.meldavex.stars.model.Group;
import com.meldavex.stars.model.GroupHotMessage;
import com.meldavex.stars.model.GroupToken;
import com.meldavex.stars.model.GroupUser;
import com.meldavex.stars.model.Like;
import com.meldavex.stars.model.Member;
import com.meldavex.stars.model.Notify;
import com.meldavex.stars.model.NotifyCount;
import com.meldavex.stars.model.OrderInfo;
import com.meldavex.stars.model.OrderPaymentInfo;
import com.meldavex.stars.model.OrderTrade;
import com.meldavex.stars.model.RankRoom;
import com.meldavex.stars.model.RankUserReward;
import com.meldavex.stars.model.RecommendRoom;
import com.meldavex.stars.model.Reward;
import com.meldavex.stars.model.RewardMe;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.RoomDescBalance;
import com.meldavex.stars.model.RoomHolder;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.model.TagProverbs;
import com.meldavex.stars.model.User;
import com.meldavex.stars.model.UserWithdrawAccount;
import com.meldavex.stars.model.VerifyCode;
import com.meldavex.stars.model.Wallet;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskController extends AbsTaskController {
    /**
     * Only status 0 counts as success. checkResponse lets {"status":0} through without reading
     * msg, while {"status":5,"msg":"denied"} throws IllegalAccessException("denied").
     */
    public static final int SUCCESS_CODE = 0;
    /**
     * These name the reply fields: checkResponse reads status and msg, while TaskController$10 and
     * $100 write the same keys as string literals.
     */
    public static final String KEY_MSG = "msg";
    public static final String KEY_DATA = "data";
    public static final String KEY_STATUS = "status";

    /**
     * Package-private so each TaskController$N in the same package can read them as
     * controller.userApi and so on. All eight stay null until initApis runs, and a task that
     * dereferences one earlier fails with NullPointerException inside call().
     */
    UserApi userApi;
    TagApi tagApi;
    RoomApi roomApi;
    ContentApi contentApi;
    OrderApi orderApi;
    QiniuApi qiniuApi;
    RankApi rankApi;
    RongYunApi rongYunApi;

    /**
     * Always returns the same instance. The holder class is initialized on the first call, and the
     * JVM's class-initialization locking ensures the controller is built once even if several
     * threads call at the same time.
     */
    public static TaskController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Referencing INSTANCE from getInstance is what triggers this class's initialization, so
     * loading TaskController alone does not construct the singleton.
     */
    private static final class SingletonHolder {
        static final TaskController INSTANCE = new TaskController();
    }

    /**
     * Reads StarsApplication.getInstance(), so the application object must already exist. Calling
     * initApis again overwrites every field with whatever ApiManager returns at that moment.
     */
    public void initApis() {
        ApiManager apiManager = StarsApplication.getInstance().getApiManager();

        // Each integer key selects an object that is cast to the field's type. If a key yields an
        // object of another type, the cast throws ClassCastException and the fields after it stay
        // unset.
        userApi = (UserApi) apiManager.getApi(1);

        tagApi = (TagApi) apiManager.getApi(2);

        roomApi = (RoomApi) apiManager.getApi(4);

        contentApi = (ContentApi) apiManager.getApi(8);

        orderApi = (OrderApi) apiManager.getApi(22);

        qiniuApi = (QiniuApi) apiManager.getApi(50);

        rankApi = (RankApi)apiManager.getApi(100);

        rongYunApi = (RongYunApi) apiManager.getApi(296);
    }

    /**
     * The same callback goes into TaskController$1, which calls onProgress from its read loop, and
     * to submitCallable for the final outcome. That task returns null when the server reports
     * failure or copying fails.
     */
    public void downloadFile(final String url, final String filePath, DownloadTaskCallback<File> callback, Object tag) {
        submitCallable(new TaskController$1(this, url, filePath, callback), callback, tag);
    }

    /**
     * It does no work itself, like every request method below: it captures the arguments in a task
     * object and passes that task, the callback and the tag unchanged to submitCallable.
     */
    public void getTagsByType(final int type, TaskCallback<List<Tag>> callback, Object tag) {
        submitCallable(new TaskController$2(this, type), callback, tag);
    }

    public void getVerifyCode(final String key, final int type, TaskCallback<VerifyCode> callback, Object tag) {
        submitCallable(new TaskController$3(this, key, type), callback, tag);
    }

    /**
     * key, password and code reach TaskController$4 in the order given. register passes the same
     * three-argument shape to TaskController$6.
     */
    public void loginByPassword(final String key, final String password, final String code,
            TaskCallback<User> callback, Object tag) {
        submitCallable(new TaskController$4(this, key, password, code), callback, tag);
    }

    /**
     * Takes no request arguments: TaskController$5 receives only the controller reference and
     * reports through a BooleanTaskCallback.
     */
    public void checkSession(BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$5(this), callback, tag);
    }

    public void register(final String key, final String password, final String code,
            TaskCallback<User> callback, Object tag) {
        submitCallable(new TaskController$6(this, key, password, code), callback, tag);
    }

    /**
     * tagName and type are forwarded to TaskController$7 as given, with the single Tag result
     * delivered through the callback.
     */
    public void getTagDetail(final String tagName, final int type, TaskCallback<Tag> callback, Object tag) {
        submitCallable(new TaskController$7(this, tagName, type), callback, tag);
    }

    public void loginByPhone(final String phone, final String code,
            TaskCallback<User> callback, Object tag) {
        submitCallable(new TaskController$8(this, phone, code), callback, tag);
    }

    /**
     * Reports through a StringTaskCallback rather than a TaskCallback of a model type. The task
     * receives only the controller and userId.
     */
    public void getNickname(final String userId, StringTaskCallback callback, Object tag) {
        submitCallable(new TaskController$9(this, userId), callback, tag);
    }

    public void getAvatarUrl(final String userId, StringTaskCallback callback, Object tag) {
        submitCallable(new TaskController$10(this, userId), callback, tag);
    }

    public void getQiniuToken(final String userId, StringTaskCallback callback, Object tag) {
        submitCallable(new TaskController$11(this, userId), callback, tag);
    }

    /**
     * keyword is forwarded unchanged, so an empty or null keyword reaches TaskController$12 as is.
     */
    public void getTagsByKeyword(final String keyword, TaskCallback<List<Tag>> callback, Object tag) {
        submitCallable(new TaskController$12(this, keyword), callback, tag);
    }

    /**
     * bindAccount and updateAccount take the same four strings in the same order but build
     * different tasks, TaskController$13 and $14. Swapping which method a screen calls changes
     * which request is sent.
     */
    public void bindAccount(final String phone, final String verifyCode, final String password,
            final String inviteCode, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$13(this, phone, verifyCode, password, inviteCode), callback, tag);
    }

    public void updateAccount(final String phone, final String verifyCode, final String password,
            final String inviteCode, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$14(this, phone, verifyCode, password, inviteCode), callback, tag);
    }

    /**
     * page and num are forwarded without a range check, so a zero or negative page reaches
     * TaskController$15 unchanged.
     */
    public void getRecommendRoom(final int page, final int num,
            TaskCallback<RecommendRoom> callback, Object tag) {
        submitCallable(new TaskController$15(this, page, num), callback, tag);
    }

    public void searchRooms(final String keyword, TaskCallback<List<Room>> callback, Object tag) {
        submitCallable(new TaskController$16(this, keyword), callback, tag);
    }

    /**
     * roomId, page and type go to TaskController$17 in this order, and the task's constructor must
     * accept them in the same order.
     */
    public void getContents(final long roomId, final int page, final int type,
            TaskCallback<List<Content>> callback, Object tag) {
        submitCallable(new TaskController$17(this, roomId, page, type), callback, tag);
    }

    /**
     * Here tag is a String value for the new room handed to the task, while tagObj is the value
     * given to submitCallable. createContent and updateContent use the same split.
     */
    public void createRoom(final String name, final String desc,
            final String notice, final String tag, final String backImg,
            final int type, TaskCallback<Room> callback, Object tagObj) {
        submitCallable(new TaskController$18(this, name, desc, notice, tag, backImg, type), callback, tagObj);
    }

    /**
     * The RoomHolder reference itself is handed to TaskController$19, not a copy of its fields.
     */
    public void getRoomByHolder(final RoomHolder rh, TaskCallback<Room> callback, Object tag) {
        submitCallable(new TaskController$19(this, rh), callback, tag);
    }

    public void createContent(final long roomId, final String img, final String tag,
            TaskCallback<Content> callback, Object tagObj) {
        submitCallable(new TaskController$20(this, roomId, img, tag), callback, tagObj);
    }

    public void updateContent(final long contentId, final String contentImg,
            final String contentInfo, final String tag, TaskCallback<Content> callback, Object tagObj) {
        submitCallable(new TaskController$21(this, contentId, contentImg, contentInfo, tag), callback, tagObj);
    }

    /**
     * status is a long here and passes straight through to TaskController$22.
     */
    public void likeContent(final long contentId, final long status,
            TaskCallback<Like> callback, Object tag) {
        submitCallable(new TaskController$22(this, contentId, status), callback, tag);
    }

    public void getContentDetail(final long userId, final long contentId, TaskCallback<Content> callback, Object tag) {
        submitCallable(new TaskController$23(this, userId, contentId), callback, tag);
    }

    public void getComments(final long contentId, final int page,
            final int order, TaskCallback<List<Comment>> callback, Object tag) {
        submitCallable(new TaskController$24(this, contentId, page, order), callback, tag);
    }

    /**
     * compUserId sits between contentId and comment, and the TaskController$25 constructor must
     * take them in that order.
     */
    public void addComment(final long roomId, final long contentId,
            final long compUserId, final String comment, TaskCallback<Comment> callback, Object tag) {
        submitCallable(new TaskController$25(this, roomId, contentId, compUserId, comment), callback, tag);
    }

    public void getDevice(final String deviceId, TaskCallback<Device> callback, Object tag) {
        submitCallable(new TaskController$26(this, deviceId), callback, tag);
    }

    /**
     * Like checkSession, logout takes no request arguments and reports completion through a
     * BooleanTaskCallback.
     */
    public void logout(BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$27(this), callback, tag);
    }

    public void followUser(final long cnUserId, final long room_id, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$28(this, cnUserId, room_id), callback, tag);
    }

    public void getNotifyCounts(TaskCallback<List<NotifyCount>> callback, Object tag) {
        submitCallable(new TaskController$29(this), callback, tag);
    }

    /**
     * page, limit and the String type go to TaskController$30 as given.
     */
    public void getNotifies(final int page, final int limit, final String type,
            TaskCallback<List<Notify>> callback, Object tag) {
        submitCallable(new TaskController$30(this, page, limit, type), callback, tag);
    }

    /**
     * payAmount and remark need not be final, because they reach TaskController$31 as constructor
     * arguments rather than through capture by an anonymous class.
     */
    public void createOrder(final long cnUserId, final long productId, final long addressId, final List<OrderTrade> trades, double payAmount, String remark, TaskCallback<OrderInfo> callback, Object tag) {
        submitCallable(new TaskController$31(this, cnUserId, productId, addressId, trades, payAmount, remark), callback, tag);
    }

    public void getOrderPayment(final String transactionId, final long cnUserId,
            TaskCallback<OrderPaymentInfo> callback, Object tag) {
        submitCallable(new TaskController$32(this, transactionId, cnUserId), callback, tag);
    }

    public void cancelOrder(final String transactionId, final long cn_user_id, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$33(this, transactionId, cn_user_id), callback, tag);
    }

    public void getRoom(final long roomId, TaskCallback<Room> callback, Object tag) {
        submitCallable(new TaskController$34(this, roomId), callback, tag);
    }

    /**
     * Unlike createOrder, no product or address id is sent: only the user id, the items, the
     * amount and the remark go to TaskController$35.
     */
    public void createRoomOrder(final long cnUserId, final List<OrderTrade> items, final double payAmount,
            String remark, TaskCallback<OrderInfo> callback, Object tag) {
        submitCallable(new TaskController$35(this, cnUserId, items, payAmount, remark), callback, tag);
    }

    /**
     * Sends both a user id and a room id along with page and limit, in that order.
     */
    public void getRewards(final long cnUserId, final long roomId, final int page, final int limit, TaskCallback<List<Reward>> callback, Object tag) {
        submitCallable(new TaskController$36(this, cnUserId, roomId, page, limit), callback, tag);
    }

    /**
     * addressId comes last, after the four strings. saveAddress instead takes a free-form address
     * string and no id.
     */
    public void addAddress(final String consignee, final String province, final String city,
            final String region, final long addressId, TaskCallback<Address> callback, Object tag) {
        submitCallable(new TaskController$37(this, consignee, province, city, region, addressId), callback, tag);
    }

    public void removeRoom(final long roomId, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$38(this, roomId), callback, tag);
    }

    public void saveAddress(final String province, final String city,
            final String region, final String address, TaskCallback<Address> callback, Object tag) {
        submitCallable(new TaskController$39(this, province, city, region, address), callback, tag);
    }

    /**
     * All six profile strings go to TaskController$40 in parameter order, ending with wechat and
     * qq.
     */
    public void updateProfile(final String name, final String icon, final String memo, final String gender,
            final String wechat, final String qq, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$40(this, name, icon, memo, gender, wechat, qq), callback, tag);
    }

    /**
     * The work happens in TaskController$41, which receives only the controller. Completion is
     * reported as a Boolean.
     */
    public void clearCache(BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$41(this), callback, tag);
    }

    public void getUser(final long userId, TaskCallback<User> callback, Object tag) {
        submitCallable(new TaskController$42(this, userId), callback, tag);
    }

    public void sendMessage(final long roomId, final long userId, final String msg, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$43(this, roomId, userId, msg), callback, tag);
    }

    public void unfollowUser(final long roomId, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$44(this, roomId), callback, tag);
    }

    public void getAppVersion(StringTaskCallback callback, Object tag) {
        submitCallable(new TaskController$45(this), callback, tag);
    }

    public void updateRoomStatus(final long cnUserId, final long roomId, final int status, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$46(this, cnUserId, roomId, status), callback, tag);
    }

    /**
     * getRewardsReceived, getFootprints, getWallets and getAddresses share the (page, type) shape.
     * They differ only in the task class built and the list type delivered.
     */
    public void getRewardsReceived(final int page, final int type, TaskCallback<List<RewardMe>> callback, Object tag) {
        submitCallable(new TaskController$47(this, page, type), callback, tag);
    }

    public void getFootprints(final int page, final int type, TaskCallback<List<Footprint>> callback, Object tag) {
        submitCallable(new TaskController$48(this, page, type), callback, tag);
    }

    public void getWallets(final int page, final int type, TaskCallback<List<Wallet>> callback, Object tag) {
        submitCallable(new TaskController$49(this, page, type), callback, tag);
    }

    public void getAddresses(final int page, final int type, TaskCallback<List<Address>> callback, Object tag) {
        submitCallable(new TaskController$50(this, page, type), callback, tag);
    }

    /**
     * The name, images, start time and end time may be null; they are passed as given.
     */
    public void getBenefits(final long roomId, final int type, final String price, final int count,
            final String name, final String images, final String startTime, final String endTime, TaskCallback<Benefits> callback, Object tag) {
        submitCallable(new TaskController$51(this, roomId, type, price, count, name, images, startTime, endTime), callback, tag);
    }

    /**
     * setRoomBenefit, joinRoom and kickMember all pass (roomId, memberId) in that order to their
     * tasks.
     */
    public void setRoomBenefit(final long roomId, final long memberId, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$52(this, roomId, memberId), callback, tag);
    }

    public void getMembers(final long roomId, final int page, final int limit, TaskCallback<List<Member>> callback, Object tag) {
        submitCallable(new TaskController$53(this, roomId, page, limit), callback, tag);
    }

    public void joinRoom(final long roomId, final long memberId, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$54(this, roomId, memberId), callback, tag);
    }

    /**
     * Unlike joinRoom and kickMember, the first argument is a user id, cnUserId, rather than a
     * room id.
     */
    public void leaveRoom(final long cnUserId, final long memberId, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$55(this, cnUserId, memberId), callback, tag);
    }

    public void kickMember(final long roomId, final long memberId, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$56(this, roomId, memberId), callback, tag);
    }

    public void getUserToken(final long cnUserId, StringTaskCallback callback, Object tag) {
        submitCallable(new TaskController$57(this, cnUserId), callback, tag);
    }

    /**
     * sendSmsCode and verifyCode both take only a key string and report a Boolean, through
     * TaskController$58 and $60 respectively.
     */
    public void sendSmsCode(final String key, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$58(this, key), callback, tag);
    }

    public void getTagProverbs(final int type, TaskCallback<List<TagProverbs>> callback, Object tag) {
        submitCallable(new TaskController$59(this, type), callback, tag);
    }

    public void verifyCode(final String key, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$60(this, key), callback, tag);
    }

    public void getLike(final long likeId, TaskCallback<Like> callback, Object tag) {
        submitCallable(new TaskController$61(this, likeId), callback, tag);
    }

    @Deprecated
    public void getRoomLegacy(long cnUserId, TaskCallback<Room> callback, Object tag) {
        submitCallable(new TaskController$62(this, cnUserId), callback, tag);
    }

    /**
     * The three ids are forwarded in the order cnUserId, contentId, relationId.
     */
    public void getRoomByIds(final long cnUserId, final long contentId,
            final long relationId, TaskCallback<Room> callback, Object tag) {
        submitCallable(new TaskController$63(this, cnUserId, contentId, relationId), callback, tag);
    }

    public void getRankRooms(final int page, final int limit, TaskCallback<List<RankRoom>> callback, Object tag) {
        submitCallable(new TaskController$64(this, page, limit), callback, tag);
    }

    public void getRoomBalances(final long cnUserId, final int page, final int limit, TaskCallback<List<RoomDescBalance>> callback, Object tag) {
        submitCallable(new TaskController$65(this, cnUserId, page, limit), callback, tag);
    }

    /**
     * field_id and field_info follow cnUserId and reach TaskController$66 unchanged.
     */
    public void setRoomField(final long cnUserId, final long field_id, final String field_info, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$66(this, cnUserId, field_id, field_info), callback, tag);
    }

    /**
     * roomId and group_id need not be final because they are passed to TaskController$67's
     * constructor. rejectInvite mirrors this with TaskController$68.
     */
    public void acceptInvite(long roomId, long group_id, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$67(this, roomId, group_id), callback, tag);
    }

    public void rejectInvite(long roomId, long groupId, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$68(this, roomId, groupId), callback, tag);
    }

    public void lockRoom(final long cnUserId, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$69(this, cnUserId), callback, tag);
    }

    public void getRoomsByOwner(final long cnUserId, final int page,
            final int limit, TaskCallback<List<Room>> callback, Object tag) {
        submitCallable(new TaskController$70(this, cnUserId, page, limit), callback, tag);
    }

    public void getBenefitsStatus(final long userId, final int page, final int limit, TaskCallback<List<BenefitsStatus>> callback, Object tag) {
        submitCallable(new TaskController$71(this, userId, page, limit), callback, tag);
    }

    public void getRoomDetail(final long roomId,
            TaskCallback<Room> callback, Object tag) {
        submitCallable(new TaskController$72(this, roomId), callback, tag);
    }

    public void getUserRankRewards(final long cnUserId, final int page, final int limit, TaskCallback<List<RankUserReward>> callback, Object tag) {
        submitCallable(new TaskController$73(this, cnUserId, page, limit), callback, tag);
    }

    /**
     * start is forwarded where the neighbouring list methods pass a page number, and it reaches
     * TaskController$74 unchanged.
     */
    public void getRankRewards(final int start, final int limit, TaskCallback<List<RankUserReward>> callback, Object tag) {
        submitCallable(new TaskController$74(this, start, limit), callback, tag);
    }

    /**
     * The three strings are forwarded as given, and the created account comes back as a
     * UserWithdrawAccount.
     */
    public void addWithdrawAccount(final String name, final String accountNo, final String accountName, TaskCallback<UserWithdrawAccount> callback, Object tag) {
        submitCallable(new TaskController$75(this, name, accountNo, accountName), callback, tag);
    }

    public void submitVerification(final long verifyId, final String address, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$76(this, verifyId, address), callback, tag);
    }

    /**
     * The result arrives boxed as a Double through TaskCallback<Double>.
     */
    public void getBalance(final String phone, final String code,
            TaskCallback<Double> callback, Object tag) {
        submitCallable(new TaskController$77(this, phone, code), callback, tag);
    }

    public void getWithdrawAccounts(TaskCallback<List<UserWithdrawAccount>> callback, Object tag) {
        submitCallable(new TaskController$78(this), callback, tag);
    }

    /**
     * getGroupToken takes no arguments and yields a GroupToken, while getGroupToken2 takes a
     * userId and yields a String. They build TaskController$79 and $94.
     */
    public void getGroupToken(TaskCallback<GroupToken> callback, Object tag) {
        submitCallable(new TaskController$79(this), callback, tag);
    }

    public void getCurrentGroupUser(TaskCallback<GroupUser> callback, Object tag) {
        submitCallable(new TaskController$80(this), callback, tag);
    }

    /**
     * Group lists here are paged with page and pageSize; searchGroups and getGroupUsers use the
     * same pair.
     */
    public void getGroups(final int page, final int pageSize, TaskCallback<List<Group>> callback, Object tag) {
        submitCallable(new TaskController$81(this, page, pageSize), callback, tag);
    }

    public void syncGroups(BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$82(this), callback, tag);
    }

    public void getGroup(final long groupId, TaskCallback<Group> callback, Object tag) {
        submitCallable(new TaskController$83(this, groupId), callback, tag);
    }

    public void getGroupUsers(final long groupId, final int page, final int pageSize, TaskCallback<List<GroupUser>> callback, Object tag) {
        submitCallable(new TaskController$84(this, groupId, page, pageSize), callback, tag);
    }

    /**
     * getGroupName and getGroupNotice take the group id as a String, whereas most group methods
     * here take a long.
     */
    public void getGroupName(final String groupId, StringTaskCallback callback, Object tag) {
        submitCallable(new TaskController$85(this, groupId), callback, tag);
    }

    public void getGroupNotice(final String groupId, StringTaskCallback callback, Object tag) {
        submitCallable(new TaskController$86(this, groupId), callback, tag);
    }

    /**
     * groupId and targetId go to TaskController$87 in that order.
     */
    public void muteGroupUser(final long groupId, final long targetId, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$87(this, groupId, targetId), callback, tag);
    }

    public void setGroupName(final long groupId, final String name,
            BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$88(this, groupId, name), callback, tag);
    }

    /**
     * total is the only request value; it reaches TaskController$89 unchanged.
     */
    public void markRead(final int total, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$89(this, total), callback, tag);
    }

    /**
     * dismissGroup and quitGroup both take only a groupId and report a Boolean, through
     * TaskController$90 and $91.
     */
    public void dismissGroup(final long groupId, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$90(this, groupId), callback, tag);
    }

    public void quitGroup(final long groupId, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$91(this, groupId), callback, tag);
    }

    /**
     * The arguments reach TaskController$92 as name, desc, icon, which differs from this method's
     * own parameter order of icon, name, desc.
     */
    public void createGroup(final String icon, final String name,
            final String desc, TaskCallback<Group> callback, Object tag) {
        submitCallable(new TaskController$92(this, name, desc, icon), callback, tag);
    }

    /**
     * Takes a roomId, which is the only value forwarded to TaskController$93.
     */
    public void joinGroup(final long roomId, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$93(this, roomId), callback, tag);
    }

    public void getGroupToken2(final String userId, StringTaskCallback callback, Object tag) {
        submitCallable(new TaskController$94(this, userId), callback, tag);
    }

    /**
     * limit caps nothing here; it is forwarded with groupId to TaskController$95.
     */
    public void getGroupHotMessages(final long groupId, final int limit, TaskCallback<List<GroupHotMessage>> callback, Object tag) {
        submitCallable(new TaskController$95(this, groupId, limit), callback, tag);
    }

    public void setGroupAdmin(final long groupId, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$96(this, groupId), callback, tag);
    }

    public void getJoinedGroups(TaskCallback<List<Group>> callback, Object tag) {
        submitCallable(new TaskController$97(this), callback, tag);
    }

    public void searchGroups(final String keyword, final int page, final int pageSize, TaskCallback<List<Group>> callback, Object tag) {
        submitCallable(new TaskController$98(this, keyword, page, pageSize), callback, tag);
    }

    /**
     * The group id is a String here, followed by four strings passed to TaskController$99 in
     * parameter order.
     */
    public void updateGroupInfo(final String groupId, final String portraitUri,
            final String name, final String intro, final String notice, BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$99(this, groupId, portraitUri, name, intro, notice), callback, tag);
    }

    public void setGroupNotice(final long roomId, final String notice,
            BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$100(this, roomId, notice), callback, tag);
    }

    /**
     * resource is passed first to TaskController$101, followed by name.
     */
    public void setGroupNickname(final long resource, final String name,
            BooleanTaskCallback callback, Object tag) {
        submitCallable(new TaskController$101(this, resource, name), callback, tag);
    }

    /**
     * Mixes a long groupId with a String target, and the result comes back as a single String.
     */
    public void getUserNickname(final long groupId, final String target,
            StringTaskCallback callback, Object tag) {
        submitCallable(new TaskController$102(this, groupId, target), callback, tag);
    }

    /**
     * userId and key need not be final, since they reach TaskController$103 as constructor
     * arguments.
     */
    public void getLikeByKey(long userId, String key, TaskCallback<Like> callback, Object tag) {
        submitCallable(new TaskController$103(this, userId, key), callback, tag);
    }

    /**
     * Returns normally on success and throws IllegalAccessException carrying the server's msg
     * otherwise. That exception type signals a server-side failure here, not a reflective-access
     * problem.
     */
    void checkResponse(JSONObject o) throws JSONException, IllegalAccessException {
        // getInt throws JSONException when status is missing or not numeric, so a malformed reply
        // fails before msg is read.
        int status = o.getInt(KEY_STATUS);

        if (status != SUCCESS_CODE) {
            // msg is read only on failure. If it is absent, getString throws JSONException, which
            // is then thrown instead of the IllegalAccessException.
            String msg = o.getString(KEY_MSG);
            throw new IllegalAccessException(msg);
        }
    }
}
