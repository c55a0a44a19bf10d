/*
 * Adds an address as a Callable: execute sends province, city, district and street through
 * userApi, has the controller check the reply and parses its data string into an Address.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Address;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$39 implements Callable {
  final TaskController controller;
  final String province;
  final String city;
  final String district;
  final String street;
  
  TaskController$39(TaskController controller, String province, String city, String district, String street) {
    this.controller = controller;
    this.province = province;
    this.city = city;
    this.district = district;
    this.street = street;
  }
  
  public Address execute() throws Exception {
    // No part is checked for null or empty here; the strings go out as given.
    JSONObject json = controller.userApi.addAddress(province, city, district, street);
    controller.checkResponse(json);
    return JsonUtils.fromJson(json.getString("data"), Address.class);
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
