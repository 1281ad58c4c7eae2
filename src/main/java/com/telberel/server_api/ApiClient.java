package com.telberel.server_api;

/**
 * The IM token service: same host and client as every other service.
 */
public final class ApiClient {
    private ApiClient() {
    }

    public static <T> T getService(Class<T> service) {
        return ApiUtils.getService(service);
    }
}
