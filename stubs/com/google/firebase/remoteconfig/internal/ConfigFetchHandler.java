// Stand-in for com.google.firebase.remoteconfig.internal.ConfigFetchHandler of Firebase Remote
// Config (com.google.firebase:firebase-config), which no registry here serves.
package com.google.firebase.remoteconfig.internal;

/** Fetches Remote Config values from the backend. */
public class ConfigFetchHandler {
    /** The answer to one fetch. */
    public static class FetchResponse {
    }
}
