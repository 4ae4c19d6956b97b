/*
 * Sorts PolicyOftenListEntity items by count in descending order.
 */
package cn.valvovik.model;

import java.util.Comparator;

/**
 * 高频政策比较器
 */
public class PolicyOftenComparator implements Comparator<PolicyOftenListEntity> {

    @Override
    public int compare(PolicyOftenListEntity lhs, PolicyOftenListEntity rhs) {
        // A larger count returns -1 so it sorts first, and equal counts return 0, so the final
        // return is never reached.
        if (lhs.getM_szCount() > rhs.getM_szCount()) {
            return -1;
        } else if (lhs.getM_szCount() < rhs.getM_szCount()) {
            return 1;
        } else if (lhs.getM_szCount() == rhs.getM_szCount()) {
            return 0;
        }
        return 0;
    }
}
