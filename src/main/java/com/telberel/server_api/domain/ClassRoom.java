package com.telberel.server_api.domain;

import java.io.Serializable;

public class ClassRoom implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
