/*
 * Opens an existing SQLite message database in the current user's storage folder and writes
 * received messages into its RCT_MESSAGE table. open() rebuilds the path from the files directory,
 * a fixed folder name and the account's user ID. It returns null when no file exists there, and
 * otherwise an instance holding the database opened read-write. Callers insert through that
 * instance and must call close() when done.
 */
package com.meldavex.stars.manager;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.meldavex.stars.StarsApplication;

import java.io.File;

public class MessageDataBaseManager {

    public static final String STORAGE_DIR_NAME = "storage";
    public static final String TABLE_NAME = "RCT_MESSAGE";

    /**
     * Computed at class load, which needs the application instance and its account manager to
     * exist already; open() recomputes it so a user switch picks up the new user's file.
     */
    public static String DATABASE_PATH = buildDatabasePath();

    private static String buildDatabasePath() {
        return StarsApplication.getInstance().getFilesDir()
            .getAbsolutePath() + File.separator + "8w7jv4qb7khky" + File.separator
            + String.valueOf(StarsApplication.getInstance().getAccountManager().getUserId())
            + File.separator + STORAGE_DIR_NAME;
    }

    private static final int DIRECTION_RECEIVE = 1;
    private static final int CATEGORY_VALUE = 3;
    private static final int SEND_STATUS_SENT = 30;
    private static final int STATUS_UNREAD = 1;
    private static final int STATUS_READ = 2;

    private static final String VOICE_CLAZZ_NAME = "RC:VcMsg";

    /**
     * Indices 0 to 17 follow declaration order, and toString yields the column name so a constant
     * can be concatenated straight into SQL text.
     */
    public enum Column {
        ID("id", 0),
        /**
         * 目标用户id
         */
        TARGET_ID("target_id", 1),
        /**
         * 消息列表类别
         */
        CATEGORY_ID("category_id", 2),
        /**
         * 消息方向
         */
        MESSAGE_DIRECTION("message_direction", 3),
        /**
         * 状态
         */
        READ_STATUS("read_status", 4),
        /**
         * 消息接收时间
         */
        RECEIVE_TIME("receive_time", 5),
        /**
         * 消息发送时间
         */
        SEND_TIME("send_time", 6),
        /**
         * 消息类名
         */
        CLAZZ_NAME("clazz_name", 7),
        CONTENT("content", 8),
        /**
         * 发送时状态
         */
        SEND_STATUS("send_status", 9),
        SENDER_ID("sender_id", 10),
        /**
         * 扩展字段
         */
        EXTRA_CONTENT("extra_content", 11),
        EXTRA_COLUMN1("extra_column1", 12),
        EXTRA_COLUMN2("extra_column2", 13),
        EXTRA_COLUMN3("extra_column3", 14),
        EXTRA_COLUMN4("extra_column4", 15),
        EXTRA_COLUMN5("extra_column5", 16),
        EXTRA_COLUMN6("extra_column6", 17);

        public int columnIndex;

        public String columnName;

        Column(String name, int index) {
            columnName = name;
            columnIndex = index;
        }

        @Override
        public String toString() {
            return columnName;
        }
    }

    private SQLiteDatabase database;

    private MessageDataBaseManager() {
        // OPEN_READWRITE without a create flag only succeeds on a database file that already
        // exists, which open() checks first.
        database = SQLiteDatabase.openDatabase(DATABASE_PATH, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public long insertMessage(String targetId, long receiveTime, long sentTime,
                              String clazzName, String content, String senderId) {

        ContentValues values = new ContentValues();

        values.put(Column.TARGET_ID.columnName, targetId);
        // Every row is stored as a received message in category 3 with send status 30, and the
        // first three extra columns always get 1, 0 and 0.
        values.put(Column.CATEGORY_ID.columnName, CATEGORY_VALUE);
        values.put(Column.MESSAGE_DIRECTION.columnName, DIRECTION_RECEIVE);
        // Voice messages (class RC:VcMsg) are stored as already read; every other class starts
        // unread.
        values.put(Column.READ_STATUS.columnName, VOICE_CLAZZ_NAME.equals(clazzName)
                ? STATUS_READ : STATUS_UNREAD);
        values.put(Column.RECEIVE_TIME.columnName, receiveTime);
        values.put(Column.SEND_TIME.columnName, sentTime);
        values.put(Column.CLAZZ_NAME.columnName, clazzName);
        values.put(Column.CONTENT.columnName, content);
        values.put(Column.SEND_STATUS.columnName, SEND_STATUS_SENT);
        values.put(Column.SENDER_ID.columnName, senderId);
        values.put(Column.EXTRA_COLUMN1.columnName, 1);
        values.put(Column.EXTRA_COLUMN2.columnName, 0);
        values.put(Column.EXTRA_COLUMN3.columnName, 0);

        // Returns the new row ID, or -1 if SQLite rejects the insert.
        return database.insert(MessageDataBaseManager.TABLE_NAME, null, values);
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }

    public static MessageDataBaseManager open() {
        DATABASE_PATH = buildDatabasePath();
        File dataBase = new File(DATABASE_PATH);

        if (dataBase.exists()) {
            return new MessageDataBaseManager();
        }

        return null;

    }
}
