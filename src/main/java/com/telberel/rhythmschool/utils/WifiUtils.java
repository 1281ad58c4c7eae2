/*
 * Gathers the BSSIDs of Wi-Fi networks near the device and checks them against a stored list.
 * scanWifiResults reads the last scan results, collectBssids puts the connected BSSID first and
 * then normalizes each scan entry, and scanBssidsObservable chains the two steps. toJson and
 * fromJson turn a BSSID list into a JSON array and back through the one shared Gson instance.
 * containsAny tests a semicolon-separated string against such a list.
 */
package com.telberel.rhythmschool.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telberel.rhythmschool.client.common.base.App;
import com.telberel.rhythmschool.client.common.base.AppPermissions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiUtils {


    private static Gson gson = new Gson();

    /**
     * 搜索到的Wifi热点列表
     */
    private static List<String> collectBssids(@NonNull List<ScanResult> wifiScanResults) {
        // The connected BSSID from AppUtils.getWifiBssid is already stripped and uppercased, so it
        // appears twice when it is also in the scan results; the list length is the scan count
        // plus at most one.
        List<String> wifiSsidList = new ArrayList<>();
        String bssid = AppUtils.getWifiBssid();
        if (!TextUtils.isEmpty(bssid)) {
            wifiSsidList.add(bssid);
        }
        if (!wifiScanResults.isEmpty()) {
            for (ScanResult wifiScanResult : wifiScanResults) {
                // A scan entry without a BSSID is kept as an empty string; other entries lose
                // their colons and are uppercased, the same form getWifiBssid returns.
                wifiSsidList.add(TextUtils.isEmpty(wifiScanResult.BSSID) ? "" : wifiScanResult.BSSID.replace(":", "").toUpperCase());
            }
        }
        return wifiSsidList;
    }

    @NonNull
    public static String toJson(@NonNull List<String> bssids) {
        return gson.toJson(bssids);
    }

    @Nullable
    public static List<String> fromJson(@NonNull String json) {
        // The anonymous TypeToken subclass keeps the List<String> element type, which erasure
        // would otherwise lose; Gson returns null for empty input, hence the @Nullable.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static io.reactivex.Observable<List<String>> scanBssidsObservable() {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<List<ScanResult>>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<List<ScanResult>> e) throws Exception {
                // The scan runs inside the callback given to Observable.create and its result is handed to
                // e.onNext; the next step maps that list through collectBssids.
                e.onNext(scanWifiResults());
                e.onComplete();
            }
        })
                .map(new io.reactivex.functions.Function<List<ScanResult>, List<String>>() {
                    @Override
                    public List<String> apply(List<ScanResult> scanResults) throws Exception {
                        return collectBssids(scanResults);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private static List<ScanResult> scanWifiResults() {
        try {
            if (com.yanzhenjie.permission.AndPermission.hasPermissions(App.getAppContext(), AppPermissions.WIFI_SCAN)) {
                WifiManager manager = (WifiManager) App.getAppContext().getApplicationContext().
                        getSystemService(Context.WIFI_SERVICE);
                if (manager == null) {
                    return Collections.emptyList();
                }
                // Wi-Fi is switched on when it is off, but the results are read straight away, so
                // a list taken just after enabling may be empty.
                if (!manager.isWifiEnabled()) {
                    manager.setWifiEnabled(true);
                }
                return manager.getScanResults();
            } else {
                return Collections.emptyList();
            }
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    public static boolean containsAny(@Nullable String bssids, @Nullable List<String> wifiList) {
        if (bssids == null || TextUtils.isEmpty(bssids) || wifiList == null)
            return false;
        // "A;B" splits into "A" and "B"; the first piece equal to any list entry under
        // ObjectUtils.equals returns true, and null or empty input returns false before splitting.
        String[] bssidArray = bssids.split(";");
        for (String anArray : bssidArray) {
            for (String string : wifiList) {
                if (ObjectUtils.equals(anArray, string)) {
                    return true;
                }
            }
        }
        return false;
    }
}
