package com.telberel.server_api.domain;

/**
 * Body of MeetingApi.signMeeting, which this app never reads.
 */
public class SignResult {

}
