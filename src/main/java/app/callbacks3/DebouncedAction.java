/*
 * An action that frees an MNDebouncer, so the next debounced call is accepted. Kind 2 clears the
 * `busy` flag directly, while every other kind calls `release()`.
 */
package app.callbacks3;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNDebouncer;

import java.io.Serializable;

public final class DebouncedAction implements MNAction, Serializable {
   public final int kind;
   public final MNDebouncer debouncer;

   public DebouncedAction(MNDebouncer debouncer, int kind) {
      this.kind = kind;
      this.debouncer = debouncer;
   }

   public final void runThrows() {
      switch(this.kind) {
      case 0:
         this.debouncer.release();
         return;
      case 1:
         this.debouncer.release();
         return;
      case 2:
         // Kind 2 sets `busy` to false directly and does none of the work `release()` might do
         // beyond that.
         this.debouncer.busy = false;
         return;
      case 3:
         this.debouncer.release();
         return;
      case 4:
         this.debouncer.release();
         return;
      default:
         this.debouncer.release();
      }
   }
}
