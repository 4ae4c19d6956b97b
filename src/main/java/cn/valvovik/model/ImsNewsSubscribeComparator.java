/*
 * Orders selectable alert marks by their alert's m_ulAddTime, newest first, the same as
 * ImsNewsAlertSubscribeComparator. Each mark's m_imsNewsAlert must be non-null, which the mark
 * constructor ensures unless the field is reassigned.
 */
package cn.valvovik.model;

import java.util.Comparator;

public class ImsNewsSubscribeComparator implements Comparator<ImsNewsAlertMark> {
    @Override
    public int compare(ImsNewsAlertMark mark1, ImsNewsAlertMark mark2) {
        // Comparing with == and < instead of subtracting keeps the result correct for any two long
        // values.
        if (mark1.m_imsNewsAlert.m_ulAddTime == mark2.m_imsNewsAlert.m_ulAddTime)
            return 0;
        else if (mark1.m_imsNewsAlert.m_ulAddTime < mark2.m_imsNewsAlert.m_ulAddTime)
            return 1;
        else
            return -1;
    }
}
