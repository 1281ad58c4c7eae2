/*
 * Carries an id and an int app state, set through setters; toString prints both for logging.
 */
package com.telberel.server_api.domain;

public class AppState {
    private String id;
    private int appState;

    public void setId(String id) {
        this.id = id;
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }

    @Override
    public String toString() {
        return "AppState{id=" + id + ", appState=" + appState + "}";
    }
}
