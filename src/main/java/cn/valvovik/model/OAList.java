/*
 * Generic list-query result: a success flag, a message and a List of T, each exposed through plain
 * accessors.
 */
package cn.valvovik.model;

import java.util.List;

/**
 * 列表查询结果
 */
public class OAList<T> {
    /**
     * Result : true
     * Message : 查询成功
     * Data : []
     */

    private boolean Result;
    private String Message;
    private List<T> Data;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object;
     * it is null until set.
     */
    public List<T> getData() {
        return Data;
    }

    public void setData(List<T> Data) {
        this.Data = Data;
    }
}
