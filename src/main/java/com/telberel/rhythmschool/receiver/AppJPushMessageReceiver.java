/*
 * Passes each JPush alias operation result to the shared JPushAliasManager, then lets the base
 * receiver handle it, so the manager always sees the result first.
 */
package com.telberel.rhythmschool.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.telberel.rhythmschool.utils.JPushAliasManager;

public class AppJPushMessageReceiver extends JPushMessageReceiver {

  @Override public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    JPushAliasManager.getInstance().onAliasOperatorResult(context, jPushMessage);
    super.onAliasOperatorResult(context, jPushMessage);
  }
}
