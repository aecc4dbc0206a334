package app.perf.codec;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.protobuf.Internal;

/** Accepts only wire numbers that map to an {@link ApplicationProcessState} value. */
public final class ProcessStateVerifier implements Internal.EnumVerifier {
    /**
     * One shared instance is enough because the verifier holds no state.
     */
    public static final ProcessStateVerifier INSTANCE = new ProcessStateVerifier();

    @Override
    public final boolean isInRange(int i) {
        // Numbers that forNumber does not recognise give null, so they are rejected here.
        return ApplicationProcessState.forNumber(i) != null;
    }
}
