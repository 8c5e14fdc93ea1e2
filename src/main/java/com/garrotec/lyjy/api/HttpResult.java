/*
 * Gson fills these public fields by name; fields the server leaves out stay 0, false or null.
 */
package com.garrotec.lyjy.api;

/**
 * The server's answer envelope. code 0 means success; any other code comes with a message.
 */
public class HttpResult<T> {
    public int code;
    public String message;
    public boolean success;
    public T result;
}
