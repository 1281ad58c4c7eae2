/*
 * Runs as a foreground service that reports the app's state to the server as a heartbeat. Each
 * start sends one report at once. After that, every 25 seconds while running is true, it sends
 * another report on the main thread, first setting the state to 3 when the app is not in the
 * foreground. AppStateEvent posts on EventBus change the state and the running flag, and may
 * trigger an extra report. The state, flag, pending call and subscriptions are static, so every
 * instance and the static reportAppState share them.
 */
package com.telberel.rhythmschool.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.orhanobut.logger.Logger;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.App;
import com.telberel.rhythmschool.client.main.MainActivity;
import com.telberel.rhythmschool.event.AppStateEvent;
import com.telberel.rhythmschool.utils.AppUtils;
import com.telberel.rhythmschool.utils.ServerResponseCallback;
import com.telberel.rhythmschool.utils.UserManager;
import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.ServerResponse;
import com.telberel.server_api.domain.AppState;
import com.telberel.server_api.domain.UserInfo;
import com.telberel.server_api.service.SystemApi;

import retrofit2.Call;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppStateService extends Service {
  public static final String TAG = "AppStateService";
  /**
   * These are static, so the values are shared across service instances; onCreate sets running
   * again after an earlier instance's onDestroy.
   */
  private static boolean running = true;
  /**
   * The state code sent to the server. It starts at 1 and is changed by the heartbeat and by
   * AppStateEvent.
   */
  private static int state = 1;
  public static final Integer heartbeatInterval = 25;

  private static final SystemApi systemApi =
      ApiUtils.getService(SystemApi.class);
  /**
   * Holds the heartbeat subscriptions. clear in onDestroy disposes each one and leaves the
   * container usable for the next start.
   */
  private static final CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Only the most recent report's call is kept, so onDestroy can cancel only that one.
   */
  private static Call<ServerResponse<Void>> stateCall;
  /**
   * The result is ignored, and reportAppState turns off error display on this callback before each
   * send.
   */
  private static ServerResponseCallback<Void> stateCallback = new ServerResponseCallback<Void>() {
    @Override public void handleResult(boolean success, ServerResponse<Void> response) {
    }
  };
  private NotificationManager mNotificationManager;

  @Override public void onCreate() {
    super.onCreate();
    running = true;
    // Pairs with the unregister in onDestroy; updateAppState receives AppStateEvent posts only
    // between the two.
    EventBus.getDefault().register(this);
  }

  @Nullable @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    // Each start adds a new interval subscription to disposables. Earlier ones keep running until
    // onDestroy clears them.
    startHeartbeat();
    showForegroundNotification();
    // The base implementation returns START_STICKY, so the system may recreate the service after
    // killing it and call onStartCommand again with a null intent.
    return super.onStartCommand(intent, flags, startId);
  }

  @Override public void onDestroy() {
    running = false;
    if (stateCall != null) {
      stateCall.cancel();
    }
    stopForeground(true);
    EventBus.getDefault().unregister(this);
    disposables.clear();
    super.onDestroy();
  }

  private void showForegroundNotification() {
    String channelId = "在线状态";
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel(channelId,
          "律动校园", NotificationManager.IMPORTANCE_DEFAULT);
      channel.setLightColor(Color.GREEN);
      getNotificationManager().createNotificationChannel(channel);
    }
    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),
        channelId);
    builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
        .setContentTitle("律动校园")
        .setSmallIcon(R.mipmap.ic_launcher)
        .setWhen(System.currentTimeMillis());

    builder.setSmallIcon(R.mipmap.ic_launcher);
    builder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
    builder.setContentIntent(createContentIntent());
    Notification notification = builder.build();
    notification.flags = Notification.FLAG_SHOW_LIGHTS;
    // Notification id 1 marks this foreground notification; startForeground needs a non-zero id.
    startForeground(1, notification);
  }

  private NotificationManager getNotificationManager() {
    if (mNotificationManager == null) {
      mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
    return mNotificationManager;
  }

  private PendingIntent createContentIntent() {
    Intent resultIntent = new Intent(this, MainActivity.class);
    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
    stackBuilder.addParentStack(MainActivity.class);
    stackBuilder.addNextIntent(resultIntent);
    // FLAG_UPDATE_CURRENT keeps the tap intent usable for every tap.
    return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private void startHeartbeat() {
    reportAppState();
    disposables.add(Observable.interval(heartbeatInterval, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer() {
          @Override public void accept(Object o) throws Exception {
            if (running) {
              // The foreground check decides only whether state becomes 3; in the foreground, the
              // current state is sent unchanged.
              if (AppUtils.isAppInForeground()) {
                reportAppState();
              } else {
                state = 3;
                reportAppState();
              }
            }
          }
        }));

    App.getInstance().isReady();
  }

  private static void reportAppState() {
    try {
      UserInfo user = UserManager.loadUserInfo();
      // With no user id or no access token, the report is skipped without any message.
      if (user == null || TextUtils.isEmpty(user.getId())
          || TextUtils.isEmpty(UserManager.loadAccessToken())) return;
      AppState appState = new AppState();
      appState.setId(user.getId());
      appState.setAppState(state);
      Logger.d(appState.toString());
      stateCall = systemApi.changeAppState(appState);
      stateCallback.setShowError(false);
      stateCall.enqueue(stateCallback);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Example: with state 1, an event with code 2 and isReq true sends 2 at once. An event with code
   * 3 and isReq false sets running to false and sends 3 once. After that, ticks send nothing until
   * an event with isReq true sets running again.
   */
  @Subscribe public void updateAppState(AppStateEvent appStateEvent) {
    Logger.d("app state === " + appStateEvent.toString());
    // Sends only for a changed code with isReq true; repeating the current code sends nothing
    // here.
    if (appStateEvent.getCode() != state && appStateEvent.isReq()) {
      state = appStateEvent.getCode();
      reportAppState();
    }
    running = appStateEvent.isReq();
    state = appStateEvent.getCode();
    if(!running && state == 3) {
      reportAppState();
    }
  }
}
