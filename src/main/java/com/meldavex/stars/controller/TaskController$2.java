/*
 * Fetches the tags of one category through tagApi.getTagList and returns the reply's data array
 * parsed as a List<Tag>.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Tag;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$2 implements Callable {
    final TaskController controller;
    final int categoryId;

    TaskController$2(TaskController controller, int categoryId) {
        this.controller = controller;
        this.categoryId = categoryId;
    }

    @Override
    public Object call() throws Exception {
        return fetchTagList();
    }

    public List<Tag> fetchTagList() throws Exception {
        JSONObject json = this.controller.tagApi.getTagList(this.categoryId);
        this.controller.checkResponse(json);
        // A new TaskController$2$1 is built on each call only to supply the generic List<Tag>
        // type, which a Class object cannot express.
        return JsonUtils.fromJson(json.getString("data"), new TaskController$2$1(this).getType());
    }
}
