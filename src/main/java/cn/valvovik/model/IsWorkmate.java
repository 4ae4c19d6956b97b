package cn.valvovik.model;

/**
 * 是否同事：ret 为 "ok" 时 isWorkmate 有效，大于等于 2 为同事
 */
public class IsWorkmate {
    private String ret;
    private int isWorkmate;

    public String getRet() {
        return ret;
    }

    public int getIsWorkmate() {
        return isWorkmate;
    }
}
