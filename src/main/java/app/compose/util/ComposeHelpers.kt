/*
 * Small stateless helpers for Compose and app code: they fold Dp and Color hashes into a running
 * hash, apply a modifier to the node being composed, record inspector properties, tag protobuf
 * fields, build strings, and fail a pending command result. They share no state; each works only
 * on its arguments, and several mutate the builder, list or composer they are given. The node
 * helpers run the content lambda before ending the node, so anything the content emits lands
 * inside that node.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")
@file:JvmName("ComposeHelpers")

package app.compose.util

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import androidx.compose.ui.unit.Dp
import com.google.firebase.encoders.FieldDescriptor
import com.google.firebase.encoders.proto.AtProtobuf
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.ui.components.text.TextModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.noImpl

/**
 * One step of a combined hash: (Dp(value).hashCode() + hash) * multiplier, e.g. value 0f (hash 0),
 * hash 5, multiplier 31 gives 155, with Int overflow wrapping silently.
 */
fun hashWithDp(value: Float, hash: Int, multiplier: Int): Int =
    (Dp(value).hashCode() + hash) * multiplier

// The color is given by its packed value
fun hashWithColor(hash: Int, multiplier: Int, color: Long): Int =
    (Color(color.toULong()).hashCode() + hash) * multiplier

/**
 * The list gets the Long's bits read as unsigned, so -1 is stored as ULong.MAX_VALUE; the returned
 * sum of first and second does not depend on the list and wraps on Int overflow.
 */
fun addBoxedULong(value: Long, list: ArrayList<ULong>, first: Int, second: Int): Int {
    list.add(value.toULong())
    return first + second
}

/**
 * Unsigned addition wraps modulo 2^64 and yields the same bits as signed addition, so -1 plus 1
 * gives 0.
 */
fun addUnsigned(first: Long, second: Long): Long =
    (first.toULong() + second.toULong()).toLong()

/**
 * Compose's Color(Long) reads the low 32 bits as ARGB, unlike the Color(color.toULong()) calls
 * here, which take the packed value.
 */
fun setModifierAndGetColor(
    companion: ComposeUiNode.Companion,
    composer: Composer,
    modifier: Modifier,
    color: Long
): Color {
    // Updater.set applies the modifier through SetModifier on the node the composer is currently
    // building.
    Updater<ComposeUiNode>(composer).set(modifier, companion.SetModifier)
    return Color(color)
}

/**
 * Returns info's property sequence, not the one passed in, even though the value is written to the
 * passed sequence.
 */
fun setDpProperty(
    value: Float,
    sequence: ValueElementSequence,
    name: String,
    info: InspectorInfo
): ValueElementSequence {
    sequence.set(name, Dp(value))
    return info.properties
}

fun setBooleanProperty(
    value: Boolean,
    sequence: ValueElementSequence,
    name: String,
    info: InspectorInfo
): ValueElementSequence {
    sequence.set(name, value)
    return info.properties
}

/**
 * The tag becomes an AtProtobuf property on the descriptor, so the proto encoder writes the field
 * under that number.
 */
fun buildProtobufField(tag: Int, builder: FieldDescriptor.Builder): FieldDescriptor =
    builder.withProperty(AtProtobuf.builder().tag(tag).build()).build()

fun textModelWithStyle(styleResourceId: Int): TextModel {
    val model = TextModel()
    model.styleResourceId = styleResourceId
    return model
}

fun setModifierAndGetInt(
    companion: ComposeUiNode.Companion,
    composer: Composer,
    modifier: Modifier,
    value: Int
): Int {
    Updater<ComposeUiNode>(composer).set(modifier, companion.SetModifier)
    return value
}

/**
 * The builder keeps any earlier content, so a builder holding "a" with "b" and "c" returns "abc"
 * and stays mutated.
 */
fun concatToString(builder: StringBuilder, first: String, second: String): String {
    builder.append(first)
    builder.append(second)
    return builder.toString()
}

/**
 * The list goes in through its toString, so listOf(1, 2) with suffix ";" appends "[1, 2];".
 */
fun appendListAndString(builder: StringBuilder, list: List<*>, suffix: String): String {
    builder.append(list)
    builder.append(suffix)
    return builder.toString()
}

// noImpl() always throws, so the exception is never actually returned
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNREACHABLE_CODE")
fun noImplException(): KotlinNothingValueException {
    noImpl()
    return KotlinNothingValueException()
}

/** Runs a composable body with an explicit composer, as the runtime runs a lowered composable lambda. */
@Suppress("UNCHECKED_CAST")
fun Composer.runComposable(content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(this, 0)
}

/**
 * [lambda], a composable lambda held untyped (composableLambdaInstance's, or one kept in an Any
 * field), as the composable type its use expects. Kotlin's `as` to a function type checks the
 * arity, which a composable lambda (every FunctionN at once) reports as 2, so it fails for others.
 */
@Suppress("UNCHECKED_CAST")
fun <T> asComposable(lambda: Any?): T = lambda as T

/**
 * The raw float is read as dp, and the spacer starts from an empty modifier chain.
 */
@Composable
fun HeightSpacer(height: Float, modifier: Modifier.Companion) {
    Spacer(modifier.height(Dp(height)))
}

// Undoes a canvas transform: restores the saved canvas state and the previous draw size
fun restoreCanvasAndSize(context: DrawContext, size: Size) {
    // The restore must pair with an earlier canvas save, and the size is put back only after the
    // canvas state.
    context.canvas.restore()
    context.size = size
}

fun appendColor(color: Long, suffix: String, builder: StringBuilder) {
    builder.append(Color(color.toULong()).toString())
    builder.append(suffix)
}

/**
 * complete has no effect if the deferred already finished, and its false result is ignored.
 */
fun <T> completeWithFailure(error: CommandError, deferred: CompletableDeferred<SimpleResult<T, CommandError>>) {
    deferred.complete(SimpleResult.Failure(error))
}

/**
 * Dp's toString adds a ".dp" suffix, so 16f becomes "16.0.dp" before the suffix is appended.
 */
fun appendDp(builder: StringBuilder, suffix: String, value: Float) {
    builder.append(Dp(value).toString())
    builder.append(suffix)
}

/**
 * The trace flag is read after endNode has closed the node.
 */
fun invokeAndEndNode(composer: Composer, changed: Int, content: (Composer, Int) -> Unit): Boolean {
    content(composer, changed)
    composer.endNode()
    return isTraceInProgress()
}

/**
 * Does the same as invokeAndEndNode, with the parameters in a different order.
 */
fun endNodeAfter(content: (Composer, Int) -> Unit, composer: Composer, changed: Int): Boolean {
    content(composer, changed)
    composer.endNode()
    return isTraceInProgress()
}
