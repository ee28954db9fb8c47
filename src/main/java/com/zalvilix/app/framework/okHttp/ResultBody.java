/*
 * Serializable generic wrapper holding a single result of type T behind a getter and setter.
 */
package com.zalvilix.app.framework.okHttp;

import java.io.Serializable;

public class ResultBody<T> implements Serializable {

    T mResult;

    public T getmResult() {
        return mResult;
    }

    public void setmResult(T mResult) {
        this.mResult = mResult;
    }
}
