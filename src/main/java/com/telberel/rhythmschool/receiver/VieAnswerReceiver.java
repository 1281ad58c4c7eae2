/*
 * Parses the broadcast's data extra as JSON into a VieAnswerBean and marks it as a reply. It then
 * launches VieAnswerActivity when the logged-in user's id is in the bean's receiver list. The id
 * compared is the university id followed by the work number, the same form UserInfoDao uses for
 * ease user names.
 */
package com.telberel.rhythmschool.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.telberel.rhythmschool.client.common.VieAnswerActivity;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.domain.UserInfo;

/**
 * Desc:
 * <p>接收抢答广播，当前用户在接收人列表中时打开抢答页面</p>
 */
public final class VieAnswerReceiver extends BroadcastReceiver {
  private final Gson gson = new Gson();

  @Override public void onReceive(Context context, Intent intent) {
    // A null intent or a missing data extra ends here, and nothing happens.
    String data = intent != null ? intent.getStringExtra("data") : null;
    if (data != null) {
        Logger.d("VieAnswerReceiver === " + data);
        if (UserManager.isLoggedIn()) {
          VieAnswerBean vieAnswerBean = gson.fromJson(data, VieAnswerBean.class);
          vieAnswerBean.setReply(true);
          UserInfo user = UserManager.loadUserInfo();
          if (user != null) {
            // For university id 12 and work number 345, the compared id is "12345".
            String token = String.valueOf(user.getUniversityId()) + user.getWorkNo();
            // Each matching entry launches the activity, so an id listed twice launches it twice.
            for (String custid : vieAnswerBean.getRecvUsers()) {
              if (TextUtils.equals(custid, token)) {
                  VieAnswerActivity.Companion companion = VieAnswerActivity.Companion;
                  if (context == null) throw new NullPointerException();
                  companion.launch(context, vieAnswerBean);
              }
            }
          }
        }
      }
  }
}
