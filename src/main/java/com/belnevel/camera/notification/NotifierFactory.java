/*
 * Keeps one static list of EventNotifier objects, each found by a category id, and hands out the
 * notifier for an id, creating and appending it on first request. getInstance lazily builds the
 * single factory. Only the constructor allocates _eventNotifiers, so a factory must exist before
 * the static findNotifier runs; otherwise the scan dereferences a null list.
 */
package com.belnevel.camera.notification;

import java.util.Vector;

public class NotifierFactory {

	public static final int EVENT_NOTIFIER_LOGIN = 1;
	public static final int EVENT_NOTIFIER_CAMERA = 2;
	public static final int EVENT_NOTIFIER_ALERTS = 3;
	public static final int EVENT_NOTIFIER_GCM = 4;
	public static final int EVENT_NOTIFIER_MEDIA_PLAYBACK = 5;
	public static final int EVENT_NOTIFIER_NETWORK = 6;
	public static final int EVENT_NOTIFIER_RESET_PASSWORD = 7;
	public static final int EVENT_NOTIFIER_UPDATE_CUSTOMER_DETAILS = 8;
	public static final int EVENT_NOTIFIER_UPDATE_CAMEREA_SETTINGS = 9;
	public static final int EVENT_NOTIFIER_CAMERA_METADATA = 10;
	public static final int EVENT_NOTIFIER_MANUAL_RECORD = 11;
	/**
	 * PTZ shares id 11 with manual record, and temperature shares 12 with firmware update, so
	 * getNotifier(EVENT_NOTIFIER_PTZ) returns the same notifier as
	 * getNotifier(EVENT_NOTIFIER_MANUAL_RECORD).
	 */
	public static final int EVENT_NOTIFIER_PTZ = 11;
	public static final int EVENT_NOTIFIER_UPDATE_CAMERA_FIRMWARE = 12;
	public static final int EVENT_NOTIFIER_TEMPRATURE = 12;
	public static final int EVENT_NOTIFIER_HUMIDITY = 13;
	public static final int EVENT_NOTIFIER_GET_SERVERS = 14;
	public static final int EVENT_NOTIFIER_REBOOT = 15;
	public static final int EVENT_NOTIFIER_SNAPSHOT = 16;
	public static final int EVENT_NOTIFIER_FORMAT_SD_CARD = 17;
	public static final int EVENT_NOTIFIER_SUBSCRIPTION = 18;
	public static final int EVENT_NOTIFIER_COUNTRY = 19;
	public static final int EVENT_NOTIFIER_NETWORK_CHANGE = 20;

	public static Vector _eventNotifiers;
	public static NotifierFactory _notifierFactoryInstance;

	/**
	 * Each construction replaces the static list, so building a second factory drops every
	 * notifier registered so far.
	 */
	public NotifierFactory() {
		_eventNotifiers = new Vector();
	}

	public static EventNotifier findNotifier(int eventNotifierId) {
		int nElements = _eventNotifiers.size();
		EventNotifier notifier = null;
		// This is a linear scan: the first notifier whose getEventCategory() equals the id wins,
		// and null means no notifier matched.
		for (int i = 0; i < nElements; i++) {
			notifier = (EventNotifier) _eventNotifiers.elementAt(i);
			if (eventNotifierId == notifier.getEventCategory()) {
				return notifier;
			}
		}
		return null;
	}

	public static NotifierFactory getInstance() {
		if (_notifierFactoryInstance == null) {
			_notifierFactoryInstance = new NotifierFactory();
		}
		return _notifierFactoryInstance;
	}

	public EventNotifier getNotifier(int eventNotifierId) {
		EventNotifier notifier = findNotifier(eventNotifierId);
		if (notifier != null) {
			return notifier;
		}

		// otherwise create a new one
		notifier = new EventNotifier(eventNotifierId);
		_eventNotifiers.addElement(notifier);
		return notifier;
	}
}
