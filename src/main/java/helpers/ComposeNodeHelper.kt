package helpers

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

/**
 * What the lowered layout code calls while it emits a node: set its measure policy and
 * composition locals, write its composite key hash; and the error of a missing value.
 */
object ComposeNodeHelper {

    /**
     * Sets [measurePolicy] through [policyComposer] and [locals] through [localsComposer] on the
     * current node, and returns the setter of the node's composite key hash.
     */
    @JvmStatic
    fun applyPolicyAndLocals(
        companion: ComposeUiNode.Companion,
        policyComposer: Composer,
        measurePolicy: MeasurePolicy,
        localsComposer: Composer,
        locals: CompositionLocalMap
    ): ComposeUiNode.(Int) -> Unit {
        Updater<ComposeUiNode>(policyComposer).set(measurePolicy, companion.SetMeasurePolicy)
        Updater<ComposeUiNode>(localsComposer).set(locals, companion.SetResolvedCompositionLocals)
        return companion.SetCompositeKeyHash
    }

    /**
     * Remembers [rememberedHash] and writes [hash] to the current node with [setter]; callers run
     * it when inserting or when the remembered hash differs.
     */
    @JvmStatic
    fun updateCompositeKeyHash(
        rememberedHash: Int,
        composer: Composer,
        hash: Int,
        setter: ComposeUiNode.(Int) -> Unit
    ) {
        composer.updateRememberedValue(rememberedHash)
        composer.apply(hash, setter)
    }

    /** The error thrown when a required value is missing. */
    @JvmStatic
    fun createException(message: String): IllegalStateException = IllegalStateException(message)
}
