/*
 * Wraps a ReadWriteLock with a variant code so one Supplier class can hand out either of its
 * locks; get asks the lock on every call and caches nothing.
 */
package locks.suppliers;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.function.Supplier;

public final class ReadWriteLockSupplier implements Supplier {
   public final int variant;
   public final ReadWriteLock lock;

   public ReadWriteLockSupplier(ReadWriteLock lock, int variant) {
      this.variant = variant;
      this.lock = lock;
   }

   // Variant 0 supplies the read lock, any other the write lock.
   @Override
   public final Object get() {
      int variant = this.variant;
      ReadWriteLock lock = this.lock;
      switch (variant) {
         case 0:
            return lock.readLock();
         default:
            return lock.writeLock();
      }
   }
}
