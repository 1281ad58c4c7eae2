package com.telberel.server_api;

/**
 * Receives the HTTP log lines: priority 1 for requests and responses, 2 for failures.
 */
public interface Logger {
    void log(int priority, String message);
}
