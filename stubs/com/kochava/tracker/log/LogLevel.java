// Stand-in for Kochava LogLevel.
package com.kochava.tracker.log;

public enum LogLevel {
    TRACE,
    INFO
}
