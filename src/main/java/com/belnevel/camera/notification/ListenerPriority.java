/*
 * Three listener priority levels, where a larger number means higher priority.
 */
package com.belnevel.camera.notification;

public class ListenerPriority {
	public static final int PRIORITY_LOW = 100;
	public static final int PRIORITY_MEDIUM = 500;
	public static final int PRIORITY_HIGH = 1000;
}
