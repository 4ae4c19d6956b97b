/*
 * Pairs a count with the flag m_isAdd; the no-argument constructor leaves the count 0 and the flag
 * false, while the two-argument constructor sets both.
 */
package cn.valvovik.model;

public class ToDoCountModel {
    private boolean m_isAdd ;
    private int m_count ;
    public ToDoCountModel(){}
    public ToDoCountModel(int count , boolean isAdd) {
        this.m_count = count ;
        this.m_isAdd = isAdd ;
    }
    public int getCount() {
        return m_count;
    }

    public void setCount(int count) {
        this.m_count = count;
    }

    public boolean isAdd() {
        return m_isAdd;
    }

    public void setIsAdd(boolean isAdd) {
        this.m_isAdd = isAdd;
    }
}
