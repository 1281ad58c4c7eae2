package com.telberel.server_api;

/**
 * Supplies the value of the token header for each request ("Bearer ..." as stored), or null.
 */
public interface TokenProvider {
    String getToken();
}
