package com.lannoren.appmakerstorenative.data.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server's error body: {"error": {"code", "message", "details"}}.
 */
public class ErrorResponse {

    public Error error;

    public ErrorResponse() {
    }

    public ErrorResponse(String message) {
        error = new Error();
        error.message = message;
    }

    public static class Error {
        public String code;
        public String message;
        public Details details;
    }

    /**
     * Messages by field name; a plain-text detail is kept under "base".
     */
    public static class Details {
        public final Map<String, String> messages = new LinkedHashMap<>();
    }
}
