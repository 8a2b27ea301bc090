/*
 * Three log destinations as enum constants: Logcat, File and Server.
 */
package com.galbemex.lumberjack;

public enum LogType {
    Logcat,File,Server
}
