package com.jalnefen.tool_base.bean;

/**
 * The old server's reply envelope: status 0 is success, message says why not, data is the payload.
 */
public class BaseEmpty<T> {
    /**
     * Only 0 means success; for any other value, message says why.
     */
    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
