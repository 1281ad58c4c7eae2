/*
 * Holds the filters of an attendance statistics query: lists of faculty, major and class ids, a
 * list of time periods given as string-to-string maps, and a query type. Values go in through
 * setters, and the query type is the one value that can also be read back here.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AttendanceStatisticsQuery implements Serializable {
    private List<Long> facultyIdList;
    private List<Long> majorIdList;
    private List<Long> classIdList;
    /**
     * Each period is a map of string keys to string values, and this class does not fix which keys
     * a map must hold.
     */
    private List<Map<String, String>> timePeriodList;
    /**
     * A boxed Integer, so it stays null until setQueryType is called.
     */
    private Integer queryType;

    public void setFacultyIdList(List<Long> facultyIdList) {
        this.facultyIdList = facultyIdList;
    }

    public void setMajorIdList(List<Long> majorIdList) {
        this.majorIdList = majorIdList;
    }

    public void setClassIdList(List<Long> classIdList) {
        this.classIdList = classIdList;
    }

    public void setTimePeriodList(List<Map<String, String>> timePeriodList) {
        this.timePeriodList = timePeriodList;
    }

    public Integer getQueryType() {
        return queryType;
    }

    public void setQueryType(Integer queryType) {
        this.queryType = queryType;
    }
}
