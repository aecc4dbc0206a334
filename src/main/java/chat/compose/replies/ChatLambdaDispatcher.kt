/*
 * Implements many one-argument callbacks in a single function object, picking the body by the id
 * fixed at construction. Each branch first casts its argument to the type that callback expects,
 * so passing the wrong type makes the cast throw. Some branches negate or echo an Int, and several
 * only check the type and return Unit. Others set Compose semantics test tags or the layer
 * compositing strategy, update a badge view, test an onboarding step, or open search from the
 * bottom navigation.
 */
package chat.compose.replies

import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.fragment.app.FragmentContainerView

import coil.compose.AsyncImagePainter

import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.BadgeView
import onboarding.compose.OnboardingStep

// Shared implementation of several one-argument lambdas; [id] selects which body runs.
internal class ChatLambdaDispatcher(private val id: Int) : (Any?) -> Any? {
    /**
     * The result is typed Any?, so callers must cast it back: an Int for ids 0–2, a Boolean for
     * 18, the AsyncImagePainter.State for 27, and Unit otherwise.
     */
    override fun invoke(p1: Any?): Any? = when (id) {
        // Ids 0 and 2 share the same body: 40 becomes -40 and -5 becomes 5.
        0 -> {
            -(p1 as Int)
        }
        // Id 1 returns its Int unchanged.
        1 -> {
            p1 as Int
        }
        2 -> {
            -(p1 as Int)
        }
        3 -> {
            // Ids 3–6 and 14 only check that the argument is a LinkInfo, so they act as empty
            // handlers.
            p1 as LinkInfo
            Unit
        }
        4 -> {
            p1 as LinkInfo
            Unit
        }
        5 -> {
            p1 as LinkInfo
            Unit
        }
        6 -> {
            p1 as LinkInfo
            Unit
        }
        7 -> {
            p1 as BadgeView
            Unit
        }
        8 -> {
            val view = p1 as BadgeView
            // Replaces whatever badge the view held with a tiny live badge each time the callback
            // runs.
            view.setBadgeModel(BadgeModel.createLiveBadge(BadgeSize.TINY, true, true))
            Unit
        }
        9 -> {
            val it = p1 as SemanticsPropertyReceiver
            // UI tests can find the node by this tag, so changing the text breaks them.
            it.testTag = "Conversation List Item"
            Unit
        }
        10 -> {
            val it = p1 as SemanticsPropertyReceiver
            it.testTag = "Conversation List Item Subtitle"
            Unit
        }
        11 -> {
            val it = p1 as SemanticsPropertyReceiver
            it.testTag = "Conversation List Item Title"
            Unit
        }
        12 -> {
            val it = p1 as GraphicsLayerScope
            // Offscreen makes the layer draw into its own buffer before it is composited.
            it.compositingStrategy = CompositingStrategy.Offscreen
            Unit
        }
        13 -> {
            val it = p1 as SemanticsPropertyReceiver
            it.testTag = "Conversation List Item Activity Indicator"
            Unit
        }
        14 -> {
            p1 as LinkInfo
            Unit
        }
        15 -> {
            p1 as EmojiReactionData
            Unit
        }
        16 -> {
            p1 as EmojiReactionData
            Unit
        }
        17 -> {
            val it = p1 as SemanticsPropertyReceiver
            it.testTag = "Mini Event Card Component Date Tile"
            Unit
        }
        18 -> {
            val it = p1 as OnboardingStep
            // Returns true only for Chooser, which lets this branch serve as a predicate.
            it == OnboardingStep.Chooser
        }
        19 -> {
            p1 as BottomNavigationTab
            Unit
        }
        20 -> {
            p1 as BottomNavigationTab
            // When mainFragment is null the safe call skips this step, and the search check below
            // still runs.
            FragmentNavigator.mainFragment?.showMainContent()
            // Only open search when it is not already the current screen
            if (FragmentNavigator.getCurrentFragment() !is SearchFragment) {
                // The new search is scoped to the id of the space that is current at click time.
                SearchFragment.create(Spaces.currentSpace.value.id).show()
            }
            Unit
        }
        21 -> {
            p1 as FragmentContainerView
            Unit
        }
        22 -> {
            p1 as FragmentContainerView
            Unit
        }
        23 -> {
            p1 as FragmentContainerView
            Unit
        }
        24 -> {
            val it = p1 as SemanticsPropertyReceiver
            it.testTag = "Mini Event Card Component"
            Unit
        }
        25 -> {
            val it = p1 as SemanticsPropertyReceiver
            it.testTag = "Mini Event Card Component Time"
            Unit
        }
        26 -> {
            p1 as Placeable.PlacementScope
            Unit
        }
        27 -> {
            // Unlike its neighbours, this branch returns the painter state itself instead of Unit.
            p1 as AsyncImagePainter.State
        }
        28 -> {
            p1 as Placeable.PlacementScope
            Unit
        }
        else -> {
            // The else branch catches 29 and every other id, negative ones included.
            p1 as MBFragment
            Unit
        }
    }
}
