/*
 * Describes one school term by start and end years, a boxed id, a display string, a type and a
 * university id, all settable. The id is the only field that can be null, so a term built locally
 * can have no id while its other numbers default to 0.
 */
package com.telberel.server_api.domain;

public class SchoolTerm {
    private int endYear;
    private Integer id;
    private int startYear;
    private String termStr;
    private int type;
    /**
     * Kept as a long, like universityId in UserInfo.
     */
    private long universityId;

    public int getEndYear() {
        return endYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getStartYear() {
        return startYear;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public String getTermStr() {
        return termStr;
    }

    public void setTermStr(String termStr) {
        this.termStr = termStr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUniversityId() {
        return universityId;
    }

    public void setUniversityId(long universityId) {
        this.universityId = universityId;
    }
}
