// Stand-in for com.google.firebase.remoteconfig.ConfigUpdate of Firebase Remote Config
// (com.google.firebase:firebase-config), which no registry here serves.
package com.google.firebase.remoteconfig;

import java.util.Set;

/** What a real-time Remote Config update changed: the keys whose values were updated. */
public abstract class ConfigUpdate {
    public abstract Set<String> getUpdatedKeys();
}
