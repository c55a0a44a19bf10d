/*
 * Holds shared compile-time constants: integer and floating sizes, counts and limits, string keys
 * whose values match their own names, a charset name, the package name, and key, token and app-id
 * strings. There is no behaviour or state. Every field is static final and set from a constant
 * expression, so the compiler copies each value into the classes that use it, and changing one
 * needs those classes recompiled.
 */
package com.meldavex.stars.base;

public class Constants {
	public final static int PAGE_SIZE = 9;
	public final static int RETRY_LIMIT = 5;
	/**
	 * LIST_SIZE, MAX_ITEMS, QUEUE_SIZE and MAX_CONNECTIONS all hold 20 but are independent
	 * constants, so editing one leaves the others unchanged.
	 */
	public final static int LIST_SIZE = 20;
	public final static int BATCH_SIZE = 6;

	/**
	 * SCALE_FACTOR is a float, so an int divided by it keeps its fraction: 25 / SCALE_FACTOR gives
	 * 2.5, not 2.
	 */
	public final static float SCALE_FACTOR = 10f;

	/**
	 * Each key's string equals its identifier, so distinct names give distinct values; keep that
	 * pairing when adding keys so no two keys collide.
	 */
	public static final String KEY_PUSH_DATA = "KEY_PUSH_DATA";
	public static final String KEY_FROM_LOGIN_ACTIVITY = "KEY_FROM_LOGIN_ACTIVITY";
	public static final String KEY_TAG_SELECTED = "KEY_TAG_SELECTED";
	public static final String KEY_TAGS_SELECTED = "KEY_TAGS_SELECTED";
	public static final String KEY_POSITION = "KEY_POSITION";
	public static final String KEY_FROM = "KEY_FROM";
	public static final String KEY_CONTENT_ID = "KEY_CONTENT_ID";
	public static final String KEY_CONTENT = "KEY_CONTENT";
	public static final String KEY_ROOM = "KEY_ROOM";
	public static final String KEY_ROOM_ID = "KEY_ROOM_ID";
	public static final String KEY_AMOUNT = "KEY_AMOUNT";
	public static final String KEY_MASTER = "KEY_MASTER";
	public static final String KEY_ADMINS = "KEY_ADMINS";
	public static final String KEY_ROOM_MEMBER_AMOUNT = "KEY_ROOM_MEMBER_AMOUNT";
	public static final String KEY_ROOM_CREATOR_ID = "KEY_ROOM_CREATOR_ID";
	public static final String KEY_ROOM_ADMIN_ID = "KEY_ROOM_ADMIN_ID";
	public static final String KEY_QUERY_TEXT = "KEY_QUERY_TEXT";
	public static final String KEY_ROOM_BALANCE = "KEY_ROOM_BALANCE";
	public static final String KEY_BENEFITS_ID = "KEY_BENEFITS_ID";
	public static final String KEY_TYPE = "KEY_TYPE";
	public static final String KEY_QUESTION = "KEY_QUESTION";
	/**
	 * A standard charset name that Charset.forName and String.getBytes accept.
	 */
	public static final String CHARSET_NAME = "UTF-8";

	public final static String KEY_WITHDRAW_ACCOUNT = "KEY_WITHDRAW_ACCOUNT";
	public final static String KEY_GROUP = "KEY_GROUP";
	public final static String KEY_GROUP_ID = "KEY_GROUP_ID";
	public final static String KEY_GROUP_TITLE = "KEY_GROUP_TITLE";
	public final static String KEY_HOT_MESSAGE_ID = "KEY_HOT_MESSAGE_ID";
	public final static String KEY_ENVELOP_ID = "KEY_ENVELOP_ID";
	public final static String KEY_RECEIVER_ID = "KEY_RECEIVER_ID";
	public final static String KEY_USER = "KEY_USER";

	public final static String APP_PACKAGE = "com.meldavex.stars";

	public final static String API_KEY = "YOUR_API_KEY";
	public static final String API_TOKEN = "YOUR_API_TOKEN";
	public final static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

	public static final int MODE_DEFAULT = 0;
	/**
	 * TIMEOUT_SECONDS, SHORT_TIMEOUT and LONG_TIMEOUT are plain ints with no unit type, so each
	 * caller applies its own unit.
	 */
	public static final int TIMEOUT_SECONDS = 10;

	public final static int MAX_ITEMS = 20;

	public final static int MIN_COUNT = 3;
	public final static int PREFETCH_COUNT = 6;
	public final static int CACHE_SIZE = 30;
	public static final int QUEUE_SIZE = 20;
	public static final int DELAY_MILLIS = 2000;

	public static final int WINDOW_SIZE = 30;

	public static final int PAGE_STEP = 10;
	public static final int MAX_DELAY = 300;

	public static final int THRESHOLD = 50;
	public static final int HOURS_LIMIT = 24;

	public static final int MAX_LENGTH = 40;

	public static final int SHORT_TIMEOUT = 30;
	public static final int LONG_TIMEOUT = 60;
	public static final int THREAD_COUNT = 4;
	public static final int MAX_RETRIES = 100;
	public static final int MAX_CONNECTIONS = 20;

	public static final int MIN_LEVEL = 2;
	public static final double RATE_LIMIT = 10.0;
}
