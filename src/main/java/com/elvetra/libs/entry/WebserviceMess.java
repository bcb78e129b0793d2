/*
 * A plain mutable pair of an int id and an untyped payload; receivers must cast data to whatever
 * type that messId implies.
 */
package com.elvetra.libs.entry;

/**
 * Request and result of a WebserviceTask: messId selects the job, data carries its payload.
 */
public class WebserviceMess {
    int messId = 0;
    Object data = null;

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
