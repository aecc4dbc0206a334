// Stand-in for com.amazonaws.services.chime.sdk.meetings.utils.logger.LogLevel of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.utils.logger;

/** How much a logger writes, from most to least; OFF writes nothing. */
public enum LogLevel {
    INFO,
    ERROR,
    OFF
}
