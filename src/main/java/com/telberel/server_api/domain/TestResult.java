/*
 * Read-only result for one test taker: user name, exam name, start time as a long, an int time, a
 * status label, and the score and total score as doubles. It has no setters, so an instance cannot
 * be changed through its own methods.
 */
package com.telberel.server_api.domain;

public class TestResult {
    private String userName;
    private String examName;
    private long startTime;
    private int time;
    private String statusName;
    private double score;
    private double totalScore;

    public String getUserName() {
        return userName;
    }

    public String getExamName() {
        return examName;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTime() {
        return time;
    }

    public String getStatusName() {
        return statusName;
    }

    public double getScore() {
        return score;
    }

    public double getTotalScore() {
        return totalScore;
    }
}
