package app.barcode.aztec;

import com.google.zxing.aztec.encoder.HighLevelEncoder;

public final class AztecState {

    /**
     * Starting point for an encoding: no tokens, mode 0, no open Binary Shift and zero bits.
     */
    public static final AztecState INITIAL = new AztecState(Token.EMPTY, 0, 0, 0);

    // The current mode of the encoding (or the mode to which we'll return if
    // we're in Binary Shift mode.
    public final int mode;
    // The list of tokens that we output.  If we are in Binary Shift mode, this
    // token list is *not* yet closed.  binaryShiftCount says how many bytes
    // we've already added to this token.
    public final Token token;
    // If non-zero, the number of most recent bytes that should be output
    // in Binary Shift mode.
    public final int binaryShiftCount;
    // The total number of bits generated (including Binary Shift).
    public final int bitCount;

    public AztecState(Token token, int mode, int binaryShiftCount, int bitCount) {
        this.token = token;
        this.mode = mode;
        this.binaryShiftCount = binaryShiftCount;
        this.bitCount = bitCount;
    }

    // Create a new state representing this state with a latch to a (not
    // necessary different) mode, and then a code.
    public AztecState latchAndAppend(int mode, int value) {
        int bitCount = this.bitCount;
        Token token = this.token;
        if (mode != this.mode) {
            // A LATCH_TABLE entry packs the latch code in its low 16 bits and the code's bit
            // length above that.
            int latch = HighLevelEncoder.LATCH_TABLE[this.mode][mode];
            token = new SimpleToken(token, latch & 0xFFFF, latch >> 16);
            bitCount += latch >> 16;
        }
        // Codes are 4 bits wide in mode 2 and 5 bits in every other mode.
        int latchModeBitCount = mode == 2 ? 4 : 5;
        token = new SimpleToken(token, value, latchModeBitCount);
        return new AztecState(token, mode, 0, bitCount + latchModeBitCount);
    }

    // Create a new state representing this state, with a temporary shift
    // to a different mode to output a single value.
    public AztecState shiftAndAppend(int mode, int value) {
        AztecState thisModeState = this;
        int bitCount = this.bitCount;
        // The shift code is written in the width of the mode we are leaving.
        int thisModeBitCount = thisModeState.mode == 2 ? 4 : 5;
        // The shifted value itself is always written with 5 bits.
        Token token = new SimpleToken(thisModeState.token, HighLevelEncoder.SHIFT_TABLE[thisModeState.mode][mode], thisModeBitCount);
        token = new SimpleToken(token, value, 5);
        bitCount += thisModeBitCount + 5;
        // And we don't switch modes, so this is unchanged.
        return new AztecState(token, thisModeState.mode, 0, bitCount);
    }

    // Create a new state representing this state, but an additional character
    // output in Binary Shift mode.
    public AztecState addCharacter(int charValue) {
        int bitCount = this.bitCount;
        Token token = this.token;
        int mode = this.mode;
        // A Binary Shift always starts from mode 0, so the state's mode is reset after this latch.
        if (mode == 4 || mode == 2) {
            // We are currently in Punct/Digit mode, so must first shift back to
            // UPPER.
            int latch = HighLevelEncoder.LATCH_TABLE[mode][0];
            token = new SimpleToken(token, latch & 0xFFFF, latch >> 16);
            bitCount += latch >> 16;
            mode = 0;
        }
        // The 1st byte of a run costs 18 bits: 5 for the shift code, 5 for the length and 8 for
        // data. The 32nd byte also costs 18, the 63rd 9 and every other byte 8.
        int deltaBitCount =
                (binaryShiftCount == 0 || binaryShiftCount == 31) ? 18 :
                        (binaryShiftCount == 62) ? 9 : 8;
        AztecState result = new AztecState(token, mode, binaryShiftCount + 1, bitCount + deltaBitCount);
        // The argument plus one is used as the end index of the closed run.
        if (result.binaryShiftCount == 2078) {
            // The maximum binary shift is 2078 bytes, so create a new token.
            return result.endBinaryShift(charValue + 1);
        }
        return result;
    }

    // Create a new state representing this state, but with a closed Binary Shift
    // run, closed by a given index.
    public AztecState endBinaryShift(int index) {
        if (binaryShiftCount == 0) {
            // This state has no ongoing Binary Shift run.
            return this;
        }
        // The run covers the binaryShiftCount bytes before index. For example, index 10 with count
        // 3 covers bytes 7 to 9.
        Token token = new BinaryShiftToken(this.token, index - binaryShiftCount, binaryShiftCount);
        return new AztecState(token, mode, 0, bitCount);
    }

    // Returns true if "this" state is better (or equal) to be in than "that"
    // state under all possible circumstances.
    public boolean isBetterThan(AztecState that) {

        // Adds the cost of latching into that state's mode, so both states are compared as if they
        // were in the same mode.
        int mySize = bitCount + (HighLevelEncoder.LATCH_TABLE[mode][that.mode] >> 16);
        // If that state has an open run and this one has none or a longer one, 10 bits are added
        // to cover the worst case.
        if (that.binaryShiftCount > 0 && ((this.binaryShiftCount == 0) || (this.binaryShiftCount > that.binaryShiftCount))) {
            mySize += 10;
        }
        // Equal cost counts as better.
        return mySize <= that.bitCount;
    }

    @Override
    public String toString() {
        return String.format("%s bits=%d bytes=%d",
                HighLevelEncoder.MODE_NAMES[mode], bitCount, binaryShiftCount);
    }
}
