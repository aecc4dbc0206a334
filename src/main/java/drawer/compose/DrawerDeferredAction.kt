/*
 * Packs a deferred drawer or feed action into one callable object. The kind tag picks the branch,
 * and two untyped slots plus an id carry its inputs. The top-level factory builds kind 0 and the
 * secondary constructor builds kind 2, each placing its slots in the order that branch casts them
 * back.
 */
package drawer.compose

import androidx.lifecycle.lifecycleScope

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.realtime.events.PostActivityEvent
import com.syrino.android.data.json.FeedUpdateData
import com.syrino.android.features.drawer.components.collections.SolmeBexItemState
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.profile.screens.ProfileScrollTask

import kotlinx.coroutines.launch

/**
 * Callback that navigates to the space of [flexItem].
 */
internal fun DrawerDeferredAction(
    viewModel: NavigationDrawerViewModel,
    flexItem: SolmeBexItemState,
    spaceId: Long,
): () -> Unit = DrawerDeferredAction(viewModel, spaceId, flexItem, 0)

/**
 * @param kind 0 = navigate to a space; 1 = launch the profile scroll task; 2 = remove a post's card
 * from the feed and, for event sources, refresh the live events.
 */
internal class DrawerDeferredAction(
    private val first: Any,
    private val id: Long,
    private val second: Any,
    private val kind: Int,
) : () -> Unit {

    // Puts the update data first and the source string second, matching the casts in the else
    // branch.
    constructor(
        data: FeedUpdateData,
        source: String,
        event: PostActivityEvent,
        id: Long,
    ) : this(data, id, source, 2)

    override fun invoke() {
        // Each branch casts both slots to the types its kind expects, so a mismatched pairing
        // throws ClassCastException only when the callback runs. Any kind other than 0 or 1 takes
        // the else branch.
        when (kind) {
            0 -> {
                val viewModel = first as NavigationDrawerViewModel
                val flexItem = second as SolmeBexItemState
                // Tag 19 has no branch of its own in NavigationDrawerAction, so a successful
                // navigation ends by reporting the action as completed.
                viewModel.navigate(
                    NavigateToSpace(id, onSuccess = NavigationDrawerAction(viewModel, 19))
                )
                if (flexItem.activityIndicatorState != null) {
                    ObjectType.MEMBER_FUNNEL
                } else {
                    ObjectType.MEMBER_FUNNEL
                }
                flexItem.id
            }
            1 -> {
                val fragment = first as ProfileFragment
                val target = second as ProfileScrollTarget
                // The task is launched in the fragment's lifecycle scope, so it is cancelled
                // together with that lifecycle.
                fragment.lifecycleScope.launch(block = ProfileScrollTask(fragment, id, target))
            }
            else -> {
                val feedUpdateData = first as FeedUpdateData
                val source = second as String
                Feed.removeCardByPostId(feedUpdateData.postId)
                if (source == "event" || source == "event_page") {
                    PostActivityEvent.refreshSpaceLiveEvents(id)
                }
            }
        }
    }
}
