/*
 * Requests an IM token for a user from the auth service and extracts the host part of a URL.
 * requestImToken sends the platform, device id, uid and user name asynchronously, then passes the
 * token string from the JSON reply to the callback. extractHost emits the host of a URL through an
 * Observable that runs on an io thread and delivers on the main thread.
 */
package com.telberel.rhythmschool.utils;

import com.telberel.rhythmschool.client.common.base.App;
import com.telberel.server_api.ApiClient;
import com.telberel.server_api.service.AuthApi;
import com.telberel.server_api.domain.RequestToken;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImTokenUtils {
    /**
     * Called only after a successful response whose JSON has a token field; neither a network
     * failure nor a bad reply calls it.
     */
    public interface TokenCallback {
        /**
         * 拿到token
         */
        void onTokenReceived(String token);
    }

    private static final AuthApi imService;

    static {
        // Created once when the class loads and reused by every request.
        imService = ApiClient.getService(AuthApi.class);
    }

    /**
     * Holds the most recent request; each call to requestImToken replaces it.
     */
    private static Call<ResponseBody> pendingCall;

    /**
     * 请求im token
     */
    public static void requestImToken(long uid, String userName, TokenCallback callback) {

        RequestToken requestToken = new RequestToken();
        requestToken.setPlatform_id("android");
        requestToken.setDevice_id(AppUtils.getAndroidId(App.getAppContext()));
        requestToken.setUid(uid);
        requestToken.setUser_name(userName);

        com.orhanobut.logger.Logger.d("request im token ==== " + requestToken.toString());
        pendingCall = imService.grantToken(requestToken);
        // enqueue returns at once, and the response is handled later in the callbacks below.
        pendingCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                com.orhanobut.logger.Logger.d(response.toString());
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body and closes it.
                        String body = response.body().string();
                        com.orhanobut.logger.Logger.d("req token ==== received");
                        JSONObject jo = new JSONObject(body);
                        if (callback != null) {

                            // A reply without a token field throws JSONException; the catch below
                            // handles it, so the callback is skipped.
                            String token = jo.getString("token");

                            callback.onTokenReceived(token);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // Network errors are dropped here, so the caller's callback is never invoked.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /**
     * 抽取出 host
     */
    public static Observable<String> extractHost(final String url) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String tempUrl = url.replace("/\\", "");
                tempUrl = tempUrl.replace("http://", "");
                tempUrl = tempUrl.replace("https://", "");
                if (url.contains("192")){
                    emitter.onNext(tempUrl.substring(0,tempUrl.indexOf(":")));

                }else {
                    emitter.onNext(tempUrl.substring(0,tempUrl.indexOf(":")));

                }

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());


    }


}
