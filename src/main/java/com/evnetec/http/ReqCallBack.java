/*
 * Receives the outcome of an asynchronous request: a result of type T on success, or an error
 * message on failure.
 */
package com.evnetec.http;

public interface ReqCallBack<T> {

    void onReqSuccess(T result);

    void onReqFailed(String errorMsg);
}
