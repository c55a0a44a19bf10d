/*
 * Reads notification counts from userApi.getNotifyCount, taking the object at data.notify and
 * parsing its entries under keys 1 to 4 into NotifyCount models tagged with their key.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.NotifyCount;
import com.meldavex.stars.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$29 implements Callable {
    final TaskController controller;

    TaskController$29(TaskController controller) {
        this.controller = controller;
    }

    @Override
    public Object call() throws Exception {
        return fetchNotifyCounts();
    }

    public List<NotifyCount> fetchNotifyCounts() throws Exception {
        JSONObject response = this.controller.userApi.getNotifyCount();
        this.controller.checkResponse(response);
        JSONObject json = response.getJSONObject("data").getJSONObject("notify");
        List<NotifyCount> arrayList = new ArrayList(4);
        // Each key must be present, because org.json's getString throws JSONException for a
        // missing one, so a reply lacking any of the four fails the whole call.
        NotifyCount notifyCount = JsonUtils.fromJson(json.getString("2"), NotifyCount.class);
        notifyCount.setKey("2");
        NotifyCount notifyCount2 = JsonUtils.fromJson(json.getString("3"), NotifyCount.class);
        notifyCount2.setKey("3");
        NotifyCount notifyCount3 = JsonUtils.fromJson(json.getString("4"), NotifyCount.class);
        notifyCount3.setKey("4");
        NotifyCount notifyCount4 = JsonUtils.fromJson(json.getString("1"), NotifyCount.class);
        notifyCount4.setKey("1");
        // List order is 2, 3, 4, 1, not numeric, so a caller indexing the list finds key 2 at
        // index 0 and key 1 at index 3.
        arrayList.add(notifyCount);
        arrayList.add(notifyCount2);
        arrayList.add(notifyCount3);
        arrayList.add(notifyCount4);
        return arrayList;
    }
}
