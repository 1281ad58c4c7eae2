/*
 * Displays a sign-in QR code for the course named in the intent and regenerates it every five
 * seconds. Each generation scans nearby Wi-Fi BSSIDs and packs them into SignQrCodeContent
 * together with a timestamp in seconds, corrected by the stored time difference, and a hash of
 * that timestamp. The content is serialized with Gson and rendered as a bitmap. A one-second
 * countdown in tvTimer runs beside the refresh loop, and both loops keep rescheduling on their
 * view until the bound field becomes null.
 */
package com.telberel.rhythmschool.client.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import butterknife.BindView;

import com.google.gson.Gson;
import com.telberel.rhythmschool.R;
import com.telberel.rhythmschool.client.common.base.activity.BaseActivity;
import com.telberel.rhythmschool.client.common.bean.SignQrCodeContent;
import com.telberel.rhythmschool.utils.AppPreferences2;
import com.telberel.rhythmschool.utils.HashUtils;
import com.telberel.rhythmschool.utils.ToastUtils;
import com.telberel.rhythmschool.utils.WifiUtils;

import java.util.List;

public class GenerateQRCodeActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.tv_timer)
    TextView tvTimer;

    private String courseTitle;

    private final Gson gson=new Gson();


    private final io.reactivex.disposables.CompositeDisposable disposables=new io.reactivex.disposables.CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_qrcode);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        courseTitle = intent.getStringExtra("course_title");
        init();
    }

    private void init() {
        setTitle(courseTitle);
        startRefreshCycle();
    }

    // 每5秒重新生成一次二维码
    private void startRefreshCycle() {
        // The first code is drawn at once. The posted runnable then redraws it and reposts itself
        // every 5000 ms, and it stops once ivQrCode has been cleared.
        generateQrCode();
        if (ivQrCode != null) {
            ivQrCode.postDelayed(new Runnable() {
                @Override
                public void run() {
                    generateQrCode();
                    if(ivQrCode != null)
                        ivQrCode.postDelayed(this,5000);
                }
            },5000);
        }

        startTimer();
    }

    private void startTimer() {
        final int oneSecInterval=1000;
        if (tvTimer != null) {
            // The countdown starts at 5 to match the 5000 ms refresh period, and the current
            // number is kept in the view's tag.
            int init=5;
            tvTimer.setText(getString(R.string.generate_qr_code_timer,init));
            tvTimer.setTag(init);
            tvTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tvTimer != null) {
                        // The ternary reads as: a null tag gives 0, otherwise the tag minus 1.
                        // Trace: from tag 5 it shows 4, then 3, 2 and 1. At tag 1 the value is 0,
                        // so the else branch shows and stores 5 again, which gives a repeating
                        // 5-4-3-2-1 cycle. A missing tag also lands in the reset branch.
                        int value = tvTimer.getTag() == null ? 0 : (Integer) tvTimer.getTag() - 1;
                        if (value > 0) {
                            tvTimer.setText(getString(R.string.generate_qr_code_timer, value));
                            tvTimer.setTag(value);
                            tvTimer.postDelayed(this, oneSecInterval);
                        } else {
                            tvTimer.setText(getString(R.string.generate_qr_code_timer, init));
                            tvTimer.setTag(init);
                            tvTimer.postDelayed(this, oneSecInterval);
                        }
                    }
                }
            }, oneSecInterval);
        }
    }

    @SuppressLint("CheckResult")
    private void generateQrCode() {
        WifiUtils.scanBssidsObservable().subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleWifiList((List<String>) o);
            }

            public void handleWifiList(List<String> wifiList) throws Exception {
                if (!wifiList.isEmpty()) {
                    if (ivQrCode != null) {
                        SignQrCodeContent bean = new SignQrCodeContent();
                        // The timestamp is in whole seconds. A clock of 10,500 ms plus a stored
                        // difference of 2,000 ms gives 12, because integer division drops the
                        // remainder.
                        bean.setDate((System.currentTimeMillis() + AppPreferences2.getTimeDifference()) / 1000);
                        bean.setLoc_array(wifiList);
                        // The check code is derived only from the date field and a fixed string,
                        // so it changes whenever the second value changes.
                        bean.setCheckcode(HashUtils.hash(bean.getDate() + "CHECKCODE_SALT"));

                        String json = gson.toJson(bean);

                        try {
                            Bitmap bitmap = com.github.sumimakito.awesomeqr.AwesomeQRCode.create(json, 700, 10, 0.7f, Color.BLACK, Color.WHITE, null, false, true);
                            ivQrCode.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // An empty scan leaves the previous QR image in place and only warns the user.
                    ToastUtils.warning("当前没有扫描到WIFI列表，生成二维码无效");
                }
            }
        });
    }
}
