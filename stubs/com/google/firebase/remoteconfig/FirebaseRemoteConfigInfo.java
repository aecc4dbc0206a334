// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo of Firebase Remote Config
// (com.google.firebase:firebase-config), which no registry here serves.
package com.google.firebase.remoteconfig;

/** What is known about the last Remote Config fetch. */
public interface FirebaseRemoteConfigInfo {
}
