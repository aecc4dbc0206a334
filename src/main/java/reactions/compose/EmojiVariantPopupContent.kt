@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package reactions.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.reactions.data.Emoji
import helpers.ComposeNodeHelper
import theming.LogFormatter

/**
 * Popup body: a column clipped to the medium shape with the inverted fill, holding a FlowRow of
 * the base emoji and its variants. Picking one calls onSelect.
 */
class EmojiVariantPopupContent(
    val emoji: Emoji,
    val variants: List<Emoji>,
    val onSelect: (Emoji) -> Unit
) : Function2<Any?, Any?, Unit> {

    override fun invoke(composer: Any?, changed: Any?) {
        val composer2 = composer as Composer
        val changed2 = (changed as Number).toInt()
        // Skips only when bit 1 is clear, bit 2 is set, and the composer allows skipping.
        if ((changed2 and 3) == 2 && composer2.skipping) {
            composer2.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1325744866,
                    changed2,
                    -1,
                    "com.syrino.android.features.reactions.components.EmojiVariantPopup.<anonymous> (EmojiVariantPopup.kt:44)"
                )
            }
            val theme = MNTheme
            val modifier = LogFormatter.styledModifier(
                theme,
                composer2,
                6,
                Modifier
                    .clip(theme.getShapes(composer2, 6).medium)
                    .background(theme.getColors(composer2, 6).fillInverted)
            )
            val arrangement = Arrangement
            val measurePolicy: MeasurePolicy =
                columnMeasurePolicy(arrangement.Top, Alignment.Start, composer2, 0)
            val compositeKeyHash = composer2.compoundKeyHash
            val localMap: CompositionLocalMap = composer2.currentCompositionLocalMap
            val materializedModifier = composer2.materialize(modifier)
            val nodeCompanion = ComposeUiNode.Companion
            val constructor = nodeCompanion.Constructor
            // A UI node can only be emitted through an Applier. Any other applier fails here.
            if (composer2.applier !is Applier<*>) {
                invalidApplier()
            }
            // The first composition creates the node; later passes reuse it.
            composer2.startReusableNode()
            if (composer2.inserting) {
                composer2.createNode(constructor)
            } else {
                composer2.useNode()
            }
            val setCompositeKeyHash =
                ComposeNodeHelper.applyPolicyAndLocals(nodeCompanion, composer2, measurePolicy, composer2, localMap)
            // The key hash is written only on insert or when the remembered value differs.
            if (composer2.inserting || composer2.rememberedValue() != compositeKeyHash) {
                ComposeNodeHelper.updateCompositeKeyHash(compositeKeyHash, composer2, compositeKeyHash, setCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer2).set(materializedModifier, nodeCompanion.SetModifier)
            // Both arrangements come from the same call, so horizontal and vertical gaps between
            // emojis match.
            FlowRow(
                null,
                ComposeNodeHelper.spacedArrangement(theme, composer2, 6, arrangement),
                ComposeNodeHelper.spacedArrangement(theme, composer2, 6, arrangement),
                0,
                0,
                null,
                rememberComposableLambda(
                    483026553,
                    true,
                    ComposeContentLambda(emoji, variants, 0, onSelect),
                    composer2,
                    54
                ),
                composer2,
                1572864,
                57
            )
            // Closes the node opened by startReusableNode. FlowRow must stay between the two to
            // become the column's child.
            composer2.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
