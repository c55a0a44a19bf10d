/*
 * Fetches one page of comments for a user id through contentApi.getComments and returns the data
 * array parsed as a List<Comment>.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Comment;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$24 implements Callable {
    final TaskController controller;
    final long userId;
    final int page;
    final int pageSize;

    TaskController$24(TaskController controller, long userId, int page, int pageSize) {
        this.controller = controller;
        this.userId = userId;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public Object call() throws Exception {
        return fetchCommentList();
    }

    public List<Comment> fetchCommentList() throws Exception {
        // page and pageSize go straight through with no range check here, so values such as zero
        // or negative numbers reach the API as given.
        JSONObject json = this.controller.contentApi.getComments(this.userId, this.page, this.pageSize);
        this.controller.checkResponse(json);
        return JsonUtils.fromJson(json.getString("data"), new TaskController$24$1(this).getType());
    }
}
