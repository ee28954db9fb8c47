package com.zalvilix.app.framework.okHttp;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Callback of a GatewayImp request. GatewayImp parses the answer into mType, the subclass's type
 * argument (a ResultDecode of the bean), and hands it to onResponse(T) on the main thread. A
 * subclass declared without a type argument takes the ResultDecode type of its own handler
 * method's parameter instead.
 */
public abstract class ResultCallback<T> {

    public Type mType;

    public ResultCallback() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            return;
        }
        mType = ResultDecode.class;
        for (Method method : getClass().getDeclaredMethods()) {
            for (Type type : method.getGenericParameterTypes()) {
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == ResultDecode.class) {
                    mType = type;
                }
            }
        }
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onNoNetWork() {
    }

    public void onFailure(Exception e) {
    }

    /** The HTTP status was not 200. */
    public void onError(int code, String message) {
    }

    /** The server answered with a result other than success. */
    public void onResponse(int result, String resultInfo) {
    }

    public void onResponse(T response) {
    }
}
