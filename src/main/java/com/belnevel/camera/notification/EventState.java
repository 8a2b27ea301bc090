/*
 * Integer codes 1 to 4 naming the outcome of a notification event: consumed, processed, ignored or
 * error.
 */
package com.belnevel.camera.notification;

public class EventState
{
	public static final int EVENT_CONSUMED = 1;
	
	public static final int EVENT_PROCESSED = 2;
	
	public static final int EVENT_IGNORED = 3;
	
	public static final int EVENT_ERROR = 4;
	
}
