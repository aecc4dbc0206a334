/*
 * Holds an OpenCensus histogram bucket boundary list as a value object, with equality, hashing and
 * text form all derived from that list alone.
 */
package app.stats.opencensus;

import app.compose.util.ComposeHelpers;

import io.opencensus.stats.BucketBoundaries;

import java.util.List;

public final class BucketBoundariesImpl extends BucketBoundaries {
    public final List boundaries;

    public BucketBoundariesImpl(List list) {
        // Rejecting null here lets equals, hashCode and toString use the list without checks.
        if (list == null) {
            throw new NullPointerException("Null boundaries");
        }
        this.boundaries = list;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equality accepts any BucketBoundaries, not only this class, comparing lists through
        // getBoundaries.
        if (obj instanceof BucketBoundaries) {
            return this.boundaries.equals(((BucketBoundaries) obj).getBoundaries());
        }
        return false;
    }

    @Override // io.opencensus.stats.BucketBoundaries
    public final List getBoundaries() {
        return this.boundaries;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The list hash is XORed with the constant 1000003, so equal lists still give equal hashes
        // as equals requires.
        return this.boundaries.hashCode() ^ 1000003;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb2 = new StringBuilder("BucketBoundaries{boundaries=");
        return ComposeHelpers.appendListAndString(sb2, this.boundaries, "}");
    }
}
