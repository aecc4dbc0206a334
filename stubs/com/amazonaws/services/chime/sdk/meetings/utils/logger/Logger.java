// Stand-in for com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.utils.logger;

/** The SDK's logger. */
public interface Logger {
    void info(String tag, String msg);

    void error(String tag, String msg);
}
