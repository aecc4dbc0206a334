/*
 * Wraps a StampedLock with a variant code so one Supplier class can hand out either Lock view,
 * fetched afresh on each get.
 */
package locks.suppliers;

import java.util.concurrent.locks.StampedLock;
import java.util.function.Supplier;

public final class StampedLockSupplier implements Supplier {
   public final int variant;
   public final StampedLock lock;

   public StampedLockSupplier(StampedLock lock, int variant) {
      this.variant = variant;
      this.lock = lock;
   }

   // Variant 0 supplies the read view, any other the write view.
   @Override
   public final Object get() {
      int variant = this.variant;
      StampedLock stampedLock = this.lock;
      switch (variant) {
         case 0:
            // StampedLock views are not reentrant, so a holder must not reacquire through them.
            return stampedLock.asReadLock();
         default:
            return stampedLock.asWriteLock();
      }
   }
}
