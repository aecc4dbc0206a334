/*
 * Serves a preset byte table as SecureRandom output: each nextBytes call fills the whole array
 * from the table at offset, then advances offset by its length.
 */
package crypto.random;

import security.SecureRandomSpiStub;

import java.security.SecureRandom;

import org.bouncycastle.util.encoders.Hex;

// Hands out a fixed byte sequence instead of random data.
public final class FixedSecureRandom extends SecureRandom {
   public final byte[] fixedBytes = Hex.decode("01020304ffffffff0506070811111111");
   public int offset = 0;

   public FixedSecureRandom() {
      super(null, new SecureRandomSpiStub(1));
   }

   @Override
   public final void nextBytes(byte[] bytes) {
      int offset = this.offset;
      int length = bytes.length;
      // Past the table's end, System.arraycopy throws IndexOutOfBoundsException before offset
      // moves.
      System.arraycopy(this.fixedBytes, offset, bytes, 0, length);
      this.offset += bytes.length;
   }
}
