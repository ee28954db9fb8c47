/*
 * Serializable holder for a response envelope that carries a payload of type T in ciphertext and
 * plaintext fields, alongside mode, serialNo and sysTime strings. The payload field names match
 * the CIPHERTEXT and PLAINTETXT keys in GlobalConstant. It only stores values and does no decoding
 * of its own.
 */
package com.zalvilix.app.framework.okHttp;

import java.io.Serializable;

public class ResultDecode<T> implements Serializable {

    T ciphertext;
    T plaintext;
    String mode;
    String serialNo;
    String sysTime;

    public T getCiphertext() {
        return ciphertext;
    }

    public void setCiphertext(T ciphertext) {
        this.ciphertext = ciphertext;
    }

    public T getPlaintext() {
        return plaintext;
    }

    public void setPlaintext(T plaintext) {
        this.plaintext = plaintext;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    @Override
    public String toString() {
        // plaintext is left out of this text, so logging an instance shows only the ciphertext
        // payload and the metadata strings.
        return "ResultDecode{" +
                "ciphertext=" + ciphertext +
                ", mode='" + mode + '\'' +
                ", serialNo='" + serialNo + '\'' +
                ", sysTime='" + sysTime + '\'' +
                '}';
    }
}
