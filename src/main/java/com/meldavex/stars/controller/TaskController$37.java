/*
 * Updates a stored address as a Callable: execute sends the four address parts and the addressId
 * through userApi, has the controller check the reply and returns the Address parsed from its data
 * string.
 */
package com.meldavex.stars.controller;

import com.meldavex.stars.model.Address;
import com.meldavex.stars.utils.JsonUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

class TaskController$37 implements Callable {
  final TaskController controller;
  final String province;
  final String city;
  final String district;
  final String street;
  /**
   * Sent as the last argument of updateAddress, after the street.
   */
  final long addressId;
  
  TaskController$37(TaskController controller, String province, String city, String district, String street, long addressId) {
    this.controller = controller;
    this.province = province;
    this.city = city;
    this.district = district;
    this.street = street;
    this.addressId = addressId;
  }
  
  public Address execute() throws Exception {
    JSONObject json = controller.userApi.updateAddress(province, city, district, street, addressId);
    controller.checkResponse(json);
    return JsonUtils.fromJson(json.getString("data"), Address.class);
  }
  
  public Object call() throws Exception {
    return execute();
  }
}
