/*
 * Tells the two kinds of home list item apart: course and meeting.
 */
package com.telberel.rhythmschool.client.home.data.model;

public enum HomeItemType {
    COURSE, MEETING
}
