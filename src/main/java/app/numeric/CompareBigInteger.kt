/*
 * Turns a captured BigInteger into a function that compares it with its argument; every kind
 * returns the same value.compare(integer) result.
 */
package app.numeric

import com.ionspin.kotlin.bignum.integer.BigInteger

class CompareBigInteger(
    private val kind: Int,
    private val value: BigInteger
) : (BigInteger) -> Int {
    override fun invoke(integer: BigInteger): Int = when (kind) {
        0 -> value.compare(integer)
        1 -> value.compare(integer)
        else -> value.compare(integer)
    }
}
