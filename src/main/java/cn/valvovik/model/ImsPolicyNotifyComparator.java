/*
 * Sorts policy notices by start time, with ties broken by end time, both ascending.
 */
package cn.valvovik.model;

import java.util.Comparator;

/**
 * 按开始时间、再按截止时间从早到晚
 */
public class ImsPolicyNotifyComparator implements Comparator<ImsPolicyNotify> {

    @Override
    public int compare(ImsPolicyNotify lhs, ImsPolicyNotify rhs) {
        // Comparing instead of subtracting keeps a long difference from being cut down to an int.
        // For example, equal starts with ends 200 and 150 return 1, which puts rhs first.
        if (lhs.m_ulStartTime != rhs.m_ulStartTime)
            return lhs.m_ulStartTime < rhs.m_ulStartTime ? -1 : 1;
        if (lhs.m_ulEndTime != rhs.m_ulEndTime)
            return lhs.m_ulEndTime < rhs.m_ulEndTime ? -1 : 1;
        return 0;
    }
}
