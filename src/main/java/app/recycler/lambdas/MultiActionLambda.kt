/*
 * One function object runs one of many small callbacks, chosen by the kind fixed at construction.
 * Some branches only cast their argument and return Unit, some set a semantics test tag, and
 * others launch video, open a link, build a pulsing view, show an error toast, supply list keys or
 * choose a content transition. The argument must have the type the chosen branch casts to, or a
 * ClassCastException is thrown. Kinds 3 and 23 build further instances of this class (kinds 4, 24
 * and 25) as helpers, so they depend on the same dispatch.
 */
package app.recycler.lambdas

import android.content.Context
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.NotificationData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveInteger
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import pl.bclogic.pulsator4droid.library.PulsatorLayout
import timber.log.Timber
import transitions.SlideOffsetLambda

@Suppress("UNCHECKED_CAST")
class MultiActionLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The result depends on the branch: Unit for side-effect branches, an id for key branches,
        // a started view for kind 18 and a ContentTransform for kind 23, so callers must cast it
        // to what their kind yields.
        return when (kind) {
            0 -> {
                // These cast-only branches do nothing beyond checking the type; a wrong argument
                // type throws.
                p1 as CommandError
                Unit
            }
            1 -> {
                val it = p1 as VideoSource
                VideoManager.launch(MBApplication.mainActivity, it)
                Unit
            }
            2 -> {
                p1 as PageLoadResult
                Unit
            }
            3 -> {
                val scope = p1 as LazyListScope
                // Stands for NotificationFragment's compiled list lambdas (ComposableSingletons
                // placeholder and $$inlined$items$default$1-4), which the rewritten fragment no
                // longer has: the rows stay keyed by notification id through kind 4 and show each
                // notification's text.
                val items = NotificationManager.items
                // Each row's key is the notification id taken through kind 4. The non-null
                // assertion throws if that id is null, and duplicate ids would break the lazy
                // list's requirement that keys be unique.
                scope.items(items.size, key = { index -> MultiActionLambda(4).invoke(items[index])!! }) { index ->
                    TextComponent(TextModel(text = MNString.fromString(items[index].text), isHtmlText = true), MNTheme.typography.body)
                }
                Unit
            }
            4 -> {
                val notification = p1 as NotificationData
                // Returns the id itself, which kind 3 uses as the row key.
                notification.id
            }
            5 -> {
                p1 as PageLoadResult
                Unit
            }
            6 -> {
                val link = p1 as LinkInfo
                // Every link is handed to UrlUtil by its url alone; the other LinkInfo data is not
                // read here.
                UrlUtil.handleUrl(link.url)
                Unit
            }
            7, 8, 9, 10, 11, 12 -> {
                p1 as EmojiReactionData
                Unit
            }
            13, 14, 15, 16 -> {
                p1 as String
                Unit
            }
            17 -> {
                val it = p1 as SemanticsPropertyReceiver
                // The test tag lets UI tests find this node by the exact string, so changing it
                // breaks any test that matches it.
                it.testTag = "Coachmark Indicator"
                Unit
            }
            18 -> {
                val it = p1 as Context
                // The layout takes its count, duration, interpolator and colour from resources and
                // is started before it is returned, so the caller receives an animation that is
                // already running.
                val layout = PulsatorLayout(it)
                layout.setCount(layout.resolveInteger(R.integer.pulse_count))
                layout.setDuration(layout.resolveInteger(R.integer.pulse_duration))
                layout.setInterpolator(layout.resolveInteger(R.integer.pulse_interpolator))
                layout.setColor(layout.resolveColor(R.color.accent))
                layout.start()
                layout
            }
            19 -> {
                val it = p1 as SemanticsPropertyReceiver
                it.testTag = "Divider"
                Unit
            }
            20 -> {
                val transaction = p1 as GiftTransactionData
                // Returns the transaction id, for use where an id is needed from each item, such
                // as a key.
                transaction.id
            }
            21 -> {
                p1 as LazyListScope
                Unit
            }
            22 -> {
                val error = p1 as CommandError
                val message = error.message
                // A null message falls back to the generic error string; in both cases the error
                // is also logged with its stack trace.
                ToastUtil.showError(message?.toMNString() ?: MNString.fromStringRes(R.string.error_generic))
                Timber.e(error)
                Unit
            }
            23 -> {
                val it = p1 as AnimatedContentTransitionScope<String>
                // Newer content slides in from the top, older content from the bottom
                if (it.targetState.compareTo(it.initialState) > 0) {
                    // Kind 24 returns the negated full height, so the incoming content starts one
                    // full height above its final place.
                    slideInVertically(initialOffsetY = MultiActionLambda(24) as (Int) -> Int) togetherWith
                        slideOutVertically(targetOffsetY = SlideOffsetLambda(1) as (Int) -> Int)
                } else {
                    slideInVertically(initialOffsetY = SlideOffsetLambda(1) as (Int) -> Int) togetherWith
                        // Kind 25 also returns the negated height, so here the outgoing content
                        // leaves upward by its full height.
                        slideOutVertically(targetOffsetY = MultiActionLambda(25) as (Int) -> Int)
                }
            }
            24, 25 -> {
                val int = p1 as Int
                -int
            }
            26 -> {
                p1 as DeepLinkResult
                Unit
            }
            27 -> {
                val it = p1 as SemanticsPropertyReceiver
                it.testTag = "Flex Space Collection Item"
                Unit
            }
            28 -> {
                val it = p1 as SemanticsPropertyReceiver
                it.testTag = "Overflow Item"
                Unit
            }
            else -> {
                // Every kind not listed above, including negative values and those above 28, lands
                // here and sets this tag.
                val it = p1 as SemanticsPropertyReceiver
                it.testTag = "Flex Space Navigation Item"
                Unit
            }
        }
    }
}
