package com.belnevel.camera.notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Delivers the events of one category (see NotifierFactory) to its registered listeners, highest
 * ListenerPriority first. A listener that answers EventState.EVENT_CONSUMED stops the delivery.
 */
public class EventNotifier {

	public int _eventCategory;
	public List<IEventListener> _listeners = new ArrayList<IEventListener>();
	public List<Integer> _priorities = new ArrayList<Integer>();

	public EventNotifier(int eventCategory) {
		_eventCategory = eventCategory;
	}

	public int getEventCategory() {
		return _eventCategory;
	}

	/**
	 * A listener registered again keeps its first place.
	 */
	public synchronized void registerListener(IEventListener listener, int priority) {
		if (_listeners.contains(listener)) {
			return;
		}
		int index = 0;
		while (index < _priorities.size() && _priorities.get(index) >= priority) {
			index++;
		}
		_listeners.add(index, listener);
		_priorities.add(index, priority);
	}

	public synchronized void unRegisterListener(IEventListener listener) {
		int index = _listeners.indexOf(listener);
		if (index >= 0) {
			_listeners.remove(index);
			_priorities.remove(index);
		}
	}

	/**
	 * Listeners may register or unregister while an event is delivered, so a copy is walked.
	 * Returns EVENT_CONSUMED if a listener consumed it, EVENT_IGNORED if nobody listens, else
	 * EVENT_PROCESSED.
	 */
	public int eventNotify(int eventType, Object message) {
		List<IEventListener> listeners;
		synchronized (this) {
			listeners = new ArrayList<IEventListener>(_listeners);
		}
		if (listeners.isEmpty()) {
			return EventState.EVENT_IGNORED;
		}
		for (IEventListener listener : listeners) {
			if (listener.eventNotify(eventType, message) == EventState.EVENT_CONSUMED) {
				return EventState.EVENT_CONSUMED;
			}
		}
		return EventState.EVENT_PROCESSED;
	}
}
