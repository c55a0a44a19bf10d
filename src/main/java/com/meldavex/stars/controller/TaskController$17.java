/*
 * Fetches one page of Content items for a user id through roomApi.getContents, using page and
 * pageSize as given, and returns them as a List<Content>.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Content;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$17 implements Callable {
    final TaskController controller;
    final long userId;
    final int page;
    final int pageSize;

    TaskController$17(TaskController controller, long userId, int page, int pageSize) {
        this.controller = controller;
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public Object call() throws Exception {
        return fetchContentList();
    }

    public List<Content> fetchContentList() throws Exception {
        JSONObject json = this.controller.roomApi.getContents(this.userId, this.page, this.pageSize);
        this.controller.checkResponse(json);
        // The data value is the array itself here, with no items wrapper, so it is passed straight
        // to JsonUtils with the TaskController$17$1 type token.
        return JsonUtils.fromJson(json.getString("data"), new TaskController$17$1(this).getType());
    }
}
