/*
 * Runs one of many unrelated actions on a target object, chosen by an integer selector fixed at
 * construction, so every invoke repeats the same action on the same target. Most selectors cast
 * the target to a UI component and bind that component's generated view binding to its root view,
 * returning the binding. The others read fragment arguments, build a view model factory, apply
 * realtime updates to feed post cards, open a dialog or a fragment for a result, truncate HTML
 * content, or run a callback. Branches without their own return fall through to a shared Unit
 * result. Any selector outside 0 to 28 takes the final branch, and a target of the wrong type for
 * its selector fails at the cast with a ClassCastException.
 */
package app.handlers

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.VideoThumbnailCapturedData
import com.syrino.android.data.json.VideoTranscodingFinishedData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentButtonBinding
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.databinding.ComponentFrameBinding
import com.syrino.android.databinding.ComponentLinkBinding
import com.syrino.android.databinding.ComponentMenuItemBinding
import com.syrino.android.databinding.ComponentNavigationButtonBinding
import com.syrino.android.databinding.ComponentPlaceholderBinding
import com.syrino.android.databinding.ComponentPriceBinding
import com.syrino.android.databinding.ComponentQuizAnswerBinding
import com.syrino.android.databinding.ComponentSelectableMemberListItemBinding
import com.syrino.android.databinding.ComponentSplitContainerBinding
import com.syrino.android.databinding.ComponentSplitContainerVerticalBinding
import com.syrino.android.databinding.ComponentSwitchBinding
import com.syrino.android.databinding.ComponentToastBinding
import com.syrino.android.databinding.ComponentTooltipBinding
import com.syrino.android.databinding.ComponentUnimplementedBinding
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.extensions.isNull
import com.syrino.android.extensions.updateDimensionsRes
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData
import com.syrino.android.features.automations.dialogs.AutomationOnScreenDialog
import com.syrino.android.features.automations.viewmodels.AutomationOnScreenViewModel
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.debug.bugreporter.screens.BugReporterFragment
import com.syrino.android.features.feed.compose.actionbar.ActionBarComponentWrapper
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.location.screens.LocationDrilldownFragment
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.quiz.components.QuizAnswerComponent
import com.syrino.android.features.quiz.components.QuizResultsItemComponent
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import com.syrino.android.features.reactions.events.PostReactionsChangedEvent
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.ToastComponent
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.containers.FrameComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.VerticalSplitContainerComponent
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedContainerComponent
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.IconView

import timber.log.Timber

/**
 * The caller must pair each selector with a target of the matching type, because every branch
 * casts target unchecked before using it.
 */
class ComponentBindingSupplier(val target: Any, val selector: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (selector) {
            0 -> {
                val component = target as LegacyButtonComponent
                return ComponentButtonBinding.bind(component.rootView)
            }
            1 -> {
                val component = target as LinkComponent
                return ComponentLinkBinding.bind(component.rootView)
            }
            2 -> {
                val component = target as MenuItemComponent
                return ComponentMenuItemBinding.bind(component.rootView)
            }
            3 -> {
                val component = target as NavigationButtonComponent
                return ComponentNavigationButtonBinding.bind(component.rootView)
            }
            4 -> {
                val component = target as PlaceholderComponent
                return ComponentPlaceholderBinding.bind(component.rootView)
            }
            5 -> {
                val component = target as PriceComponent
                return ComponentPriceBinding.bind(component.rootView)
            }
            6 -> {
                val component = target as SelectableMemberListItemComponent
                return ComponentSelectableMemberListItemBinding.bind(component.rootView)
            }
            7 -> {
                val component = target as SwitchComponent
                return ComponentSwitchBinding.bind(component.rootView)
            }
            8 -> {
                val component = target as ToastComponent
                return ComponentToastBinding.bind(component.rootView)
            }
            9 -> {
                val component = target as TooltipComponent
                return ComponentTooltipBinding.bind(component.rootView)
            }
            // Truncates the HTML content only when its natural height is larger than the
            // configured truncation height. For example, with a truncation height of 200px and
            // content measuring 350px, the root gets the capped size and the image and see-more
            // controls are shown. Content measuring 150px is left unchanged.
            10 -> with(target as TruncatableHtmlComposite) {
                val htmlComponent = this.htmlComponent
                // With no truncation height configured there is nothing to compare against, so the
                // branch stops before measuring.
                if (model.truncationHeightRes.isNull()) {
                    return Unit
                }

                // Measure the content at most screen-wide, with an unbounded height
                val widthSpec = View.MeasureSpec.makeMeasureSpec(Config.getScreenWidthDeprecated(), View.MeasureSpec.AT_MOST)
                // UNSPECIFIED ignores the size of 0 and lets the view report its full content
                // height, which is the value compared below.
                val heightSpec = View.MeasureSpec.makeMeasureSpec(
                    /* size = */ 0,
                    /* mode = */ View.MeasureSpec.UNSPECIFIED
                )
                // The view must be measured here so that measuredHeight reflects the current
                // content rather than an earlier layout pass.
                htmlComponent.rootView.measure(widthSpec, heightSpec)

                val contentHeight = htmlComponent.rootView.measuredHeight

                // resolveDimen turns the resource into a pixel size so it can be compared with the
                // measured pixel height.
                if (contentHeight <= resolveDimen(model.truncationHeightRes!!)) {
                    return Unit
                }

                Timber.d("Content height exceeded maximum. Truncating...")

                // We apply a max height to the HTML Component to truncate it
                htmlComponent.rootView.updateDimensionsRes(model.truncationHeightRes)

                // The image and the see-more button appear only once the content has actually been
                // capped.
                imageComponent.model.show()
                seeMoreButton.model.show()
            }
            11 -> {
                val component = target as UnimplementedComponent
                return ComponentUnimplementedBinding.bind(component.rootView)
            }
            // Returns the tip_arrow_facing_up argument as a Boolean, with false passed as the
            // fallback.
            12 -> with(target as TipWithButton) {
                return getArgumentSafe("tip_arrow_facing_up", false)
            }
            13 -> with(target as AutomationOnScreenDialog) {
                // A new empty AutomationDialogTriggeredData is passed as the fallback, so the
                // factory is built even when the triggerData argument is missing.
                val triggeredData: AutomationDialogTriggeredData = getArgumentSafe("triggerData", AutomationDialogTriggeredData())
                return AutomationOnScreenViewModel.Factory(triggeredData)
            }
            14 -> with(target as ActionBarComponentWrapper) {
                return ComposeViewLayoutBinding.bind(rootView)
            }
            15 -> with(target as FrameComponent) {
                return ComponentFrameBinding.bind(rootView)
            }
            16 -> with(target as HorizontalSplitContainerComponent) {
                return ComponentSplitContainerBinding.bind(rootView)
            }
            17 -> with(target as VerticalSplitContainerComponent) {
                return ComponentSplitContainerVerticalBinding.bind(rootView)
            }
            // A single video asset can back several post cards, so every card whose main video has
            // this external asset id is updated, not just the first match.
            18 -> with(target as VideoThumbnailCapturedData) {
                val externalAssetId = this.externalAssetId
                // Update every post card backed by this video asset
                val mainCards = mutableListOf<PostCard>()
                // The matching cards are gathered first, so updateFromRealtime runs only after the
                // loop over Feed.cards.values has finished.
                for (feedCard in Feed.cards.values) {
                    if (feedCard is PostCard && feedCard.mainVideoExternalAssetId == externalAssetId) {
                        mainCards.add(feedCard)
                    }
                }

                mainCards.forEach { it.updateFromRealtime(this) }
            }
            19 -> with(target as VideoTranscodingFinishedData) {
                val postId = this.postId

                // Only the one card for this post id is updated. If no card is found, nothing
                // happens, and no toast is shown either.
                val exactCard = Feed.findPostCardByPostId(postId)

                exactCard?.let {
                    it.updateFromRealtime(this)

                    val asset = this

                    // Tell the creator once the video has finished transcoding
                    if (asset.creatorId == User.current().id && asset.assetStatus == "complete") {
                        ToastUtil.showSuccess(R.string.video_transcoded_realtime)
                    }
                }
            }
            // Applies a realtime reaction update to the post card whose post id equals
            // targetableId.
            20 -> with(target as UpdatedReactionsData) {
                val targetableId = this.targetableId
                val postCard = Feed.findPostCardByPostId(targetableId)

                if (postCard != null) {
                    val card = postCard

                    // The refresh and the event happen only when the reactions actually differ, so
                    // a repeated identical update causes no UI work.
                    if (card.post.reactions != reactions) {
                        card.post.reactions = reactions
                        Timber.d("Updated reactions for PostCard ${card.id} (Post ID: ${targetableId}) from realtime event.")

                        // Refresh the specific card in the Feed UI
                        Feed.refreshCard(card)

                        // Notify listeners that this post's reactions changed
                        MBApplication.eventBus.send(PostReactionsChangedEvent(targetableId), MBApplication.scope)
                        Timber.d("Sent PostReactionsChangedEvent for PostId $targetableId")
                    } else {
                        Timber.d("Reactions for PostCard ${card.id} (Post ID: ${targetableId}) are already up-to-date.")
                    }
                } else {
                    // A missing card is logged as a warning and otherwise ignored.
                    Timber.w("PostCard not found for reaction update. Targetable ID: $targetableId")
                }
            }
            21 -> with(target as FeedInstance) {
                // Returns transientPostId as is, which may be null.
                return transientPostId
            }
            22 -> with(target as ProfileEditFragmentModel) {
                val args = LocationDrilldownFragment()
                // Opens the location drilldown screen for a result and keeps the returned request
                // id in locationRequestId on the model.
                locationRequestId = FragmentNavigator.showFragmentForResult(args)
            }
            23 -> with(target as PhasedContainerComponent) {
                return ComponentContainerBinding.bind(rootView)
            }
            24 -> with(target as Comment) {
                Timber.d("More Menu on the Comment Selected...")
                // Builds a small dialog for the comment's creator with two entries, a block toggle
                // and a report action, and then shows it.
                val builder = SmallDialogBuilder()
                val person = Person.create(creator)

                // The block toggle is given an empty callback, so nothing else runs here after
                // toggling.
                DialogUtil.addBlockToggleAction(person, builder) { }

                // The report entry is given this comment's id with the type label Comment.
                DialogUtil.addReportUserAction(
                    builder,
                    person,
                    id,
                    "Comment",
                )

                builder.show()
            }
            25 -> with(target as Event) {
                // Passes the navigator's subscription handler to addToCalendar.
                addToCalendar(FragmentNavigator.getSubscriptionHandler())
            }
            26 -> {
                val component = target as QuizAnswerComponent
                return ComponentQuizAnswerBinding.bind(component.rootView)
            }
            27 -> {
                val component = target as QuizResultsItemComponent
                // Creates a new IconView from the component's view context and wraps it in a
                // ViewComponent, instead of binding an existing layout.
                val view = IconView(component.viewContext)
                return ViewComponent(view)
            }
            28 -> with(target as MNDelayed) {
                // Runs the wrapped callback when the supplier is invoked.
                callback.invoke()
            }
            else -> with(target as BugReporterFragment) {
                // Returns the parent fragment only if it is an MBDialog, and null otherwise.
                return parentFragment as? MBDialog
            }
        }
        // This is the result for every branch that has no return of its own.
        return Unit
    }
}
