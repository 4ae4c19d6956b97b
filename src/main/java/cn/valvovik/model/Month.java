/*
 * Pairs a month label with a checked flag that starts false; accessors read and write them
 * directly.
 */
package cn.valvovik.model;

//进度条月份
public class Month {
    private boolean isChecked;
    private String month;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
