/*
 * Orders alerts by m_ulAddTime, newest first. For add times 200 and 100, compare returns -1, so
 * 200 sorts ahead.
 */
package cn.valvovik.model;

import java.util.Comparator;

class ImsNewsAlertSubscribeComparator implements Comparator<ImsNewsAlert> {
    @Override
    public int compare(ImsNewsAlert mark1, ImsNewsAlert mark2) {
        if (mark1.m_ulAddTime == mark2.m_ulAddTime)
            return 0;
        else if (mark1.m_ulAddTime < mark2.m_ulAddTime)
            return 1;
        else
            return -1;
    }
}
