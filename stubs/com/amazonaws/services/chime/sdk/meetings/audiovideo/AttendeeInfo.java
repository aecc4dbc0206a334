// Stand-in for com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.audiovideo;

/** A meeting attendee: the Chime attendee id and the app's external user id. */
public final class AttendeeInfo {
    private final String attendeeId;
    private final String externalUserId;

    public AttendeeInfo(String attendeeId, String externalUserId) {
        this.attendeeId = attendeeId;
        this.externalUserId = externalUserId;
    }

    public String getAttendeeId() {
        return attendeeId;
    }
}
