// Stand-in for com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.utils.logger;

import android.util.Log;

/** Writes to Logcat the messages at or above its level. */
public class ConsoleLogger implements Logger {
    private final LogLevel level;

    public ConsoleLogger(LogLevel level) {
        this.level = level;
    }

    @Override
    public void info(String tag, String msg) {
        if (LogLevel.INFO.compareTo(level) >= 0) {
            Log.i(tag, msg);
        }
    }

    @Override
    public void error(String tag, String msg) {
        if (LogLevel.ERROR.compareTo(level) >= 0) {
            Log.e(tag, msg);
        }
    }
}
