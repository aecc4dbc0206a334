/*
 * A four-argument consumer that ignores every argument it gets.
 */
package app.callbacks3;

import com.syrino.android.app.callbacks.MNQuadConsumer;

import java.io.Serializable;

public final class NoOpQuadConsumer implements MNQuadConsumer, Serializable {
   public final void accept(Object first, Object second, Object third, Object four) {
   }
}
