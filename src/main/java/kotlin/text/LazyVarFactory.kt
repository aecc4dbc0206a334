/*
 * Collects small top-level helpers that wrap library calls: 32-bit rotate-and-add steps in the
 * style of Bouncy Castle's digests, capacity and ordinal lookups, StringBuilder appends that
 * return a finished string, null checks that fail with a parameter name, and thin wrappers over
 * Bouncy Castle's provider, OID and field-element APIs. The functions share no state; the only
 * side effects are appends to a caller's builder, a map insert and a provider registration.
 */
package kotlin.text

import com.syrino.android.app.theme.MNTextStyle
import xml.LocalNameType
import collections.CollectionSizeHelper
import collections.MapUtils
import kotlin.jvm.internal.Intrinsics
import org.bouncycastle.asn1.ASN1ObjectIdentifier
import org.bouncycastle.crypto.CipherParameters
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider
import org.bouncycastle.math.ec.ECFieldElement
import org.xml.sax.Attributes
import java.io.IOException

/**
 * Rotates the wrapped sum a + rotation left by b bits, then adds k; every Int sum wraps modulo
 * 2^32. The digest steps rotate as Bouncy Castle's RIPEMD and MD4 digests do (their RL and
 * rotateLeft are private there).
 */
fun ripemd160Step1(a: Int, rotation: Int, b: Int, k: Int): Int = Integer.rotateLeft(a + rotation, b) + k

/**
 * Rotates the wrapped sum a + b + c left by rotation, then adds k; for example a=1, b=2, c=5,
 * rotation=4, k=3 gives (8 shl 4) + 3 = 131.
 */
fun ripemd160Step2(a: Int, b: Int, c: Int, rotation: Int, k: Int): Int = Integer.rotateLeft(a + b + c, rotation) + k

fun ripemd320Step1(a: Int, rotation: Int, b: Int, k: Int): Int = Integer.rotateLeft(a + rotation, b) + k

fun ripemd320Step2(a: Int, b: Int, c: Int, rotation: Int, k: Int): Int = Integer.rotateLeft(a + b + c, rotation) + k

/**
 * Same rotation as the steps above but with no constant added afterwards.
 */
fun md4Step(a: Int, b: Int, c: Int, k: Int): Int = Integer.rotateLeft(a + b + c, k)

/**
 * Gives the same result as ripemd160Step2 for every count, because Int shifts use only the low
 * five bits of the count; for a count of 0, ushr 32 becomes ushr 0 and the or leaves xy unchanged.
 */
fun rotateLeftAdd(a: Int, b: Int, c: Int, rotationCount: Int, k: Int): Int {
    val xy = a + b + c
    return ((xy shl rotationCount) or (xy ushr (32 - rotationCount))) + k
}

/**
 * Overflow wraps silently, so the result can be negative.
 */
fun styleHashScaled(style: MNTextStyle, renderHash: Int, defaultSize: Int): Int = (style.hashCode() + renderHash) * defaultSize

/**
 * The capacity MapUtils computes is raised to at least default, so default acts as a floor.
 */
fun coerceMapCapacity(entries: Iterable<*>, size: Int, default: Int): Int {
    return MapUtils.mapCapacity(CollectionSizeHelper.collectionSizeOrDefault(entries, size))
        .coerceAtLeast(default)
}

/**
 * SAX returns null from getLocalName for an out-of-range index, and that null is what fromName
 * then receives.
 */
fun localNameOrdinal(attributes: Attributes, index: Int): Int = LocalNameType.fromName(attributes.getLocalName(index)).ordinal

// Multiplies the two values as unsigned 64-bit numbers and returns the raw bits.
fun unsignedMultiply(value: Long, other: Long): Long = (value.toULong() * other.toULong()).toLong()

/**
 * index must lie in 0 until length.
 */
fun <R> CharSequence.mapCharAt(index: Int, mapping: (Char) -> R): R = mapping(this[index])

/**
 * Mutates the caller's builder; if toString gave null, the check throws a NullPointerException
 * carrying message.
 */
fun appendCharToString(char: Char, message: String, builder: StringBuilder): String {
    builder.append(char)
    val result = builder.toString()
    Intrinsics.checkNotNullExpressionValue(result, message)
    return result
}

fun appendLongToString(value: Long, prefix: String): String = StringBuilder(prefix).append(value).toString()

fun appendExceptionMessage(e: IOException, builder: StringBuilder): String {
    // A null message is appended as the text "null".
    builder.append(e.message)
    return builder.toString()
}

fun appendExceptionString(e: Exception, builder: StringBuilder): String {
    builder.append(e.toString())
    return builder.toString()
}

fun String.appendFloatToString(value: Float): String = StringBuilder(this).append(value).toString()

/**
 * Registers name against the class name prefix + suffix; the returned string uses the same prefix
 * with a different ending.
 */
fun configureProvider(prefix: String, suffix: String, provider: ConfigurableProvider, name: String, resultSuffix: String): String {
    provider.addAlgorithm(name, prefix + suffix)
    return prefix + resultSuffix
}

/**
 * The cast selects append(Object), which copies the builder's current text.
 */
fun String.asStringBuilder(builder: StringBuilder): String = StringBuilder(this).append(builder as Any).toString()

/**
 * Uses the runtime class, so a subclass of CipherParameters yields the subclass name.
 */
fun String.concatParameterClassName(param: CipherParameters): String = this + param.javaClass.name

/**
 * Mutates the receiver, so the long and char stay in it after the call.
 */
fun StringBuilder.appendLongAndChar(long: Long, char: Char): String {
    this.append(long)
    this.append(char)
    return this.toString()
}

/**
 * Returns the builder rather than a string, so the caller can keep appending.
 */
fun appendLongPair(num: Long, prefix: String, suffix: String): StringBuilder = StringBuilder(prefix).append(num).append(suffix)

fun checkedAppend(
    first: CharSequence?,
    firstName: String,
    second: CharSequence?,
    secondName: String,
    toAppend: CharSequence?
): StringBuilder {
    // first and second are only checked, never appended; either being null throws with its name as
    // the message.
    Intrinsics.checkNotNullParameter(first, firstName)
    Intrinsics.checkNotNullParameter(second, secondName)
    // A null toAppend is appended as "null".
    return StringBuilder().append(toAppend)
}

fun checkedAppendMapped(
    sequence: CharSequence?,
    sequenceName: String,
    mapper: Function1<*, *>?,
    mapperName: String,
    toAppend: CharSequence?
): StringBuilder {
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(mapper, mapperName)
    return StringBuilder().append(toAppend)
}

fun checkedAppendReduced(
    sequence: CharSequence?,
    sequenceName: String,
    operator: Function2<*, *, *>?,
    operatorName: String,
    toAppend: CharSequence?
): StringBuilder {
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(operator, operatorName)
    return StringBuilder().append(toAppend)
}

/**
 * An existing key's list is replaced, and a LinkedHashMap keeps that key's original position.
 */
fun <K, V> LinkedHashMap<K, in ArrayList<V>>.putNewList(key: K): ArrayList<V> {
    val list = ArrayList<V>()
    this[key] = list
    return list
}

fun <T> checkedIterator(
    iterable: Iterable<T>?,
    iterableName: String,
    function: Function1<*, *>?,
    functionName: String
): Iterator<T> {
    // function is only checked for null; iteration does not use it.
    Intrinsics.checkNotNullParameter(iterable, iterableName)
    Intrinsics.checkNotNullParameter(function, functionName)
    return iterable!!.iterator()
}

// Always throws UnsupportedOperationException, as Compose's internal unsupported() does; the
// declared result (KotlinNothingValueException is internal to the standard library) is never
// returned.
fun reference(): RuntimeException = throw UnsupportedOperationException()

/**
 * Throws IllegalArgumentException for a malformed OID string; intern returns the shared instance
 * for equal identifiers.
 */
fun String.internOid(): ASN1ObjectIdentifier = ASN1ObjectIdentifier(this).intern()
/**
 * Computes this² + thisExpr + addend in the element's field.
 */
fun ECFieldElement.squareAddAdd(thisExpr: ECFieldElement, addend: ECFieldElement): ECFieldElement =
    this.square().add(thisExpr).add(addend)
/**
 * The sum wraps on overflow and the lambda's result is discarded.
 */
fun invokeWithSum(a: Int, b: Int, function: (Int) -> Any?) {
    function(a + b)
}
