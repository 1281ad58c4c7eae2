/*
 * Gets the current time from the HTTP Date header of a server response, either as a "yyyy-MM-dd
 * HH:mm:ss" string or as epoch millis. The value goes to a callback on success, and the request is
 * repeated without limit on network failure. The comparison methods take such a time string and a
 * meeting start, build a sign-in window on the same day, and classify the time as open, not yet
 * open or closed, or describe how long until opening. Day-level ordering comes from
 * compareYearMonthDay, which compares calendar fields in the default time zone.
 */
package com.telberel.rhythmschool.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.telberel.server_api.ApiUtils;
import com.telberel.server_api.service.SystemApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public interface TimestampCallback {
        void onTimestamp(Long timestamp);
    }


    public interface DateStringCallback {
        void onDateString(String d);
    }

    /**
     * A single Retrofit service shared by both time requests.
     */
    private static final SystemApi systemApi = ApiUtils.getService(SystemApi.class);

    /**
     * 通过服务器响应头中的 Date 获取网络时间
     */
    @SuppressLint("StaticFieldLeak")
    public static void webDateTime(final DateStringCallback callback) {
        asyncWebTime(callback);
    }

    /**
     * 获取网络时间
     */
    public static void asyncNetDate() {
        webDateTimeForTimestamp(new TimestampCallback() {
            @Override
            public void onTimestamp(Long timestamp) {
                com.orhanobut.logger.Logger.d("async web date = " + DateUtils.formatMillis(timestamp, "yyyy-MM-dd"));
            }
        });
    }

    private static void asyncWebTime(final DateStringCallback callback) {
        systemApi.getExternalPage()
                .enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                        // A non-2xx response, or one without a Date header, ends here with no
                        // callback and no retry; only onFailure retries.
                        if (response.isSuccessful() && response.raw() != null) {
                            okhttp3.Headers headers = response.raw().headers();

                            if (headers != null && headers.size() > 0) {
                                Date date = headers.getDate("Date");

                                if (date != null) {
                                    com.orhanobut.logger.Logger.d("web date ========= " + DateUtils.format(date, "yyyy-MM-dd HH:mm:ss"));
                                    if (callback != null) {
                                        // The time is formatted to whole seconds; compareDate
                                        // later parses only the leading "yyyy-MM-dd HH:mm" and
                                        // ignores the seconds.
                                        callback.onDateString(DateUtils.format(date, "yyyy-MM-dd HH:mm:ss"));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
                        // Retries at once with the same callback, with no delay or count limit, so
                        // the callback may fire long after the first call.
                        com.orhanobut.logger.Logger.d(t != null ? t.getMessage() : "网络时间校准失败");
                        // 失败后重新请求
                        asyncWebTime(callback);
                    }
                });
    }

    /**
     * @param report            现在时间
     * @param startTime         开始时间
     * @return 1：可签到 2：签到未到时间 3:不可签到
     */
    public static int compareDate(String report, String startTime) {
        // Null sign times select the default window around startTime.
        return compareDate(report, startTime, null, null);
    }

    public static int compareDate(String report, String startTime, String signStartTime, String signEndTime) {
        // This pattern reads only year to minute. Trailing text such as ":ss" from the web time is
        // ignored, and a parse failure lands in the catch, giving 3.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            Date reportTime = sdf.parse(report);
            // Turns a newline-plus-two-tabs separator between date and time into a space so the
            // pattern matches.
            startTime = startTime.replace("\n\t\t", " ");
            Date startDate = sdf.parse(startTime);
            if (compareYearMonthDay(reportTime, startDate) == 1) {
                // startTO ends up holding the window's closing time and endTO its opening time.
                String startTO = signEndTime;
                String endTO = signStartTime;
                // Default window example: a 09:00 start gives endTO 08:50 and startTO 09:30. If
                // only one of the sign times is empty, parsing it fails and the method returns 3
                // from the catch.
                if (TextUtils.isEmpty(signStartTime) && TextUtils.isEmpty(signEndTime)) {
                    // 未设置签到时间时：开始前10分钟到开始后30分钟
                    Calendar newstart = Calendar.getInstance();
                    Calendar newend = Calendar.getInstance();

                    newstart.setTime(startDate);
                    newstart.add(Calendar.MINUTE, 30);

                    newend.setTime(startDate);
                    newend.add(Calendar.MINUTE, -10);

                    startTO = sdf.format(newstart.getTime());
                    endTO = sdf.format(newend.getTime());
                }
                Date startDateTO = sdf.parse(startTO);
                Date endDateTO = sdf.parse(endTO);
                //在签到时间内
                if (reportTime.after(endDateTO) && reportTime.before(startDateTO)) {
                    // Both ends count as open. With the 08:50 to 09:30 window, 09:10 gives 1,
                    // 08:50 and 09:30 give 1, 08:45 gives 2, and 09:31 gives 3.
                    return 1;
                } else if (reportTime.equals(endDateTO) || reportTime.equals(startDateTO)) {
                    //等于签到生效时间或失效时间
                    return 1;

                } else {
                    //在签到时间之外

                    if (reportTime.before(endDateTO)) {
                        //签到生效时间之前
                        return 2;
                    } else {
                        //签到失效时间之后
                        return 3;
                    }
                }
            } else if (compareYearMonthDay(reportTime, startDate) == 3) {
                // A report on a later day than the start counts as closed.
                return 3;
            } else if (compareYearMonthDay(reportTime, startDate) == 2) {
                // A report on an earlier day counts as not yet open.
                return 2;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every branch above returns, so this is reached only after an exception; unparsable input
        // reads as closed.
        return 3;
    }


    /**
     * Uses the same day and window rules as compareDate but returns text relative to the report
     * time instead of a code. It gives the time until the window opens when earlier on the same
     * day, or the time until the start when on an earlier day. It returns null when the window is
     * open or closed, the day is later, or parsing fails.
     */
    public static String getCompareDateTime(String report, String startTime, String signStartTime, String signEndTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            Date reportTime = sdf.parse(report);
            startTime = startTime.replace("\n\t\t", " ");
            Date startDate = sdf.parse(startTime);
            if (compareYearMonthDay(reportTime, startDate) == 1) {
                String startTO = signEndTime;
                String endTO = signStartTime;
                if (TextUtils.isEmpty(signStartTime) && TextUtils.isEmpty(signEndTime)) {
                    Calendar newstart = Calendar.getInstance();
                    Calendar newend = Calendar.getInstance();

                    newstart.setTime(startDate);
                    newstart.add(Calendar.MINUTE, 30);

                    newend.setTime(startDate);
                    newend.add(Calendar.MINUTE, -10);

                    startTO = sdf.format(newstart.getTime());
                    endTO = sdf.format(newend.getTime());
                }
                Date startDateTO = sdf.parse(startTO);
                Date endDateTO = sdf.parse(endTO);

                // The span runs from report to opening at minute resolution; for example, report
                // 08:40 with opening 08:50 yields a phrase ten minutes ahead.
                if (reportTime.before(endDateTO)) {
                    //签到生效时间之前
                    return android.text.format.DateUtils.getRelativeTimeSpanString(endDateTO.getTime(), reportTime.getTime(), android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
                }
            } else if (compareYearMonthDay(reportTime, startDate) == 2) {
                // On an earlier day the span runs to the meeting start, not to the window's
                // opening.
                return android.text.format.DateUtils.getRelativeTimeSpanString(startDate.getTime(), reportTime.getTime(), android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    // 1：同一天 2：d1 在 d2 之前 3：d1 在 d2 之后
    private static int compareYearMonthDay(Date d1, Date d2) {

        // Compares only the local year, month and day fields; for different days the result
        // follows the full instant order.
        if (d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth() && d1.getDate() == d2.getDate()) {
            return 1;
        } else if (d1.before(d2)) {
            return 2;
        } else {
            return 3;
        }


    }

    /**
     * 通过服务器响应头中的 Date 获取网络时间戳
     */
    @SuppressLint("StaticFieldLeak")
    public static void webDateTimeForTimestamp(final TimestampCallback callback) {
        // Same request as asyncWebTime, but it checks only that the response is non-null, so a
        // non-2xx response carrying a Date header still yields a timestamp.
        systemApi.getExternalPage()
                .enqueue(new retrofit2.Callback<okhttp3.ResponseBody>() {
                    @Override
                    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
                        if (response != null && response.raw() != null) {
                            okhttp3.Headers headers = response.raw().headers();

                            if (headers != null && headers.size() > 0) {
                                Date date = headers.getDate("Date");

                                if (date != null) {
                                    com.orhanobut.logger.Logger.d(DateUtils.format(date, "yyyy-MM-dd HH:mm:ss"));
                                    if (callback != null) {
                                        // Epoch millis from the header; the HTTP Date has
                                        // whole-second precision, so the last three digits are
                                        // zero.
                                        callback.onTimestamp(date.getTime());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable t) {
                        // Retries the same way as asyncWebTime, with no delay or limit.
                        com.orhanobut.logger.Logger.d(t != null ? t.getMessage() : "网络时间校准失败");
                        // 失败后重新请求
                        webDateTimeForTimestamp(callback);
                    }
                });
    }
}
