// Stand-in for the RongCloud call UI kit (io.rong.callkit.RongCallKit): keeps the provider of a
// group's members for group calls.
package io.rong.callkit;

import java.util.ArrayList;

public class RongCallKit {

	public interface OnGroupMembersResult {
		void onGotMemberList(ArrayList<String> members);
	}

	public interface GroupMembersProvider {
		ArrayList<String> getMemberList(String groupId, OnGroupMembersResult result);
	}

	private static GroupMembersProvider s_groupMembersProvider;

	public static void setGroupMemberProvider(GroupMembersProvider provider) {
		s_groupMembersProvider = provider;
	}
}
