// Stand-in for the RongCloud IM library's event bus (io.rong.eventbus.EventBus). Only the IM
// service itself posts on it, and the stand-in IM posts nothing, so it keeps the subscribers
// registered and delivers no events.
package io.rong.eventbus;

import java.util.ArrayList;
import java.util.List;

public class EventBus {

	private static EventBus s_default;

	private List<Object> m_listSubscriber = new ArrayList<Object>();

	public static synchronized EventBus getDefault() {
		if (s_default == null)
			s_default = new EventBus();
		return s_default;
	}

	public synchronized boolean isRegistered(Object subscriber) {
		return m_listSubscriber.contains(subscriber);
	}

	public synchronized void register(Object subscriber) {
		if (!m_listSubscriber.contains(subscriber))
			m_listSubscriber.add(subscriber);
	}

	public synchronized void unregister(Object subscriber) {
		m_listSubscriber.remove(subscriber);
	}
}
