/*
 * Holds the set of updated config keys, with equality and hashing based solely on that set.
 */
package app.remoteconfig.tasks;

import com.google.firebase.remoteconfig.ConfigUpdate;

import java.util.Set;

public final class ConfigUpdateImpl extends ConfigUpdate {
    public final Set<String> updatedKeys;

    public ConfigUpdateImpl(Set<String> set) {
        // Rejecting null here lets getUpdatedKeys, equals and hashCode dereference the set without
        // further checks.
        if (set == null) {
            throw new NullPointerException("Null updatedKeys");
        }
        this.updatedKeys = set;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality accepts any ConfigUpdate, not only this class, and compares through
        // getUpdatedKeys.
        if (obj instanceof ConfigUpdate) {
            return this.updatedKeys.equals(((ConfigUpdate) obj).getUpdatedKeys());
        }
        return false;
    }

    @Override // com.google.firebase.remoteconfig.ConfigUpdate
    public final Set<String> getUpdatedKeys() {
        return this.updatedKeys;
    }

    @Override
    public final int hashCode() {
        return this.updatedKeys.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "ConfigUpdate{updatedKeys=" + this.updatedKeys + "}";
    }
}
