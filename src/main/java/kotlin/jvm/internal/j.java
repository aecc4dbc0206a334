/*
 * Keeps one instance, built when the class loads; getInstance returns it and readResolve swaps any
 * deserialized copy for it.
 */
package kotlin.jvm.internal;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class j implements Serializable {
   private static final j INSTANCE = new j();

   public static j getInstance() {
      return INSTANCE;
   }

   // Keeps the singleton unique across deserialization.
   private Object readResolve() throws ObjectStreamException {
      return INSTANCE;
   }
}
