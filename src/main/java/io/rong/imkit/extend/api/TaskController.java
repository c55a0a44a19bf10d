/*
 * Singleton that runs the RongYunApi calls as callables handed to
 * AbsTaskController.submitCallable. Each callable fetches the reply JSON and checks its status. It
 * then parses the data field into a model, which is submitted with the caller's callback and
 * caller object.
 */
package io.rong.imkit.extend.api;

import com.meldavex.stars.controller.AbsTaskController;
import com.meldavex.stars.controller.TaskExecutor;
import com.meldavex.stars.model.Like;
import com.meldavex.stars.utils.JsonUtils;
import com.meldavex.stars.utils.Logger;

import io.rong.imkit.extend.model.MessageInfoList;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskController extends AbsTaskController {

    /**
     * Holder class: the instance is built on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once across threads.
     */
    private static final class SingletonHolder {
        static final TaskController INSTANCE = new TaskController();
	}

    public static TaskController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static final String KEY_STATUS = "status";
    public static final String KEY_DATA = "data";
    public static final String KEY_MSG = "msg";

    public static final int STATUS_OK = 0;

    RongYunApi mRongYunApi = new RongYunApi();

    public void getPraiseList(final String groupId, final long userId, final String accessToken, TaskExecutor.TaskCallback<MessageInfoList> callback, Object caller) {
        submitCallable(new Callable<MessageInfoList>() {
			@Override
			public MessageInfoList call() throws Exception {
                JSONObject result = mRongYunApi.getPraiseList(groupId, userId, accessToken);
				// Checking first means an error reply throws with its server message instead of
				// being parsed as data.
				checkStatus(result);
				String data = result.getString(KEY_DATA);
                Logger.error(data);
				MessageInfoList likeList = JsonUtils.fromJson(data, MessageInfoList.class);
				return likeList;
			}
		}, callback, caller);
    }

    public void praise(final String groupId, final String messageId, final long userId, final String accessToken, TaskExecutor.TaskCallback<Like> callback, Object caller) {
        submitCallable(new Callable<Like>() {
			@Override
			public Like call() throws Exception {
                JSONObject result = mRongYunApi.praise(groupId, messageId, userId, accessToken);
				// Same order as the list call: status first, then the data field parsed into a
				// Like.
				checkStatus(result);
				String data = result.getString(KEY_DATA);
                Logger.error(data);
				Like like = JsonUtils.fromJson(data, Like.class);
				return like;
			}
		}, callback, caller);
    }

    /**
     * Status 0 passes; for example {"status":1,"msg":"denied"} throws
     * IllegalAccessException("denied"), and a reply without a status key throws JSONException from
     * getInt.
     */
    final void checkStatus(JSONObject result) throws JSONException, IllegalAccessException {
		int code = result.getInt(KEY_STATUS);
		if (code != STATUS_OK) {
			String message = result.getString(KEY_MSG);
			throw new IllegalAccessException(message);
        }
	}
}
