/*
 * Checks step helpers defined elsewhere by plugging them into small local RIPEMD-160, RIPEMD-320
 * and MD4 compression loops and comparing the hex digests with fixed expected strings. The words
 * function pads the ASCII input into little-endian 32-bit words, ripemd and md4 run each 16-word
 * block through their rounds, and hex prints the state as little-endian bytes. Each Step lambda
 * adapts one helper's argument split to the common (a, fx, k, s, e) shape, so a mistake in any
 * helper shows up as a wrong digest.
 */
package kotlin.text

import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The RIPEMD and MD4 round steps, run through the full compression functions, give the published
 * test vectors (RIPEMD paper by Dobbertin, Bosselaers and Preneel; RFC 1320 for MD4).
 */
class DigestStepsTest {
    /** One RIPEMD step: rol_s(a + f + x + k) + e, with the parts passed as (a, fx, k, s, e). */
    private fun interface Step {
        /**
         * Callers pass different splits of the same sum: the left line puts the message word into
         * k and the right line into fx, so a helper must give the same result for both.
         */
        fun apply(a: Int, fx: Int, k: Int, s: Int, e: Int): Int
    }

    @Test
    fun ripemd160StepsGiveThePaperVectors() {
        // ripemd160Step1 takes fx and k already summed, so its adapter adds them first.
        val steps = listOf(
            Step { a, fx, k, s, e -> ripemd160Step1(a, fx + k, s, e) },
            Step { a, fx, k, s, e -> ripemd160Step2(a, fx, k, s, e) },
            Step { a, fx, k, s, e -> rotateLeftAdd(a, fx, k, s, e) },
        )
        // Each helper is used for both lines, so all three must give the same digests.
        for (step in steps) {
            assertEquals("9c1185a5c5e9fc54612808977ee8f548b2258d31", ripemd("", step, step, wide = false))
            assertEquals("8eb208f7e05d987a9b044a8e98c6b087f15a0bfc", ripemd("abc", step, step, wide = false))
            assertEquals("5d0689ef49d2fae572b881b123a85ffa21595f36", ripemd("message digest", step, step, wide = false))
            assertEquals("9b752e45573d4b39f4dbd3323cab82bf63326bfb", ripemd("1234567890".repeat(8), step, step, wide = false))
        }
    }

    @Test
    fun ripemd320StepsGiveThePaperVectors() {
        // The two RIPEMD-320 helpers are tested together, one per line, in a single run.
        val left = Step { a, fx, k, s, e -> ripemd320Step1(a, fx + k, s, e) }
        val right = Step { a, fx, k, s, e -> ripemd320Step2(a, fx, k, s, e) }
        assertEquals(
            "22d65d5661536cdc75c1fdf5c6de7b41b9f27325ebc61e8557177d705a0ec880151c3a32a00899b8",
            ripemd("", left, right, wide = true)
        )
        assertEquals(
            "de4c01b3054f8930a79d09ae738e92301e5a17085beffdc1b8d116713e74f82fa942d64cdbc4682d",
            ripemd("abc", left, right, wide = true)
        )
    }

    @Test
    fun md4StepGivesTheRfc1320Vectors() {
        assertEquals("31d6cfe0d16ae931b73c59d7e0c089c0", md4(""))
        assertEquals("a448017aaf21d8525fc10ae87aa6729d", md4("abc"))
        assertEquals("d9130a8164549fe818874806e1c7014b", md4("message digest"))
    }

    @Test
    fun rotateLeftAddCarriesTheHighBitRound() {
        // Worked case: 0x7fffffff + 1 + 1 = 0x80000001; rotating left by 1 moves the top bit to
        // bit 0, giving 0x00000003, and adding e = 5 gives 8.
        assertEquals(0x00000003 + 5, rotateLeftAdd(0x7fffffff, 1, 1, 1, 5))
        // A shift of 0 with zero addends must return a unchanged.
        assertEquals(0x12345678, rotateLeftAdd(0x12345678, 0, 0, 0, 0))
    }

    /**
     * With wide false the state is 5 words and both lines start from copies of it. With wide true,
     * the second five words seed the right line, and the lines swap one register after each
     * 16-step round.
     */
    private fun ripemd(text: String, leftStep: Step, rightStep: Step, wide: Boolean): String {
        val h = if (wide) {
            intArrayOf(
                0x67452301, 0xEFCDAB89.toInt(), 0x98BADCFE.toInt(), 0x10325476, 0xC3D2E1F0.toInt(),
                0x76543210, 0xFEDCBA98.toInt(), 0x89ABCDEF.toInt(), 0x01234567, 0x3C2D1E0F
            )
        } else {
            intArrayOf(0x67452301, 0xEFCDAB89.toInt(), 0x98BADCFE.toInt(), 0x10325476, 0xC3D2E1F0.toInt())
        }
        val w = words(text)
        // One pass per 64-byte block; words returns a multiple of 16 ints.
        for (o in w.indices step 16) {
            val l = h.copyOfRange(0, 5)
            val r = if (wide) h.copyOfRange(5, 10) else l.copyOf()
            for (j in 0 until 80) {
                // On the left line, R picks the message word, K[j / 16] the round addend and S the
                // shift. After each step the registers move down one place and the old third
                // register is rotated left by 10.
                var t = leftStep.apply(l[0], f(j, l[1], l[2], l[3]), w[o + R[j]] + K[j / 16], S[j], l[4])
                l[0] = l[4]; l[4] = l[3]; l[3] = Integer.rotateLeft(l[2], 10); l[2] = l[1]; l[1] = t
                // The right line uses f(79 - j), so its selector runs from 4 down to 0: j = 0
                // gives 79 / 16 = 4, the last branch of f.
                t = rightStep.apply(r[0], f(79 - j, r[1], r[2], r[3]) + w[o + RR[j]], KK[j / 16], SS[j], r[4])
                r[0] = r[4]; r[4] = r[3]; r[3] = Integer.rotateLeft(r[2], 10); r[2] = r[1]; r[1] = t
                if (wide && j % 16 == 15) {
                    // RIPEMD-320 swaps B, D, A, C, E with the other line after rounds 1 to 5.
                    val i = intArrayOf(1, 3, 0, 2, 4)[j / 16]
                    val x = l[i]; l[i] = r[i]; r[i] = x
                }
            }
            if (wide) {
                // RIPEMD-320 adds each line back into its own half, with no crossing.
                for (i in 0 until 5) { h[i] += l[i]; h[i + 5] += r[i] }
            } else {
                // RIPEMD-160 merges the two lines crosswise into a rotated state. t holds the new
                // h[0], computed from the old h[1] before that word is overwritten, and h[4] still
                // reads the old h[0].
                val t = h[1] + l[2] + r[3]
                h[1] = h[2] + l[3] + r[4]; h[2] = h[3] + l[4] + r[0]; h[3] = h[4] + l[0] + r[1]
                h[4] = h[0] + l[1] + r[2]; h[0] = t
            }
        }
        return hex(h)
    }

    private fun md4(text: String): String {
        val h = intArrayOf(0x67452301, 0xEFCDAB89.toInt(), 0x98BADCFE.toInt(), 0x10325476)
        val w = words(text)
        // Per-round shift amounts, indexed by j % 4.
        val s1 = intArrayOf(3, 7, 11, 19); val s2 = intArrayOf(3, 5, 9, 13); val s3 = intArrayOf(3, 9, 11, 15)
        // Word order for the third round.
        val order3 = intArrayOf(0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7, 15)
        for (o in w.indices step 16) {
            // Works on a copy so the block's result can be added to the chaining state afterwards.
            val v = h.copyOf()
            for (j in 0 until 48) {
                // Registers turn a, d, c, b: step j updates v[(4 - j % 4) % 4].
                val a = (64 - j) % 4; val b = v[(65 - j) % 4]; val c = v[(66 - j) % 4]; val d = v[(67 - j) % 4]
                v[a] = when {
                    j < 16 -> md4Step(v[a], (b and c) or (b.inv() and d), w[o + j], s1[j % 4])
                    // Round two visits the words by column: j = 16 reads word 0, j = 17 word 4, j
                    // = 20 word 1.
                    j < 32 -> md4Step(v[a], ((b and c) or (b and d) or (c and d)) + w[o + (j % 16) / 4 + 4 * (j % 4)], 0x5A827999, s2[j % 4])
                    else -> md4Step(v[a], (b xor c xor d) + w[o + order3[j % 16]], 0x6ED9EBA1, s3[j % 4])
                }
            }
            // Int addition wraps modulo 2^32.
            for (i in 0 until 4) h[i] += v[i]
        }
        return hex(h)
    }

    /**
     * j / 16 selects the round's boolean function; any value of 4 or more falls to the last
     * branch.
     */
    private fun f(j: Int, x: Int, y: Int, z: Int): Int = when (j / 16) {
        0 -> x xor y xor z
        1 -> (x and y) or (x.inv() and z)
        2 -> (x or y.inv()) xor z
        3 -> (x and z) or (y and z.inv())
        else -> x xor (y or z.inv())
    }

    /** Pads as MD4 and RIPEMD do (0x80, zeros, bit length) into little-endian words. */
    private fun words(text: String): IntArray {
        val m = text.toByteArray(Charsets.US_ASCII)
        // Rounds up to whole 64-byte blocks, leaving at least 9 bytes for the 0x80 marker and the
        // 8-byte length: 0, 3 and 55 bytes give 64, and 56 bytes gives 128.
        val n = ((m.size + 8) / 64 + 1) * 64
        val b = ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN)
        // The bit length goes little-endian into the last 8 bytes; the bytes between the marker
        // and the length stay zero from allocate.
        b.put(m).put(0x80.toByte()).putLong(n - 8, m.size * 8L)
        b.rewind()
        // The int view keeps the buffer's little-endian order, so each word reads its four bytes
        // low first.
        return IntArray(n / 4).also { b.asIntBuffer().get(it) }
    }

    private fun hex(h: IntArray): String {
        val b = ByteBuffer.allocate(h.size * 4).order(ByteOrder.LITTLE_ENDIAN)
        h.forEach { b.putInt(it) }
        // Each state word prints as its four bytes, low byte first; %02x on a negative Byte prints
        // its two unsigned hex digits.
        return b.array().joinToString("") { "%02x".format(it) }
    }

    private companion object {
        /**
         * Message word index for each of the 80 left-line steps.
         */
        val R = intArrayOf(
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 7, 4, 13, 1, 10, 6, 15, 3, 12, 0, 9, 5, 2, 14, 11, 8,
            3, 10, 14, 4, 9, 15, 8, 1, 2, 7, 0, 6, 13, 11, 5, 12, 1, 9, 11, 10, 0, 8, 12, 4, 13, 3, 7, 15, 14, 5, 6, 2,
            4, 0, 5, 9, 7, 12, 2, 10, 14, 1, 3, 8, 11, 6, 15, 13
        )
        /**
         * Message word index for each of the 80 right-line steps.
         */
        val RR = intArrayOf(
            5, 14, 7, 0, 9, 2, 11, 4, 13, 6, 15, 8, 1, 10, 3, 12, 6, 11, 3, 7, 0, 13, 5, 10, 14, 15, 8, 12, 4, 9, 1, 2,
            15, 5, 1, 3, 7, 14, 6, 9, 11, 8, 12, 2, 10, 0, 4, 13, 8, 6, 4, 1, 3, 11, 15, 0, 5, 12, 2, 13, 9, 7, 10, 14,
            12, 15, 10, 4, 1, 5, 8, 7, 6, 2, 13, 14, 0, 3, 9, 11
        )
        /**
         * Left-line rotation amount per step; SS below holds the right line's.
         */
        val S = intArrayOf(
            11, 14, 15, 12, 5, 8, 7, 9, 11, 13, 14, 15, 6, 7, 9, 8, 7, 6, 8, 13, 11, 9, 7, 15, 7, 12, 15, 9, 11, 7, 13, 12,
            11, 13, 6, 7, 14, 9, 13, 15, 14, 8, 13, 6, 5, 12, 7, 5, 11, 12, 14, 15, 14, 15, 9, 8, 9, 14, 5, 6, 8, 6, 5, 12,
            9, 15, 5, 11, 6, 8, 13, 12, 5, 12, 13, 14, 11, 8, 5, 6
        )
        val SS = intArrayOf(
            8, 9, 9, 11, 13, 15, 15, 5, 7, 7, 8, 11, 14, 14, 12, 6, 9, 13, 15, 7, 12, 8, 9, 11, 7, 7, 12, 7, 6, 15, 13, 11,
            9, 7, 15, 11, 8, 6, 6, 14, 12, 13, 5, 14, 13, 13, 7, 5, 15, 5, 8, 11, 14, 14, 6, 14, 6, 9, 12, 9, 12, 5, 15, 8,
            8, 5, 12, 9, 12, 5, 14, 6, 8, 13, 6, 5, 15, 13, 11, 11
        )
        /**
         * Indexed by j / 16, one entry per round; KK below serves the right line.
         */
        val K = intArrayOf(0, 0x5A827999, 0x6ED9EBA1, 0x8F1BBCDC.toInt(), 0xA953FD4E.toInt())
        val KK = intArrayOf(0x50A28BE6, 0x5C4DD124, 0x6D703EF3, 0x7A6D76E9, 0)
    }
}
