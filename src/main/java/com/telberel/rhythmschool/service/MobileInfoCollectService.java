/*
 * Uploads a device report to the server as a Feedback of type 2 each time the service is started.
 * send fills the feedback with the saved user's id and phone, the app version name, the phone
 * model and the text from buildSystemInfo. It then enqueues the call with error display off, and
 * the callback only logs on success. onDestroy cancels the last upload, if one was made.
 */
package com.telberel.rhythmschool.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.orhanobut.logger.Logger;
import com.telberel.rhythmschool.utils.AppUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.Feedback;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.SystemApi;

import retrofit2.Call;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MobileInfoCollectService extends Service {

  private static final SystemApi systemApi =
      ApiUtils.getService(SystemApi.class);

  /**
   * Only the latest call is held; onDestroy cancels it, which drops an upload that is still in
   * flight.
   */
  private Call<ServerResponse<Void>> uploadCall;
  private ServerResponseCallback<Void> uploadCallback = new ServerResponseCallback<Void>() {
    @Override public void handleResult(boolean success, ServerResponse<Void> response) {
      if (success) {
        Logger.d("上传手机信息成功");
      }
    }
  };

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    send();
    return super.onStartCommand(intent, flags, startId);
  }

  private void send() {
    Feedback feedback = new Feedback();
    UserInfo user = UserManager.loadUserInfo();
    // With no saved user, nothing is sent and uploadCall keeps its earlier value.
    if (user == null) return;
    feedback.setUserId(user.getId());
    feedback.setContact(user.getPhone());
    feedback.setRetroaction(buildSystemInfo());
    feedback.setVersion(AppUtils.getVersionName());
    feedback.setPhoneModels(android.os.Build.MODEL);
    feedback.setType(2);
    Logger.d(feedback.toString());
    uploadCall = systemApi.createFeedback(feedback);
    uploadCallback.setShowError(false);
    uploadCall.enqueue(uploadCallback);
  }

  @Nullable @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public void onDestroy() {
    if (uploadCall != null) uploadCall.cancel();
    super.onDestroy();
  }

  /**
   * 拼接当前时间、设备信息和系统版本
   */
  public static String buildSystemInfo() {
    Date now = new Date(System.currentTimeMillis());
    // The pattern gives a four-digit year, then two-digit month, day, 24-hour hour, minute and
    // second, in the device's default time zone.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    String nowTime = simpleDateFormat.format(now);
    String id = Build.ID;//设备ID
    String brand = Build.BRAND;//手机厂商
    String model = Build.MODEL;//手机型号
    String product = Build.PRODUCT;//产品型号
    String device = Build.DEVICE;//设备型号
    String osVersion = "Android " + android.os.Build.VERSION.RELEASE;//系统版本
    // The result is a header line with the time, then six newline-separated label and value lines,
    // then the app version line.
    String result = "_______  系统信息  " + nowTime + " ______________";
    result += "\n设备ID             :" + id;
    result += "\n手机厂商            :" + brand;
    result += "\n手机型号            :" + model;
    result += "\n产品型号            :" + product;
    result += "\n设备型号            :" + device;
    result += "\n系统版本            :" + osVersion;
    // This version text is fixed and does not follow AppUtils.getVersionName().
    result += "\nApp版本            :律动校园 - v2.1.6";
    return result;
  }
}
