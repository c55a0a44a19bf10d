/*
 * Static helpers that each open one screen of the app: they build an explicit Intent from the
 * calling Activity to a fixed Activity class, attach extras, and call startActivity. Model objects
 * such as Room, Group, Tag and account lists travel as JSON strings made by JsonUtils.toJson. Id
 * lists are copied into long[] arrays. No state is kept between calls and no Intent flags are set.
 * The extra key strings and their value types must match exactly what each receiving Activity
 * reads, because a misspelled key or a different type just yields that getter's default.
 */
package com.meldavex.stars.utils;

import android.app.Activity;
import android.content.Intent;

import com.meldavex.stars.activity.AddressActivity;
import com.meldavex.stars.activity.AddressBenefitsActivity;
import com.meldavex.stars.activity.BalanceActivity;
import com.meldavex.stars.activity.BenefitsCreateActivity;
import com.meldavex.stars.activity.ContentActivity;
import com.meldavex.stars.activity.GroupConversationActivity;
import com.meldavex.stars.activity.GroupConversationMemberActivity;
import com.meldavex.stars.activity.GroupCreateActivity;
import com.meldavex.stars.activity.GroupDescActivity;
import com.meldavex.stars.activity.GroupHotMessagesActivity;
import com.meldavex.stars.activity.GroupReportActivity;
import com.meldavex.stars.activity.GroupSearchActivity;
import com.meldavex.stars.activity.LoginActivity;
import com.meldavex.stars.activity.MainNavigationActivity;
import com.meldavex.stars.activity.MyProfileActivity;
import com.meldavex.stars.activity.MyRewardedActivity;
import com.meldavex.stars.activity.QrCodeActivity;
import com.meldavex.stars.activity.RankActivity;
import com.meldavex.stars.activity.RegisterActivity;
import com.meldavex.stars.activity.RegisterNextActivity;
import com.meldavex.stars.activity.RewardListActivity;
import com.meldavex.stars.activity.RippleActivity;
import com.meldavex.stars.activity.RoomActivity;
import com.meldavex.stars.activity.RoomBalanceActivity;
import com.meldavex.stars.activity.RoomCreateActivity2;
import com.meldavex.stars.activity.RoomDescActivity;
import com.meldavex.stars.activity.RoomListActivity;
import com.meldavex.stars.activity.SearchActivity;
import com.meldavex.stars.activity.TagProverbsCreateActivity;
import com.meldavex.stars.activity.UserAccountActivity;
import com.meldavex.stars.activity.UserIntroActivity;
import com.meldavex.stars.activity.ValidateActivity;
import com.meldavex.stars.activity.VoteActivity;
import com.meldavex.stars.activity.WelcomeActivity;
import com.meldavex.stars.model.Group;
import com.meldavex.stars.model.Room;
import com.meldavex.stars.model.Tag;
import com.meldavex.stars.model.UserWithdrawAccount;

import java.util.Arrays;
import java.util.List;

public class UiUtil {

	public static void startWelcome(Activity context){
		context.startActivity(new Intent(context, WelcomeActivity.class));
	}

	public static void startLogin(Activity context){
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	public static void startMainNavigation(Activity context){
		context.startActivity(new Intent(context, MainNavigationActivity.class));
	}

	/**
	 * The push payload string is passed on unchanged under KEY_PUSH_DATA, so
	 * MainNavigationActivity can tell a push launch from the plain startMainNavigation launch,
	 * which sends no extras.
	 */
	public static void startMainNavigationWithPush(Activity context, String data){
		Intent intent = new Intent(context, MainNavigationActivity.class);
		intent.putExtra("KEY_PUSH_DATA", data);
		context.startActivity(intent);
	}

	public static void startRegister(Activity context, boolean isFromLoginActivity){
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.putExtra("KEY_FROM_LOGIN_ACTIVITY", isFromLoginActivity);
		context.startActivity(intent);
	}

	/**
	 * Unlike startRegister, this attaches the chosen tag as JSON and always sets the from-login
	 * flag to false, so RegisterActivity sees both extras on this path.
	 */
	public static void startRegisterWithTag(Activity context, Tag tag){
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.putExtra("KEY_TAG_SELECTED", JsonUtils.toJson(tag));
		intent.putExtra("KEY_FROM_LOGIN_ACTIVITY", false);
		context.startActivity(intent);
	}

	public static void startRegisterNext(Activity context, String userJson){
		Intent intent = new Intent(context, RegisterNextActivity.class);
		intent.putExtra("KEY_TAG_SELECTED", userJson);
		context.startActivity(intent);
	}

	public static void startRipple(Activity context){
		context.startActivity(new Intent(context, RippleActivity.class));
	}

	/**
	 * Opens ContentActivity by ids only, while startContentAtPosition passes already-loaded
	 * content as JSON plus its list position. The room id key is the lowercase "room_id", not a
	 * KEY_ name.
	 */
	public static void startContent(Activity context, long roomId, long contentId){
		Intent intent = new Intent(context,ContentActivity.class);
		intent.putExtra("room_id", roomId);
		intent.putExtra("KEY_CONTENT_ID", contentId);
		context.startActivity(intent);
	}

	public static void startContentAtPosition(Activity context, int position, long roomId, String jsonContent){
		Intent intent = new Intent(context, ContentActivity.class);
		intent.putExtra("KEY_POSITION", position);
		intent.putExtra("room_id", roomId);
		intent.putExtra("KEY_CONTENT", jsonContent);
		context.startActivity(intent);
	}

	public static void startRoom(Activity context, Room room){
		Intent intent = new Intent(context, RoomActivity.class);
		intent.putExtra("KEY_ROOM", JsonUtils.toJson(room));
		context.startActivity(intent);
	}

	public static void startRoomCreate(Activity context){
		Intent intent = new Intent(context, RoomCreateActivity2.class);
		context.startActivity(intent);
	}

	/**
	 * Uses the same Activity as startRoomCreate, but adds the room JSON and KEY_TYPE 1. Create
	 * sends neither extra, so a missing KEY_TYPE is what separates creating from editing.
	 */
	public static void startRoomEdit(Activity context, Room room){
		Intent intent = new Intent(context, RoomCreateActivity2.class);
		intent.putExtra("KEY_ROOM", JsonUtils.toJson(room));
		intent.putExtra("KEY_TYPE", 1);
		context.startActivity(intent);
	}

	public static void startRoomBalance(Activity context, Room room){
		Intent intent = new Intent(context, RoomBalanceActivity.class);
		intent.putExtra("KEY_ROOM", JsonUtils.toJson(room));
		context.startActivity(intent);
	}

	public static void startMyProfile(Activity context){
		context.startActivity(new Intent(context, MyProfileActivity.class));
	}

	public static void startBalance(Activity context){
		context.startActivity(new Intent(context, BalanceActivity.class));
	}

	public static void startValidate(Activity context){
		context.startActivity(new Intent(context, ValidateActivity.class));
	}

	public static void startUserIntro(Activity context, long userId){
		Intent intent = new Intent(context, UserIntroActivity.class);
		intent.putExtra("user_id", userId);
		context.startActivity(intent);
	}

	/**
	 * The content id goes under lowercase "content_id" here, while startContent uses
	 * "KEY_CONTENT_ID" for the same value, so each receiver must read its own spelling.
	 */
	public static void startRewardList(Activity context, long roomId, long contentId){
		Intent intent = new Intent(context, RewardListActivity.class);
		intent.putExtra("room_id", roomId);
		intent.putExtra("content_id", contentId);
		context.startActivity(intent);
	}

	public static void startSearch(Activity context, String text){
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("KEY_QUERY_TEXT", text);
		context.startActivity(intent);
	}

	public static void startVote(Activity context, long roomId){
		Intent intent = new Intent(context, VoteActivity.class);
		intent.putExtra("room_id", roomId);
		context.startActivity(intent);
	}

	public static void startQrCode(Activity context){
		Intent intent = new Intent(context, QrCodeActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The amount is a double extra, so the receiver must use getDoubleExtra. Reading it as a float
	 * or an int returns the default instead.
	 */
	public static void startMyRewarded(Activity context, double amount){
		Intent intent = new Intent(context, MyRewardedActivity.class);
		intent.putExtra("amount", amount);
		context.startActivity(intent);
	}

	/**
	 * The type string picks which fragment UserAccountActivity shows. startNoticeDetail and
	 * startWithdrawAccounts reach the same Activity with fixed values "TYPE_NOTICE_DETAIL" and
	 * "TYPE_FRAGMENT_WITHDRAW".
	 */
	public static void startUserAccountFragment(Activity context, String type){
		Intent intent = new Intent(context, UserAccountActivity.class);
		intent.putExtra("TYPE_FRAGMENT", type);
		context.startActivity(intent);
	}

	public static void startAddress(Activity context){
		Intent intent = new Intent(context, AddressActivity.class);
		context.startActivity(intent);
	}

	public static void startBenefitsCreate(Activity context, long roomId, double balance){
		Intent intent = new Intent(context, BenefitsCreateActivity.class);
		// Here KEY_ROOM holds the room id as a long, not the room JSON string it holds in
		// startRoom, so BenefitsCreateActivity must read it with getLongExtra.
		intent.putExtra("KEY_ROOM", roomId);
		intent.putExtra("KEY_ROOM_BALANCE", balance);
		context.startActivity(intent);
	}

	public static void startAddressBenefits(Activity context, long id){
		Intent intent = new Intent(context, AddressBenefitsActivity.class);
		intent.putExtra("KEY_BENEFITS_ID", id);
		context.startActivity(intent);
	}

	public static void startRoomDesc(Activity context, Room room){
		Intent intent = new Intent(context, RoomDescActivity.class);
		intent.putExtra("KEY_ROOM", JsonUtils.toJson(room));
		context.startActivity(intent);
	}

	/**
	 * Adds list position, origin and KEY_TYPE 0 to the room JSON. startRoomDesc sends only the
	 * JSON, so KEY_TYPE is absent on that path.
	 */
	public static void startRoomDescAtPosition(Activity context, Room room, int position, int from){
		Intent intent = new Intent(context, RoomDescActivity.class);
		intent.putExtra("KEY_ROOM", JsonUtils.toJson(room));
		intent.putExtra("KEY_POSITION", position);
		intent.putExtra("KEY_FROM", from);
		intent.putExtra("KEY_TYPE", 0);
		context.startActivity(intent);
	}

	public static void startRoomMembers(Activity context, long id, long creatorId, List<Long> admins, int amount){
		long[] adminArray = null;
		// A null or empty admin list leaves adminArray null, so the extra is still put but
		// getLongArrayExtra returns null. A null element in the list would throw
		// NullPointerException when it is unboxed into the long array.
		if(admins != null && admins.size() != 0){
			int size = admins.size();
			adminArray = new long[size];
			for (int i = 0; i < size; i++) adminArray[i] = admins.get(i);
		}
		Intent intent = new Intent(context, RoomListActivity.class);
		// RoomListActivity picks its mode from KEY_TYPE: 1 for members, 4 for balance, 8 for
		// content, 22 for benefits, 50 for one room and 100 for all. Each starter sends only the
		// extras its mode needs.
		intent.putExtra("KEY_TYPE", 1);
		intent.putExtra("KEY_ROOM_ID", id);
		intent.putExtra("KEY_ROOM_MEMBER_AMOUNT", amount);
		intent.putExtra("KEY_ROOM_CREATOR_ID", creatorId);
		// long[] takes the primitive-array overload of putExtra, which getLongArrayExtra reads.
		intent.putExtra("KEY_ROOM_ADMIN_ID", adminArray);
		context.startActivity(intent);
	}

	public static void startRoomListForRoom(Activity activity, long roomId) {
		Intent intent = new Intent(activity, RoomListActivity.class);
		intent.putExtra("KEY_TYPE", 50);
		intent.putExtra("KEY_ROOM_ID", roomId);
		activity.startActivity(intent);
	}

	public static void startTagProverbsCreate(Activity context){
		Intent intent = new Intent(context, TagProverbsCreateActivity.class);
		context.startActivity(intent);
	}

	public static void startRank(Activity context){
		context.startActivity(new Intent(context, RankActivity.class));
	}

	/**
	 * Mode 4 sends the balance as a double under KEY_ROOM_BALANCE, the same key and type
	 * startBenefitsCreate uses.
	 */
	public static void startRoomListBalance(Activity context, long id, double balance){
		Intent intent = new Intent(context, RoomListActivity.class);
		intent.putExtra("KEY_TYPE", 4);
		intent.putExtra("KEY_ROOM_ID", id);
		intent.putExtra("KEY_ROOM_BALANCE", balance);
		context.startActivity(intent);
	}

	public static void startRoomListContent(Activity context, long roomId, long contentId){
		Intent intent = new Intent(context, RoomListActivity.class);
		intent.putExtra("KEY_TYPE", 8);
		intent.putExtra("KEY_ROOM_ID", roomId);
		intent.putExtra("KEY_CONTENT_ID", contentId);
		context.startActivity(intent);
	}

	/**
	 * Mode 100 sends no id at all, unlike every other RoomListActivity starter.
	 */
	public static void startRoomListAll(Activity activity){
		Intent intent = new Intent(activity, RoomListActivity.class);
		intent.putExtra("KEY_TYPE", 100);
		activity.startActivity(intent);
	}

	public static void startNoticeDetail(Activity activity, String type){
		Intent intent = new Intent(activity, UserAccountActivity.class);
		intent.putExtra("TYPE_FRAGMENT", "TYPE_NOTICE_DETAIL");
		intent.putExtra("KEY_TYPE", type);
		activity.startActivity(intent);
	}

	/**
	 * Admin ids go under KEY_ADMINS and the owner under KEY_MASTER, key names that differ from the
	 * ones startRoomMembers uses for the same roles.
	 */
	public static void startRoomListBenefits(Activity activity, long id, int amount, long master, List<Long> admins){
		Intent intent = new Intent(activity, RoomListActivity.class);
		intent.putExtra("KEY_TYPE", 22);
		intent.putExtra("KEY_BENEFITS_ID", id);
		intent.putExtra("KEY_AMOUNT", amount);
		long[] adminArray = null;
		// Null and empty lists both leave the array null, just as in startRoomMembers.
		if(admins != null) {
			int size = admins.size();
			if(size != 0) {
				adminArray = new long[size];
				for (int i = 0; i < size; i++) {
					adminArray[i] = admins.get(i);
				}
				// Unlike startRoomMembers, the ids are sorted ascending before sending, so a list
				// of 9, 3, 5 arrives as 3, 5, 9.
				Arrays.sort(adminArray);
			}
		}
		intent.putExtra("KEY_ADMINS", adminArray);
		intent.putExtra("KEY_MASTER", master);
		activity.startActivity(intent);
	}

	public static void startWithdrawAccounts(Activity activity, List<UserWithdrawAccount> accounts) {
		Intent intent = new Intent(activity,UserAccountActivity.class);
		intent.putExtra("TYPE_FRAGMENT", "TYPE_FRAGMENT_WITHDRAW");
		// A null list is sent as a null string instead of being passed to toJson. A non-null list,
		// even an empty one, is serialized.
		intent.putExtra("KEY_WITHDRAW_ACCOUNT",
				accounts == null ? null : JsonUtils.toJson((Object) accounts));
		activity.startActivity(intent);
	}

	public static void startGroupDesc(Activity activity, Group group, int position) {
		Intent intent = new Intent(activity, GroupDescActivity.class);
		intent.putExtra("KEY_GROUP", JsonUtils.toJson(group));
		intent.putExtra("KEY_POSITION", position);
		activity.startActivity(intent);
	}

	public static void startGroupConversation(Activity activity, Group group, int position) {
		Intent intent = new Intent(activity, GroupConversationActivity.class);
		intent.putExtra("KEY_GROUP", JsonUtils.toJson(group));
		intent.putExtra("KEY_POSITION", position);
		activity.startActivity(intent);
	}

	public static void startGroupConversationMembers(Activity activity, Group group, int position) {
		Intent intent = new Intent(activity, GroupConversationMemberActivity.class);
		intent.putExtra("KEY_GROUP", JsonUtils.toJson(group));
		intent.putExtra("KEY_POSITION", position);
		activity.startActivity(intent);
	}

	public static void startGroupReport(Activity activity, long groupId) {
		Intent intent = new Intent(activity, GroupReportActivity.class);
		intent.putExtra("KEY_GROUP_ID", groupId);
		activity.startActivity(intent);
	}

	public static void startGroupCreate(Activity activity) {
		Intent intent = new Intent(activity, GroupCreateActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Takes the group already as a JSON string, while the other group starters serialize a Group
	 * object. Either way the receiver reads a string under KEY_GROUP.
	 */
	public static void startGroupHotMessages(Activity activity, String groupJson) {
		Intent intent = new Intent(activity, GroupHotMessagesActivity.class);
		intent.putExtra("KEY_GROUP", groupJson);
		activity.startActivity(intent);
	}

	/**
	 * Shares the KEY_QUERY_TEXT key with startSearch, but the text is delivered to
	 * GroupSearchActivity.
	 */
	public static void startGroupSearch(Activity activity, String title) {
		Intent intent = new Intent(activity, GroupSearchActivity.class);
		intent.putExtra("KEY_QUERY_TEXT", title);
		activity.startActivity(intent);
	}
}
