// Stand-in for com.amazonaws.services.chime.sdk.meetings.device.MediaDevice of the Amazon Chime SDK
// (software.aws.chimesdk:amazon-chime-sdk), which no registry here serves. No meeting service,
// camera or GL pipeline can be had here: the stand-ins keep the state their callers set and pass
// frames along the sink chains.
package com.amazonaws.services.chime.sdk.meetings.device;

import java.util.Objects;

/** A camera or audio device: its label, kind and system id. */
public final class MediaDevice {
    private final String label;
    private final MediaDeviceType type;
    private final String id;

    public MediaDevice(String label, MediaDeviceType type, String id) {
        this.label = label;
        this.type = type;
        this.id = id;
    }

    public MediaDeviceType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaDevice)) {
            return false;
        }
        MediaDevice other = (MediaDevice) o;
        return Objects.equals(label, other.label) && type == other.type && Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, type, id);
    }

    @Override
    public String toString() {
        return label;
    }
}
