/*
 * Orders ImsGroupInfo objects by group name descending, treating a null name as empty, and breaks
 * name ties by create time ascending.
 */
package cn.valvovik.model;

import java.util.Comparator;

public class GroupItemComparator implements Comparator<ImsGroupInfo> {

	@Override
	public int compare(ImsGroupInfo lhs, ImsGroupInfo rhs) {
		String lstr = lhs.m_szGroupName == null ? "" : lhs.m_szGroupName;
		String rstr = rhs.m_szGroupName == null ? "" : rhs.m_szGroupName;
		long lTime = lhs.m_ulCreateTime;
		long rTime = rhs.m_ulCreateTime;
		// Two empty names compare equal whatever their create times, and one empty name sorts
		// after any non-empty name.
		if(lstr.equals("") && rstr.equals("")){
			return 0;
		}else{
			if(!rstr.equals(lstr)){
			    return rstr.compareTo(lstr);
			}else{
			    if(lTime != rTime){
		            return (int) (lTime - rTime);
		        }
			}
		}
		return 0;
	}

}
