/*
 * Callable whose call defers to execute; page and pageSize go out unchanged, the controller checks
 * the reply, and the data string becomes a List of Wallet.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Wallet;
import com.meldavex.stars.utils.JsonUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Loads one page of wallets through userApi.getWalletRecords.
 */
class TaskController$49 implements Callable {
  final TaskController controller;
  final int page;
  final int pageSize;
  
  TaskController$49(TaskController controller, int page, int pageSize) {
    this.controller = controller;
    this.page = page;
    this.pageSize = pageSize;
  }
  
  public List<Wallet> execute() throws Exception {
    JSONObject json = controller.userApi.getWalletRecords(page, pageSize);
    controller.checkResponse(json);
    // The TaskController$49$1 token keeps the Wallet element type that erasure would drop.
    return JsonUtils.fromJson(json.getString("data"), new TaskController$49$1(this).getType());
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
