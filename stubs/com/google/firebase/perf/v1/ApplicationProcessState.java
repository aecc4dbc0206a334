// Stand-in for com.google.firebase.perf.v1.ApplicationProcessState of Firebase Performance
// Monitoring (com.google.firebase:firebase-perf), which no registry here serves.
package com.google.firebase.perf.v1;

import com.google.protobuf.Internal;

/** The process state a performance gauge was taken in, as the protobuf enum carries it. */
public enum ApplicationProcessState implements Internal.EnumLite {
    APPLICATION_PROCESS_STATE_UNKNOWN(0),
    FOREGROUND(1),
    BACKGROUND(2),
    FOREGROUND_BACKGROUND(3);

    private final int number;

    ApplicationProcessState(int number) {
        this.number = number;
    }

    @Override
    public int getNumber() {
        return number;
    }

    /** The value with this wire number, or null when there is none. */
    public static ApplicationProcessState forNumber(int number) {
        for (ApplicationProcessState state : values()) {
            if (state.number == number) {
                return state;
            }
        }
        return null;
    }
}
