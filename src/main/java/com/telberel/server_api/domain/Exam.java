/*
 * Read-only exam entry with an id, a name and a status, and status is the only field that can
 * change. Equality and hash code use only the id, so a set holds one Exam per id whatever its name
 * or status.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;

public class Exam implements Serializable {
    private int id;
    private String name;
    private int status;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Exam)) {
            return false;
        }
        Exam other = (Exam) o;
        // For example, an Exam with id 7 and status 0 equals an Exam with id 7 and status 2.
        return id == other.id;
    }

    @Override
    public int hashCode() {
        // The id itself is the hash code, which matches equals.
        return id;
    }
}
