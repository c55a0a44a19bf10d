/*
 * Sends roomId and value through the RongYun API's updateGroupName call. A non-zero status becomes
 * an IllegalAccessException carrying the server's msg; otherwise the result is true, so the task
 * never yields false.
 */
package com.meldavex.stars.controller;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$100 implements Callable<Boolean> {

    final TaskController controller;
    final long roomId;
    final String value;

    TaskController$100(TaskController controller, long roomId, String value) {
        this.controller = controller;
        this.roomId = roomId;
        this.value = value;
    }

    @Override
    public Boolean call() throws Exception {
        return submitRequest();
    }

    public Boolean submitRequest() throws Exception {
        JSONObject o = controller.rongYunApi.updateGroupName(roomId, value);
        if (o.getInt("status") != 0) {
            String msg = o.getString("msg");
            throw new IllegalAccessException(msg);
        }
        return true;
    }
}
