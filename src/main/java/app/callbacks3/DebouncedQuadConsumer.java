/*
 * Wraps a Kotlin function in a four-argument consumer guarded by an MNDebouncer, so calls made
 * while the debouncer is busy are dropped. Kind 0 runs a Function4 and releases the debouncer when
 * it returns. Any other kind runs a Function5 and passes a DebouncedAction as the fifth argument,
 * which releases the debouncer later.
 */
package app.callbacks3;

import com.syrino.android.app.callbacks.MNDebouncer;
import com.syrino.android.app.callbacks.MNQuadConsumer;

import java.io.Serializable;

import kotlin.Function;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;

public final class DebouncedQuadConsumer implements MNQuadConsumer, Serializable {
   public final int kind;
   public final MNDebouncer debouncer;
   public final Function function;

   public DebouncedQuadConsumer(MNDebouncer debouncer, Function function, int kind) {
      this.kind = kind;
      this.debouncer = debouncer;
      this.function = function;
   }

   public final void accept(Object first, Object second, Object third, Object fourth) {
      switch(this.kind) {
      case 0:
         Function4 quadFunction = (Function4)this.function;
         MNDebouncer debouncer = this.debouncer;
         // While `busy` is true the call is dropped, not queued.
         if(!debouncer.busy) {
            debouncer.busy = true;
            quadFunction.invoke(first, second, third, fourth);
            // The release runs only after the function returns normally; if the function throws,
            // `busy` stays true and later calls are dropped.
            debouncer.release();
         }

         return;
      default:
         // Here the debouncer stays busy until the callee runs the DebouncedAction it receives; if
         // that action is never run, every later call is dropped.
         Function5 quintFunction = (Function5)this.function;
         MNDebouncer callback = this.debouncer;
         if(!callback.busy) {
            callback.busy = true;
            // The passed action releases the debouncer once the work is done.
            quintFunction.invoke(first, second, third, fourth, new DebouncedAction(callback, 4));
         }

      }
   }
}
