/*
 * Profile of a user: id, name, work number, university and faculty ids and names, phone, picture
 * id, sex, type, token and a bind flag. Equality and hash code use only the id string through
 * Objects. So two UserInfo objects with the same id are equal even when their names or tokens
 * differ, and two with null ids are equal too. Name, work number, university id, phone, picture id
 * and sex have setters, and the rest are read-only, including token and type.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;
import java.util.Objects;

public class UserInfo implements Serializable {
    private String id;
    private String name;
    private String workNo;
    /**
     * A long, while facultyId is a String, so the two ids need different handling when compared.
     */
    private long universityId;
    private String universityName;
    private String facultyId;
    private String facultyName;
    private String phone;
    private String pictureId;
    private int sex;
    private int type;
    /**
     * Has no setter, so the token cannot be changed through this class's methods.
     */
    private String token;
    /**
     * Starts false and has no setter.
     */
    private boolean bind;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWorkNo() {
        return workNo;
    }

    public void setWorkNo(String workNo) {
        this.workNo = workNo;
    }

    public long getUniversityId() {
        return universityId;
    }

    public void setUniversityId(long universityId) {
        this.universityId = universityId;
    }

    public String getUniversityName() {
        return universityName;
    }

    public String getFacultyId() {
        return facultyId;
    }

    public String getFacultyName() {
        return facultyName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

    public boolean isBind() {
        return bind;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserInfo)) {
            return false;
        }
        UserInfo other = (UserInfo) o;
        // For example, ids "a1" and "a1" are equal, "a1" and null are not, and null and null are.
        return Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        // Gives 0 for a null id, which keeps it consistent with equals.
        return Objects.hashCode(id);
    }
}
