/*
 * Wraps a single active flag for an exam question, read with isActive and changed with setActive;
 * it starts false.
 */
package com.telberel.server_api.domain;

import java.io.Serializable;

public class ExamQuestion implements Serializable {
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
