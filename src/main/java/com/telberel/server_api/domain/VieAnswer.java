/*
 * Holds relObjectType and relObjectDetailId as plain ints, both fixed by the constructor with no
 * setter afterwards.
 */
package com.telberel.server_api.domain;

public class VieAnswer {
    private int relObjectType;
    private int relObjectDetailId;

    public VieAnswer(int relObjectType, int relObjectDetailId) {
        this.relObjectType = relObjectType;
        this.relObjectDetailId = relObjectDetailId;
    }
}
