/*
 * Immutable apart from ulUserId, which no constructor sets and only setUlUserId changes. Each
 * constructor fills msg plus at most one of data or type, leaving the others null or zero.
 */
package cn.valvovik.model;

/**
 * EventBus 事件：msg 是事件名，data 是附带的文字
 */
public class EventBaseModel {
    private String msg;
    private String data;
    private int type;
    private long ulUserId;

    public EventBaseModel(String msg) {
        this.msg = msg;
    }

    public EventBaseModel(String msg, String data) {
        this.msg = msg;
        this.data = data;
    }

    public EventBaseModel(String msg, int type) {
        this.msg = msg;
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public long getUlUserId() {
        return ulUserId;
    }

    public void setUlUserId(long ulUserId) {
        this.ulUserId = ulUserId;
    }
}
