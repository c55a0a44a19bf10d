/*
 * Maps numeric error codes to user-facing message strings held in a static SparseArray that is
 * filled once when the class loads. Callers look a code up with messages.get, which returns null
 * for any code not listed.
 */
package com.meldavex.stars.controller;

import android.util.SparseArray;

public class Errors {

    /**
     * The capacity of 21 equals the number of codes put below, so filling the array needs no
     * growth.
     */
    public static SparseArray<String> messages = new SparseArray<>(21);

    static {
        messages.put(1000, "系统错误");
        messages.put(1001, "错误的APIKEY和SECRET");
        messages.put(1002, "错误的access_token");
        messages.put(1100, "缺少参数");
        messages.put(1101, "注册手机号码已经存在");
        messages.put(1102, "用户密码错误");
        messages.put(1103, "验证码错误");
        messages.put(1104, "用户信息不存在");
        messages.put(1105, "没有访问权限");
        messages.put(1106, "用户已经拥有该标签");
        messages.put(1200, "标签信息不存在");
        messages.put(1300, "房间不存在");
        messages.put(1301, "用户已经加入房间");
        messages.put(1302, "房主不必加入房间");
        messages.put(1303, "创建房间失败");
        messages.put(1304, "房间名不能为空");
        messages.put(1305, "房间已经存在");
        messages.put(1306, "房间已满员");
        messages.put(1400, "内存不存在");
        messages.put(1401, "发布内容不能为空");
        messages.put(1500, "上传图片格式不正确");
    }
}
