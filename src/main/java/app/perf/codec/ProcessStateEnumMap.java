/*
 * Lets protobuf lite code turn a wire number into its ApplicationProcessState by delegating to
 * forNumber.
 */
package app.perf.codec;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.protobuf.Internal;

/** Maps wire numbers to {@link ApplicationProcessState} values. */
public final class ProcessStateEnumMap implements Internal.EnumLiteMap {

    @Override
    public final Internal.EnumLite findValueByNumber(int i) {
        return ApplicationProcessState.forNumber(i);
    }
}
