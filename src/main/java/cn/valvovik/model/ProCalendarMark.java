/*
 * Pairs a ProCalendar, created empty, with a selection flag that starts false.
 */
package cn.valvovik.model;

public class ProCalendarMark {

	/*
	 * 一般包含数据与标志位
	 */
	public boolean m_bSelected = false;
	public ProCalendar m_imsNews = new ProCalendar();
}
