package com.elvetra.libs.entry;

import java.io.Serializable;

/**
 * One request to the web service: the message id says what is asked, the data what it is about.
 */
public class WebserviceMess implements Serializable {
    private int messId;
    private Object data;

    public int getMessId() {
        return messId;
    }

    public void setMessId(int messId) {
        this.messId = messId;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
