/*
 * A lazily created process-wide holder for a single DataListener, so that one part of the app can
 * register a listener that another part later fetches; setting a new listener replaces the
 * previous one.
 */
package com.drabenor.app.utils;

import com.drabenor.app.listeners.DataListener;

/**
 * CallBack instantiation
 */

public class CallBackData {

    private static CallBackData callBackData;
    private DataListener dataListener;

    public static CallBackData getCallBackInstance() {
        if (callBackData == null) {
            callBackData = new CallBackData();
        }
        return callBackData;
    }

    public DataListener getDataListener() {
        return dataListener;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }
}
