package com.selvora.game.sdk.net.model;

import java.io.Serializable;

/**
 * A server answer: ret 1 = ok, msg the server's message, data the payload.
 */
public class BaseResultBean<T> implements Serializable {
    /**
     * Callers treat any value other than 1 as a failure.
     */
    public int ret;
    public String msg;
    /**
     * Its type is set by the subclass, for example a map for the pay answers.
     */
    public T data;
}
