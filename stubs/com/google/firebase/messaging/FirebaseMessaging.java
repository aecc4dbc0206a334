// Stand-in for com.google.firebase.messaging.FirebaseMessaging of Firebase Cloud Messaging
// (com.google.firebase:firebase-messaging), which no registry here serves. No messaging service can
// be reached here: topic subscriptions are kept on the device and succeed at once; no push token
// can be issued.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Push messaging: the topics this device is subscribed to. */
public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private final Set<String> topics = ConcurrentHashMap.newKeySet();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The push token: with no messaging service to issue one, the task fails as it does offline. */
    public Task<String> getToken() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }

    /** Subscribes to a topic; a name with characters a topic can't hold fails the task. */
    public Task<Void> subscribeToTopic(String topic) {
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            return Tasks.forException(new IllegalArgumentException(
                    "Invalid topic name: " + topic + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}"));
        }
        topics.add(topic);
        return Tasks.forResult(null);
    }
}
