// Stand-in for the hex and wei helpers of dev.pinkroom.walletconnectkit.common in WalletConnectKit
// (dev.pinkroom:walletconnectkit), which no registry here serves.
package dev.pinkroom.walletconnectkit.common

import java.math.BigDecimal
import java.math.BigInteger

/** Whether the text starts with "0x". */
fun String.hasHexPrefix(): Boolean = startsWith("0x")

/** The text's UTF-8 bytes in hex, after "0x". */
fun String.toHex(): String = "0x" + toByteArray(Charsets.UTF_8).joinToString("") { "%02x".format(it) }

/** The number in hex, after "0x". */
fun BigInteger.toHex(): String = "0x" + toString(16)

/** An ether amount written in decimal, in wei (10^18 wei to the ether); a fraction of a wei is dropped. */
fun String.toWei(): BigInteger = BigDecimal(this).multiply(BigDecimal.TEN.pow(18)).toBigInteger()
