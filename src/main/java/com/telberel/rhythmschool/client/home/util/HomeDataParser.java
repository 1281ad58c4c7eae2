/*
 * Picks the item shown on the home "latest" card: of the given courses or meetings, the one that
 * starts next (start time not before now, earliest first); null when every one has started.
 */
package com.telberel.rhythmschool.client.home.util;

import com.telberel.rhythmschool.utils.DateUtils;
import com.telberel.server_api.domain.Course;
import com.telberel.server_api.domain.Meeting;

import java.util.Date;
import java.util.List;

public final class HomeDataParser {
    public static final HomeDataParser INSTANCE = new HomeDataParser();

    private HomeDataParser() {}

    public final Course findLatestCourse(List<Course> courses) {
        Course latest = null;
        for (Course course : courses) {
            if (isNext(course.getActStartTime(), latest == null ? null : latest.getActStartTime())) {
                latest = course;
            }
        }
        return latest;
    }

    public final Meeting findLatestMeeting(List<Meeting> meetings) {
        Meeting latest = null;
        for (Meeting meeting : meetings) {
            if (isNext(meeting.getActStartTime(), latest == null ? null : latest.getActStartTime())) {
                latest = meeting;
            }
        }
        return latest;
    }

    // start times are "yyyy-MM-dd HH:mm:ss", so text order is time order
    private boolean isNext(String startTime, String best) {
        String now = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");
        return startTime != null && startTime.compareTo(now) >= 0 && (best == null || startTime.compareTo(best) < 0);
    }
}
