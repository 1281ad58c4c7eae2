/*
 * Gson target for the header-and-body envelope; the type of body comes from the generic type of
 * the call that returns it.
 */
package com.telberel.server_api;

/**
 * The envelope of every answer: {"header":{"code":0,"message":""},"body":...}. Code 0 is success.
 */
public class ServerResponse<T> {
    private Header header;
    private T body;

    public Header getHeader() {
        return header;
    }

    public T getBody() {
        return body;
    }

    @Override
    public String toString() {
        // The header is null-checked, so printing a response parsed without one shows null for
        // code and message instead of throwing.
        return "ServerResponse{code=" + (header == null ? null : header.code) + ", message="
                + (header == null ? null : header.message) + ", body=" + body + "}";
    }

    public static class Header {
        private int code;
        private String message;

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
