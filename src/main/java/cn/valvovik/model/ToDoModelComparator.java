/*
 * Orders to-do entries newest first, by descending time, with equal times treated as equal.
 */
package cn.valvovik.model;

import java.util.Comparator;

public class ToDoModelComparator implements Comparator<ToDoModel> {

	@Override
	public int compare(ToDoModel lhs, ToDoModel rhs) {
		if(lhs.time == rhs.time)
			return 0;
		else if(lhs.time < rhs.time)
			return 1;
		return -1;

	}
}
