// Stand-in for com.google.firebase.messaging.reporting.MessagingClientEventExtension of Firebase
// Cloud Messaging (com.google.firebase:firebase-messaging), which no registry here serves.
package com.google.firebase.messaging.reporting;

/** The delivery-metrics event that messaging logs, kept as its encoded form. */
public final class MessagingClientEventExtension {
    private final byte[] encoded;

    public MessagingClientEventExtension(byte[] encoded) {
        this.encoded = encoded.clone();
    }

    /** The event in its wire form. */
    public byte[] toByteArray() {
        return encoded.clone();
    }
}
