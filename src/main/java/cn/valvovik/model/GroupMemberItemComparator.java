/*
 * Orders group members by status ascending and breaks ties by user name ascending.
 */
package cn.valvovik.model;

import java.util.Comparator;

public class GroupMemberItemComparator implements Comparator<ImsGroupMemberItem> {

	@Override
	public int compare(ImsGroupMemberItem lhs, ImsGroupMemberItem rhs) {
		// a status of 0 sorts as 4
		short lstatus = 4, rstatus = 4;
		if (lhs.m_imsUserInfo.m_usStatus != 0) {
			lstatus = lhs.m_imsUserInfo.m_usStatus;
		}
		if (rhs.m_imsUserInfo.m_usStatus != 0) {
			rstatus = rhs.m_imsUserInfo.m_usStatus;
		}
		if (lstatus == rstatus) {
			return lhs.m_imsUserInfo.m_szUserName
					.compareTo(rhs.m_imsUserInfo.m_szUserName);
		}
		// For example, statuses 1 and 0 compare as 1 and 4, so the status-1 member sorts first.
		return lstatus - rstatus;
	}

}
