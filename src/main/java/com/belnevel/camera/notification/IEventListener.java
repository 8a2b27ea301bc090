package com.belnevel.camera.notification;

/**
 * Cast message only after checking eventType, because its type varies per event.
 */
public interface IEventListener {
	/**
	 * Notification callback function on events.
	 * 
	 * @param eventType one of the {@link EventTypes} values
	 * @param message data accompanying the event
	 */
	int eventNotify(int eventType, Object message);
}
