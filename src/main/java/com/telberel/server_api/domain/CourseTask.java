/*
 * Holds a task for a course: content, description, finish time as a string, a list of resource ids
 * and a course id. The resource list starts empty rather than null, and getResourceList returns
 * that same list, so ids can be added to it in place.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseTask implements Serializable {
    private String content;
    private String describe;
    private String finishTime;
    /**
     * Starts as an empty ArrayList, so a freshly built task returns an empty list, not null.
     */
    private List<Integer> resourceList = new ArrayList<>();
    private String courseId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescribe() {
        return describe;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public List<Integer> getResourceList() {
        return resourceList;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
