/*
 * Wraps the app's user-related HTTP endpoints. Each public method builds one request for a fixed
 * relative path and returns the JSON reply from the inherited get, post or delete helpers. Reads
 * go through get with a HashMap of query values. Writes go through post or delete with a multipart
 * form body built by OkHttp's MultipartBuilder. Calls tied to a session read the current user id
 * and access token from StarsApplication's account manager at the moment of the call, while
 * register, login and sendVerifyCode send fixed app_key and app_secret fields instead. Several
 * paths are shared by more than one method and told apart only by HTTP verb or form fields, and
 * every method lets IOException and JSONException propagate to its caller.
 */
package com.meldavex.stars.api;

import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;
import com.meldavex.stars.StarsApplication;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关接口
 */
public class UserApi extends TApi{
    /**
     * Read only by getRecommendedRooms, as a GET carrying start and count plus the session values
     * added by addUserParams.
     */
    private static final String roomRecommend = "api/user/room/recommend/";
    /**
     * Shared by getBackground, a GET naming another user through target_user_id, and
     * updateBackground, a POST of the caller's own image_url, so the verb alone picks the action.
     */
    private static final String userBackground = "api/user/background/";
    /**
     * Queried only by getJoinedRooms, which pairs a target_user_id with start and count values.
     */
    private static final String joinedRooms = "api/user/joined_rooms/";

    /**
     * One path serves both device calls: registerDevice POSTs a device_token, and unregisterDevice
     * sends DELETE with only the session fields, so editing this string moves both.
     */
    private static final String device = "api/device/";

    /**
     * Listing endpoint used by getNotifications; its paging key is size, unlike the count key used
     * by the other list calls.
     */
    private static final String userNotify = "api/user/notify/";
    /**
     * Sits below userNotify and is read by getNotifyCount, which sends nothing beyond what
     * addUserParams supplies.
     */
    private static final String userNotifyCount = "api/user/notify/count/";

    /**
     * Posted to by passRoomVerify with just the session fields and a room_id.
     */
    private static final String roomPassVerify = "api/user/room/pass_verify/";
    /**
     * Posted to by answerRoomQuestion with room, question and option ids sent as decimal text.
     */
    private static final String roomQuestionAnswer = "api/room_question/answer/";

    /**
     * GET lists withdraw accounts page by page and POST adds one, with the POST also carrying a
     * verify_code.
     */
    private static final String withdrawAccount = "api/withdraw_account/";
    /**
     * Both withdrawFromAccount and withdraw post here, and they differ only in sending
     * withdraw_account_id versus withdraw_account.
     */
    private static final String walletWithdraw = "api/wallet/withdraw/";

    public static final int typeOne = 1;
    public static final int typeTwo = 2;
    public static final int typeThree = 3;
    public static final int typeFour = 4;
    public static final int typeFive = 5;
    public static final int typeSix = 6;

    /**
     * 用户注册接口
     */
    private static final String register = "api/register/";

    /**
     * 用户登录接口
     */
    private static final String login = "api/login/";

    /**
     * 用户登出接口
     */
    private static final String logout = "api/logout/";

    /**
     * 获取用户信息接口
     */
    private static final String user = "api/user/";
    /**
     * POST with only a room_id is joinRoom, POST that adds trades_info, amount and payment_code is
     * purchaseRoom, and DELETE is leaveRoom, so the extra fields alone set a purchase apart from a
     * join.
     */
    private static final String userRoom = "api/user/room/";

    /**
     * Target of sendVerifyCode, the one session-free call here that sends a verify_type.
     */
    private static final String verifyCode = "api/verify_code/";
    /**
     * POST submits identity details through verifyIdentity, and GET reads the result through
     * getVerificationStatus.
     */
    private static final String userValidate = "api/user/validate/";

    /**
     * This path and the four below each back one single-field update method, posting the session
     * values plus exactly one changed field.
     */
    private static final String userAvatar = "api/user/avatar/";
    private static final String userNameUpdate = "api/user/name/update/";
    private static final String userRoleUpdate = "api/user/role/update/";
    private static final String userCityUpdate = "api/user/city/update/";
    private static final String userTagsUpdate = "api/user/tags/update/";

    /**
     * Used by resetPassword, which sends telephone, both password copies, verify_code and the
     * session values together.
     */
    private static final String resetPassword = "api/reset_password/";
    /**
     * Used by resetPaymentCode, which mirrors resetPassword's field layout with payment codes in
     * place of passwords.
     */
    private static final String userResetPaymentCode = "api/user/reset_payment_code/";
    /**
     * Four methods share this path: addAddress and updateAddress both POST, deleteAddress sends
     * DELETE, and getAddresses uses GET; only the address_id field separates an update from an
     * add.
     */
    private static final String userAddress = "api/user/address/";
    /**
     * Paged by getRewards with start and count.
     */
    private static final String userReward = "api/user/get_reward/";
    /**
     * Paged by getFootprints with start and count.
     */
    private static final String userFootprint = "api/user/footprint/";
    /**
     * Paged by getWalletRecords with start and count.
     */
    private static final String userWalletRecord = "api/user/wallet/record/";
    /**
     * Holds the same path text as walletWithdraw; the withdraw methods read walletWithdraw, so
     * editing only one of the two leaves them out of step.
     */
    private static final String withdrawWallet = "api/wallet/withdraw/";

    /**
     * Needs no signed-in session: the form carries telephone, password and verify_code as passed,
     * plus the same app_key and app_secret fields that login and sendVerifyCode send.
     */
    public JSONObject register(String telephone, String password, String verifyCode) throws IOException, JSONException{

        String url = register;
        // FORM makes the body multipart/form-data, so each addFormDataPart becomes one named
        // field; values go out exactly as given, with no trimming or validation here.
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("telephone", telephone)
                .addFormDataPart("password", password)
                .addFormDataPart("verify_code", verifyCode)
                .addFormDataPart("app_key", "YOUR_APP_KEY")
                .addFormDataPart("app_secret", "YOUR_APP_SECRET");
        RequestBody requestBody = builder.build();
        // The returned object is handed back unchecked, so callers must inspect it for the
        // server's success or error fields themselves.
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * Same shape as register without verify_code, and it reads nothing from the account manager,
     * so it can run before any session exists.
     */
    public JSONObject login(String telephone, String password) throws IOException, JSONException{

        String url = login;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("telephone", telephone)
                .addFormDataPart("password", password)
                .addFormDataPart("app_key", "YOUR_APP_KEY")
                .addFormDataPart("app_secret", "YOUR_APP_SECRET");
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * Reads the user id and token at call time, so it has to run before the account manager's
     * session is cleared; if called later, it sends whatever values that manager then returns.
     */
    public JSONObject logout() throws IOException, JSONException{
        String url = logout;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken());
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * uid names the profile to fetch, while user_id identifies the caller. Both are converted with
     * String.valueOf, so uid 42 goes out as "42". Unlike the other GETs, it puts the session
     * fields itself instead of calling addUserParams.
     */
    public JSONObject getUser(long uid) throws IOException, JSONException{
        String url = user;
        // Capacity 3 matches the three entries put below; it is only a sizing hint, so more
        // entries would just make the map grow.
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("uid", String.valueOf(uid));
        params.put("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()));
        params.put("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken());
        JSONObject jsonObject = get(url, params);

        return jsonObject;
    }

    /**
     * amount is a double turned into text by String.valueOf, so 9.9 is sent as "9.9", 20 as
     * "20.0", and 10000000 as "1.0E7"; the withdraw methods instead take amount as a String and
     * send it verbatim.
     */
    public JSONObject purchaseRoom(long id, String tradesInfo, double amount, String paymentCode) throws IOException, JSONException{
        String url = userRoom;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("room_id", String.valueOf(id))
                .addFormDataPart("trades_info", tradesInfo)
                .addFormDataPart("amount", String.valueOf(amount))
                .addFormDataPart("payment_code", paymentCode)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken());
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * Posts to the same path as purchaseRoom, but with only room_id besides the session values.
     */
    public JSONObject joinRoom(long id) throws IOException, JSONException{
        String url = userRoom;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("room_id", String.valueOf(id))
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken());
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * verifyType is sent as its decimal text. Like register and login, this call uses app_key and
     * app_secret rather than a user session, so it works before login.
     */
    public JSONObject sendVerifyCode(String telephone, int verifyType) throws IOException, JSONException{
        String url = verifyCode;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("telephone", telephone)
                .addFormDataPart("verify_type", String.valueOf(verifyType))
                .addFormDataPart("app_key", "YOUR_APP_KEY")
                .addFormDataPart("app_secret", "YOUR_APP_SECRET");
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * Posts to the same path that getUser reads. All three fields are always included, so a caller
     * wanting to keep one unchanged must pass its current value.
     */
    public JSONObject updateProfile(String name, String tagIds, String avatar) throws IOException, JSONException{
        String url = user;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("name", name)
                .addFormDataPart("tag_ids", tagIds)
                .addFormDataPart("avatar", avatar);
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * Sends just the avatar string as a plain text form field, not as a file part, so any upload
     * has to happen elsewhere first.
     */
    public JSONObject updateAvatar(String avatar) throws IOException, JSONException{
        String url = userAvatar;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("avatar", avatar);
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * Changes only the name; updateProfile can send the name together with tags and avatar in one
     * request.
     */
    public JSONObject updateName(String name) throws IOException, JSONException{
        String url = userNameUpdate;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("name", name);
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * role is forwarded as given, with no check against any set of allowed values here.
     */
    public JSONObject updateRole(String role) throws IOException, JSONException{
        String url = userRoleUpdate;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("role", role);
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * cityId is a long sent as decimal text, so 310100 becomes "310100".
     */
    public JSONObject updateCity(long cityId) throws IOException, JSONException{
        String url = userCityUpdate;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("city_id", String.valueOf(cityId));
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * tagIds is one pre-joined string, forwarded untouched; any separator format is up to the
     * caller and server.
     */
    public JSONObject updateTags(String tagIds) throws IOException, JSONException{
        String url = userTagsUpdate;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("tag_ids", tagIds);
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * Both password copies are sent without being compared here, so any mismatch is left for the
     * server to reject. access_token is wrapped in String.valueOf, so a null token goes out as the
     * text "null", where other methods pass the value straight to the builder.
     */
    public JSONObject resetPassword(String telephone, String password, String confirmPassword, String verifyCode) throws IOException, JSONException{
        String url = resetPassword;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("telephone", telephone)
                .addFormDataPart("password", password)
                .addFormDataPart("confirm_password", confirmPassword)
                .addFormDataPart("verify_code", verifyCode)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", String.valueOf(StarsApplication.getInstance().getAccountManager().getAccessToken()));
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * start and count are sent as decimal text with no range check, so zero or negative values
     * reach the server unchanged.
     */
    public JSONObject getRecommendedRooms(int start, int count) throws IOException, JSONException{
        String url = roomRecommend;
        HashMap<String, String> params = new HashMap<String, String>(4);
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        // Adds the session identity to the query. The map is sized 4 for the two paging entries
        // plus what this helper puts.
        addUserParams(params);
        JSONObject jsonObject = get(url, params);

        return jsonObject;
    }

    /**
     * Same field layout as resetPassword, with payment_code and confirm_payment_code; the two
     * codes are not compared client-side.
     */
    public JSONObject resetPaymentCode(String telephone, String paymentCode, String confirmPaymentCode, String verifyCode) throws IOException, JSONException{
        String url = userResetPaymentCode;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("telephone", telephone)
                .addFormDataPart("payment_code", paymentCode)
                .addFormDataPart("confirm_payment_code", confirmPaymentCode)
                .addFormDataPart("verify_code", verifyCode)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken());
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * Associates deviceToken with the current user by POST to the device path; unregisterDevice
     * removes it with DELETE on the same path.
     */
    public JSONObject registerDevice(String deviceToken) throws IOException, JSONException{
        String url = device;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("device_token", deviceToken)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken());
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * Carries no device_token, only the session values, so the device to drop is identified by the
     * current user and token alone.
     */
    public JSONObject unregisterDevice() throws IOException, JSONException{
        String url = device;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken());
        RequestBody requestBody = builder.build();
        // DELETE here carries a form body, just as deleteAddress and leaveRoom do.
        JSONObject jsonObject = delete(url, requestBody);

        return jsonObject;
    }

    /**
     * The map starts empty and is filled only by addUserParams, so the request holds nothing but
     * the session identity.
     */
    public JSONObject getNotifyCount() throws IOException, JSONException{
        String url = userNotifyCount;
        HashMap<String, String> params = new HashMap<String, String>(2);
        addUserParams(params);
        JSONObject jsonObject = get(url, params);

        return jsonObject;
    }

    /**
     * Paging uses start and size, not count. notifyType is put as given, and HashMap accepts a
     * null value, so how a null is sent depends on the inherited get.
     */
    public JSONObject getNotifications(int start, int size, String notifyType) throws IOException, JSONException{
        String url = userNotify;
        HashMap<String, String> params = new HashMap<String, String>(5);
        params.put("start", String.valueOf(start));
        params.put("size", String.valueOf(size));
        params.put("notify_type", notifyType);
        addUserParams(params);
        JSONObject jsonObject = get(url, params);

        return jsonObject;
    }

    /**
     * Posts to the same path and with the same verb as addAddress; the address_id field is what
     * marks this as an edit, and it is always sent, even when addressId is 0.
     */
    public JSONObject updateAddress(String name, String district, String address, String telephone, long addressId) throws IOException, JSONException{
        String url = userAddress;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("address_id", String.valueOf(addressId))
                .addFormDataPart("name", name)
                .addFormDataPart("district", district)
                .addFormDataPart("address", address)
                .addFormDataPart("telephone", telephone)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken());
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * Leaves out address_id entirely, which is the only difference from the updateAddress form.
     */
    public JSONObject addAddress(String name, String district, String address, String telephone) throws IOException, JSONException{
        String url = userAddress;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("name", name)
                .addFormDataPart("district", district)
                .addFormDataPart("address", address)
                .addFormDataPart("telephone", telephone)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken());
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * Identifies the address only by address_id plus the session values, using DELETE on the
     * shared address path.
     */
    public JSONObject deleteAddress(long addressId) throws IOException, JSONException{
        String url = userAddress;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("address_id", String.valueOf(addressId))
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken());
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = delete(url, requestBody);

        return jsonObject;
    }

    /**
     * Reads the caller's addresses with GET on the same path the add, update and delete calls use.
     */
    public JSONObject getAddresses(int start, int count) throws IOException, JSONException{
        String url = userAddress;
        HashMap<String, String> params = new HashMap<String, String>(4);
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        addUserParams(params);
        JSONObject jsonObject = get(url, params);

        return jsonObject;
    }

    /**
     * idCardFront and idCardBack go out as plain text form fields, not file parts, so the images
     * must already be stored somewhere and referenced by these strings. verify_code is submitted
     * together with the other fields.
     */
    public JSONObject verifyIdentity(String name, String telephone, String verifyCode, String idCard, String idCardFront, String idCardBack) throws IOException, JSONException{
        String url = userValidate;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("name", name)
                .addFormDataPart("telephone", telephone)
                .addFormDataPart("verify_code", verifyCode)
                .addFormDataPart("id_card", idCard)
                .addFormDataPart("id_card_front", idCardFront)
                .addFormDataPart("id_card_back", idCardBack);
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * Reads from the same path verifyIdentity posts to, sending only the session identity.
     */
    public JSONObject getVerificationStatus() throws IOException, JSONException{
        String url = userValidate;
        HashMap<String, String> params = new HashMap<String, String>(2);
        addUserParams(params);
        JSONObject jsonObject = get(url, params);

        return jsonObject;
    }

    /**
     * Mirrors joinRoom's fields but uses DELETE, so the verb alone decides between joining and
     * leaving.
     */
    public JSONObject leaveRoom(long id) throws IOException, JSONException{
        String url = userRoom;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("room_id", String.valueOf(id));
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = delete(url, requestBody);

        return jsonObject;
    }

    /**
     * Same start and count paging as the other list calls, against the reward path.
     */
    public JSONObject getRewards(int start, int count) throws IOException, JSONException{
        String url = userReward;
        HashMap<String, String> params = new HashMap<String, String>(4);
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        addUserParams(params);
        JSONObject jsonObject = get(url, params);

        return jsonObject;
    }

    /**
     * Same paging pattern, against the footprint path.
     */
    public JSONObject getFootprints(int start, int count) throws IOException, JSONException{
        String url = userFootprint;
        HashMap<String, String> params = new HashMap<String, String>(4);
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        addUserParams(params);
        JSONObject jsonObject = get(url, params);

        return jsonObject;
    }

    /**
     * Same paging pattern, against the wallet record path.
     */
    public JSONObject getWalletRecords(int start, int count) throws IOException, JSONException{
        String url = userWalletRecord;
        HashMap<String, String> params = new HashMap<String, String>(4);
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        addUserParams(params);
        JSONObject jsonObject = get(url, params);

        return jsonObject;
    }

    /**
     * The map is sized 2 but receives target_user_id plus whatever addUserParams puts, so it may
     * resize, which is harmless.
     */
    public JSONObject getBackground(long targetUserId) throws IOException, JSONException{
        String url = userBackground;
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("target_user_id", String.valueOf(targetUserId));
        addUserParams(params);
        JSONObject jsonObject = get(url, params);

        return jsonObject;
    }

    /**
     * image_url is posted as a string reference, not as uploaded bytes.
     */
    public JSONObject updateBackground(String imageUrl) throws IOException, JSONException{
        String url = userBackground;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("image_url", imageUrl);
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * Sends only room_id and the session values to the pass-verify path.
     */
    public JSONObject passRoomVerify(long roomId) throws IOException, JSONException{
        String url = roomPassVerify;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("room_id", String.valueOf(roomId));
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * All three ids are longs sent as decimal text, so questionId 7 becomes "7"; no check here
     * ties the option to the question.
     */
    public JSONObject answerRoomQuestion(long roomId, long questionId, long optionId) throws IOException, JSONException{
        String url = roomQuestionAnswer;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("room_id", String.valueOf(roomId))
                .addFormDataPart("question_id", String.valueOf(questionId))
                .addFormDataPart("option_id", String.valueOf(optionId));
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * target_user_id picks whose rooms to list, separate from the caller's own user_id added by
     * addUserParams; the map is sized 5 to hold the three explicit entries plus the session
     * fields.
     */
    public JSONObject getJoinedRooms(long targetUserId, int start, int count) throws IOException, JSONException{
        String url = joinedRooms;
        HashMap<String, String> params = new HashMap<String, String>(5);
        params.put("target_user_id", String.valueOf(targetUserId));
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        addUserParams(params);
        JSONObject jsonObject = get(url, params);

        return jsonObject;
    }

    /**
     * Lists the caller's withdraw accounts page by page with GET on the path addWithdrawAccount
     * posts to.
     */
    public JSONObject getWithdrawAccounts(int start, int count) throws IOException, JSONException{
        String url = withdrawAccount;
        HashMap<String, String> params = new HashMap<String, String>(4);
        params.put("start", String.valueOf(start));
        params.put("count", String.valueOf(count));
        addUserParams(params);
        JSONObject jsonObject = get(url, params);

        return jsonObject;
    }

    /**
     * Posts name, account_name and verify_code along with the session values to create an account;
     * the ids used by withdrawFromAccount are not produced or stored here.
     */
    public JSONObject addWithdrawAccount(String name, String accountName, String verifyCode) throws IOException, JSONException{
        String url = withdrawAccount;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("name", name)
                .addFormDataPart("account_name", accountName)
                .addFormDataPart("verify_code", verifyCode);
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * Refers to a stored account by its numeric id. amount is a String sent verbatim, so its
     * formatting, for example "100.00" versus "100", is set by the caller.
     */
    public JSONObject withdrawFromAccount(long withdrawAccountId, String amount) throws IOException, JSONException{
        String url = walletWithdraw;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("withdraw_account_id", String.valueOf(withdrawAccountId))
                .addFormDataPart("amount", amount);
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }

    /**
     * Posts to the same path as withdrawFromAccount, but names the account by the withdrawAccount
     * string in withdraw_account rather than by id.
     */
    public JSONObject withdraw(String withdrawAccount, String amount) throws IOException, JSONException{
        String url = walletWithdraw;
        MultipartBuilder builder = new MultipartBuilder()
                .type(MultipartBuilder.FORM)
                .addFormDataPart("user_id", String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId()))
                .addFormDataPart("access_token", StarsApplication.getInstance().getAccountManager().getAccessToken())
                .addFormDataPart("withdraw_account", withdrawAccount)
                .addFormDataPart("amount", amount);
        RequestBody requestBody = builder.build();
        JSONObject jsonObject = post(url, requestBody);

        return jsonObject;
    }
}
