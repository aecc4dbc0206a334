/*
 * Puts many one-argument Compose callbacks behind a single Function1, with the branch given at
 * construction choosing the body. Most branches set a test tag on a semantics receiver or switch a
 * graphics layer to offscreen compositing. Several only cast their argument and do nothing else,
 * and branch 0 shows a new GlobalCreationFragment. Every branch returns Unit except the fallback,
 * which builds a vertical slide transition for animated content keyed by strings.
 */
package components

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import chat.compose.replies.ChatLambdaDispatcher
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel

// Several small lambdas merged into one class; branch selects which body runs.
class ComposeLambda(val branch: Int) : Function1<Any?, Any?> {
    /**
     * Each cast throws ClassCastException on the wrong type, so an instance must only be given the
     * argument type its branch expects.
     */
    override fun invoke(it: Any?): Any? {
        when (branch) {
            0 -> {
                it as FloatingActionButtonModel
                GlobalCreationFragment().show()
            }
            1 -> {
                // Branches that only cast check the argument's type and throw if it is wrong, but
                // otherwise have no effect.
                it as DeepLinkResult
            }
            2 -> {
                it as SemanticsPropertyReceiver
                // UI tests find the node by these exact strings, so changing a tag breaks any test
                // that looks it up.
                it.testTag = "BiAvatar"
            }
            3 -> {
                it as GraphicsLayerScope
                // Offscreen compositing draws the layer into its own buffer first, so alpha and
                // blend modes apply to the layer as a whole.
                it.compositingStrategy = CompositingStrategy.Offscreen
            }
            4 -> {
                it as String
            }
            5 -> {
                it as EmojiReactionData
            }
            6 -> {
                it as EmojiReactionData
            }
            7 -> {
                it as EmojiReactionData
            }
            8 -> {
                it as EmojiReactionData
            }
            9 -> {
                it as GraphicsLayerScope
                it.compositingStrategy = CompositingStrategy.Offscreen
            }
            10 -> {
                it as GraphicsLayerScope
                it.compositingStrategy = CompositingStrategy.Offscreen
            }
            11 -> {
                it as SemanticsPropertyReceiver
                it.testTag = "Avatar"
            }
            12 -> {
                it as SemanticsPropertyReceiver
                it.testTag = "Mini Avatar"
            }
            13 -> {
                it as GraphicsLayerScope
                it.compositingStrategy = CompositingStrategy.Offscreen
            }
            14 -> {
                it as QuickCreateItemType
            }
            15 -> {
                it as SemanticsPropertyReceiver
                it.testTag = "TriAvatar"
            }
            16 -> {
                it as GraphicsLayerScope
                it.compositingStrategy = CompositingStrategy.Offscreen
            }
            17 -> {
                it as SemanticsPropertyReceiver
                it.testTag = "SolmeBex Navigation Drawer"
            }
            18 -> {
                it as SemanticsPropertyReceiver
                it.testTag = "See Network Details Item"
            }
            19 -> {
                it as SemanticsPropertyReceiver
                it.testTag = "Personal Settings Item"
            }
            20 -> {
                it as SemanticsPropertyReceiver
                it.testTag = "Admin Item"
            }
            21 -> {
                it as SemanticsPropertyReceiver
                it.testTag = "Go Live in the Network Item"
            }
            22 -> {
                it as BadgeBarItemModel
            }
            23 -> {
                it as Boolean
            }
            24 -> {
                it as Throwable
            }
            25 -> {
                it as String
            }
            26 -> {
                it as SemanticsPropertyReceiver
                it.testTag = "Chat Conversation Starter Button"
            }
            27 -> {
                it as SemanticsPropertyReceiver
                it.testTag = "Chat Replies Button"
            }
            28 -> {
                it as SemanticsPropertyReceiver
                it.testTag = "Chat Message"
            }
            else -> {
                // Any branch above 28 lands here. Only the cast to AnimatedContentTransitionScope
                // is checked at runtime, not its String type argument.
                it as AnimatedContentTransitionScope<String>
                // Strings compare lexically: target "b" against initial "a" is positive and uses
                // dispatcher offsets 0 and 1, while any other pair, equal strings included, uses 1
                // and 2.
                return if (it.targetState.compareTo(it.initialState) > 0) {
                    slideInVertically(initialOffsetY = { ChatLambdaDispatcher(0)(it) as Int })
                        .togetherWith(slideOutVertically(targetOffsetY = { ChatLambdaDispatcher(1)(it) as Int }))
                } else {
                    slideInVertically(initialOffsetY = { ChatLambdaDispatcher(1)(it) as Int })
                        .togetherWith(slideOutVertically(targetOffsetY = { ChatLambdaDispatcher(2)(it) as Int }))
                }
            }
        }
        // This is the shared result for every branch that does not return a transition.
        return Unit
    }
}
