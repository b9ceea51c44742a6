package com.tencent.stat;

/** Stand-in for Tencent MTA's MtaSDkException (an analytics service, not rebuilt). */
public class MtaSDkException extends Exception {

    public MtaSDkException(String message) {
        super(message);
    }
}
