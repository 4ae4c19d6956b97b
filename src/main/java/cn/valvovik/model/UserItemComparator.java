/*
 * Sorts users by ascending status and breaks ties by comparing user names.
 */
package cn.valvovik.model;

import java.util.Comparator;

/**
* 作用：排序
*/
public class UserItemComparator implements Comparator<ImsUserItem> {
	@Override
	public int compare(ImsUserItem lhs, ImsUserItem rhs) {
		// Status 0 is ranked as 4, so a user with status 0 sorts after statuses 1 to 3 and ties
		// with status 4.
		short lhsStatus = lhs.m_ImsUserInfo.m_usStatus == 0 ? 4 : lhs.m_ImsUserInfo.m_usStatus;
		short rhsStatus = rhs.m_ImsUserInfo.m_usStatus == 0 ? 4 : rhs.m_ImsUserInfo.m_usStatus;
		if(lhsStatus == rhsStatus)
			return lhs.m_ImsUserInfo.m_szUserName.compareTo(rhs.m_ImsUserInfo.m_szUserName);
		return lhsStatus - rhsStatus;
		
	}
}
