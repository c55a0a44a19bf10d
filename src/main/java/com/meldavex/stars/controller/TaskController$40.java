package com.meldavex.stars.controller;

import com.meldavex.stars.StarsApplication;
import com.meldavex.stars.model.Validate;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Submits identity details and id card image keys, then caches the Validate record the server
 * returns.
 */
class TaskController$40 implements Callable {
  final TaskController controller;
  final String realName;
  final String idNumber;
  final String bankName;
  final String bankAccount;
  final String phone;
  final String smsCode;
  
  TaskController$40(TaskController controller, String realName, String idNumber, String bankName, String bankAccount, String phone, String smsCode) {
    this.controller = controller;
    this.realName = realName;
    this.idNumber = idNumber;
    this.bankName = bankName;
    this.bankAccount = bankAccount;
    this.phone = phone;
    this.smsCode = smsCode;
  }
  
  public Boolean execute() throws Exception {
    JSONObject json = controller.userApi.verifyIdentity(realName, idNumber, bankName, bankAccount, phone, smsCode);
    controller.checkResponse(json);
    Validate validate = JsonUtils.fromJson(json.getString("data"), Validate.class);
    // Only reached once the response passes checkResponse and parses, so a failed submission leaves
    // the cached Validate unchanged.
    StarsApplication.getInstance().getAccountManager().setValidate(validate);
    return true;
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
