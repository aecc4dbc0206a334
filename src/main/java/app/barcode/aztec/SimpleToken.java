/*
 * Writes one fixed-width code into a bit array and links to the previous token through Token's
 * constructor; appendTo does not read text.
 */
package app.barcode.aztec;

import com.google.zxing.common.BitArray;

/**
 * A simple, fixed-width token.
 */
public final class SimpleToken extends Token {

    // For normal words, indicates value and bit length of token.
    public final short value;
    public final short bitCount;

    public SimpleToken(Token previous, int value, int bitCount) {
        super(previous);
        // Both values are narrowed to short, so only their low 16 bits are kept.
        this.value = (short) value;
        this.bitCount = (short) bitCount;
    }

    @Override
    public void appendTo(BitArray bitArray, byte[] text) {
        bitArray.appendBits(value, bitCount);
    }

    @Override
    public String toString() {
        // The extra 1 above the masked bits keeps leading zeros in toBinaryString, and
        // substring(1) drops it: value 5 with bitCount 5 gives 100101, then "<00101>".
        int value = this.value & ((1 << bitCount) - 1);
        value |= 1 << bitCount;
        return '<' + Integer.toBinaryString(value | (1 << bitCount)).substring(1) + '>';
    }
}
