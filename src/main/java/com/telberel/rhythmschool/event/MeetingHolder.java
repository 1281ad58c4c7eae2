/*
 * Wraps one Meeting given at construction and returns it unchanged from getMeeting.
 */
package com.telberel.rhythmschool.event;

import com.telberel.server_api.domain.Meeting;

public class MeetingHolder {
    private Meeting meeting;

    public MeetingHolder(Meeting meeting){
        this.meeting=meeting;
    }

    public Meeting getMeeting() {
        return meeting;
    }
}
