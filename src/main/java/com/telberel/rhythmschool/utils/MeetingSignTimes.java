/*
 * Wraps the network-time request from TimeUtils in RxJava Observables that map the server time to
 * a meeting's sign-in status code or to relative-time text. Each subscription issues its own
 * request. The Observable emits once per Date header received and never completes.
 */
package com.telberel.rhythmschool.utils;

import com.telberel.server_api.domain.Meeting;

public class MeetingSignTimes {
    /**
     * @return 1：可签到 2：签到未到时间 3:不可签到
     */
    public static io.reactivex.Observable compareMeetingTime(Meeting meeting){
        return io.reactivex.Observable.create((io.reactivex.ObservableOnSubscribe<String>) emitter ->
                TimeUtils.webDateTime(d -> emitter.onNext(d)))
                .map(file -> {
                    return TimeUtils.compareDate(file, meeting.getActStartTime(), meeting.getSignStartTime(), meeting.getSignEndTime());
                });
    }

    public static io.reactivex.Observable<String> signDisplayText(Meeting meeting){
        return io.reactivex.Observable.create(
                (io.reactivex.ObservableOnSubscribe<String>) emitter -> TimeUtils.webDateTime(d -> emitter.onNext(d))
        ).map(new io.reactivex.functions.Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // A missing sign end time is passed on as an empty string.
                String str = TimeUtils.getCompareDateTime(s, meeting.getActStartTime(), meeting.getSignStartTime(), meeting.getSignEndTime() == null ? "" : meeting.getSignEndTime());
                return str;
            }
        });
    }
}
