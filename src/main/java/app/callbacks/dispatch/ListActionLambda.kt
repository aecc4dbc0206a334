/*
 * Packs several unrelated single-argument callbacks into one class: four captured slots plus a
 * variant code, with invoke casting the slots and the argument to the types that variant expects.
 * The variants handle a parallel task failure, fill lazy lists with badge, drilldown or badge bar
 * items, clip an avatar drawing and cut holes into it, open an event card's more menu, and, for
 * every other code, sync profile scrolling in a coroutine. Nothing is checked when the object is
 * built, so a slot or argument of the wrong type fails with ClassCastException only when invoke
 * reaches that cast.
 */
package app.callbacks.dispatch

import androidx.compose.foundation.ScrollState
import app.compose.util.asComposable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.badges.components.BadgeListItem
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.features.badges.components.models.BadgeListModel
import com.syrino.android.features.badges.components.styles.BadgeListStyle
import com.syrino.android.features.events.components.eventlistcard.EventListCardComponent
import com.syrino.android.features.events.screens.EventsList
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.profile.models.ProfileScrollTargetState
import com.syrino.android.features.profile.screens.syncProfileScroll
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionItemContent
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.compose.components.avatar.AvatarStyle
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItem
import com.syrino.android.ui.compose.components.badgebar.BadgeBarItemModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarModel
import com.syrino.android.ui.compose.components.badgebar.BadgeBarSeeMoreItem
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import com.syrino.android.ui.utils.DialogUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.handlers.CallbackDispatcher

import timber.log.Timber

/**
 * Single-argument callback whose behaviour is selected by [variant].
 * The captured values are interpreted differently for each variant.
 */
class ListActionLambda(
    @JvmField val variant: Int,
    @JvmField val first: Any?, @JvmField val second: Any?,
    @JvmField val third: Any?, @JvmField val fourth: Any?,
) : Function1<Any?, Unit> {

    // DrilldownSelectionModel: model + emptyContent + itemContent + onItemSelected
    constructor(
        model: DrilldownSelectionModel<*>,
        emptyContent: Function1<*, *>?,
        itemContent: Function3<*, *, *, *>,
        onItemSelected: Function1<*, *>,
    ) : this(2, model, itemContent, onItemSelected, emptyContent)

    /**
     * Parameters arrive as first, second, fourth, third, variant, so the third argument at a call
     * site lands in the fourth slot; only fourth is typed here, and the rest pass through
     * unchecked.
     */
    constructor(
        first: Any?,
        second: Any?,
        fourth: Function1<*, *>?,
        third: Any?,
        variant: Int,
    ) : this(variant, first, second, third, fourth)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        // Any code outside 0 to 5, negative ones included, falls to the else branch.
        when (variant) {
            // Failure of a single parallel task
            0 -> {
                // The executor is shared by all of its tasks, and its pendingTaskCount is the
                // counter this branch reads and updates.
                val executor = first as ParallelExecutor
                val task = second as ParallelExecutor.ParallelTask
                val onComplete = third as () -> Unit
                val onFailure = fourth as (CommandError) -> Unit
                val error = arg as CommandError
                Timber.w("Task '${task.logMessage}' Failed with Error: '${error.message}'")
                val pendingTasks = executor.pendingTaskCount
                // With a count of zero the error is only logged, and neither onComplete nor
                // onFailure runs.
                if (pendingTasks.get() == 0) {
                    Timber.d("Pending tasks at 0, another task probably was breakOnFailure, ignoring error...")
                } else if (task.breakOnFailure) {
                    // A break-on-failure task reports the error through onFailure at once and
                    // leaves the pending count as it is.
                    Timber.e("Breaking Task List")
                    onFailure(error)
                } else if (pendingTasks.decrementAndGet() == 0) {
                    // The last pending task failed but does not break the list. For example, with
                    // 1 pending, decrementAndGet gives 0, so the tasks are cleared and onComplete
                    // runs as if every task had succeeded.
                    Timber.d("Ignoring Error, All Tasks Executed!")
                    executor.tasks.clear()
                    executor.pendingTaskCount.set(0)
                    onComplete()
                } else {
                    // Otherwise the failed task simply counts as done: with 3 pending, the count
                    // drops to 2 and the executor keeps waiting.
                    Timber.d("Ignoring Error, Waiting for ${pendingTasks.get()} pending tasks...")
                }
            }
            1 -> {
                // The slot order differs from BadgeListItem's parameter order: the avatar style
                // sits in third and the click handler in fourth.
                val model = first as BadgeListModel
                val style = second as BadgeListStyle
                val onBadgeClick = fourth as (BadgeListItemModel) -> Unit
                val avatarStyle = third as BadgeAvatarStyle
                val scope = arg as LazyListScope
                // Adds one lazy item per index up to the pageable count, and each item passes the
                // whole model plus its own index to BadgeListItem.
                scope.items(model.pageableModel.count) { index ->
                    BadgeListItem(model, style, onBadgeClick, avatarStyle, index)
                }
            }
            2 -> {
                val model = first as DrilldownSelectionModel<*>
                val emptyContent = fourth as ((LazyListScope) -> Unit)?
                val itemContent: Function3<*, *, *, *> = asComposable(second)
                val onItemSelected = third as Function1<*, *>
                val scope = arg as LazyListScope
                // Each entry of the pageable model becomes its own lazy item, added in iteration
                // order.
                for (item in model.pageableModel) {
                    scope.item {
                        DrilldownSelectionItemContent(model, item, itemContent, onItemSelected)
                    }
                }

                // The empty state runs only when the source is empty and its search term equals
                // the text now in the field. For example, after typing "ab" while the model still
                // holds results for "a", no empty content is added.
                if (emptyContent != null
                    && model.pageableModel.isSourceEmpty()
                    && model.pageableModel.searchTerm == model.searchModel.textFieldState.text.toString()
                ) {
                    // emptyContent adds its own items to the same scope, after any items added
                    // above.
                    emptyContent(scope)
                }
            }
            // Draws the avatar clipped to its shape, plus outline and indicator cutouts
            3 -> {
                val avatarSize = first as SingleAvatarSize
                val outlineColor = second as Color?
                val model = third as SingleAvatarModel
                val style = fourth as AvatarStyle
                // Drawing happens in the argument's ContentDrawScope, and this@with below refers
                // to that scope so that drawContent paints the avatar's own content.
                with(arg as ContentDrawScope) {
                    val diameter = avatarSize.diameter.toPx()
                    val clip = Path()
                    // The clip spans the avatar diameter from the top-left corner, not the draw
                    // size, so anything beyond diameter pixels in either direction is cut off.
                    val bounds = Rect(Offset.Zero, Offset(diameter, diameter))
                    when (style.shape) {
                        SingleAvatarShape.CIRCLE -> clip.addOval(bounds)
                        SingleAvatarShape.SQUARE -> {
                            val cornerRadius = avatarSize.squareCornerRadius.toPx()
                            clip.addRoundRect(RoundRect(bounds, CornerRadius(cornerRadius, cornerRadius)))
                        }
                    }
                    // Only the content is clipped; the outline and the cutouts below are drawn
                    // outside this block and are not limited by the path.
                    clipPath(clip, ClipOp.Intersect) {
                        this@with.drawContent()
                    }

                    if (outlineColor != null) {
                        // The outline circle is centred in the draw area with a radius of half its
                        // smaller side, and the 2dp stroke straddles that edge.
                        drawCircle(
                            color = outlineColor,
                            radius = size.minDimension / 2,
                            style = Stroke(width = 2.dp.toPx()),
                        )
                    }

                    // Cutouts clear the area behind the sub avatar or indicator
                    if (model.subAvatarModel.isNotNull()) {
                        // Rect(center, radius) builds a square around the centre, and here the
                        // radius is the full indicator diameter plus the outline. For example,
                        // width 40, diameter 12 and thickness 2 in LTR give centre (28, 28) and
                        // radius 14, so the oval spans 14 to 42 and runs past the edge.
                        val indicatorDiameter = avatarSize.indicatorDiameter.toPx()
                        val cutoutRadius = avatarSize.indicatorOutlineThickness.toPx() + indicatorDiameter
                        val cutout = Rect(
                            Offset(
                                if (layoutDirection == LayoutDirection.Ltr) size.width - indicatorDiameter
                                else indicatorDiameter,
                                size.height - indicatorDiameter,
                            ),
                            cutoutRadius,
                        )
                        // BlendMode.Clear erases the pixels already drawn inside the oval, content
                        // and outline alike, so the black colour has no visible effect.
                        drawPath(Path().apply { addOval(cutout) }, Color.Black, blendMode = BlendMode.Clear)
                    } else {
                        // Indicator cutouts apply only when there is no sub avatar, which
                        // therefore takes precedence over any indicator type.
                        when (model.indicatorType) {
                            is SingleAvatarIndicator.None -> Unit
                            is SingleAvatarIndicator.Activity -> {
                                // The activity cutout is centred on the leading edge at half
                                // height. For example, diameter 10 and thickness 2 give radius 7
                                // at (0, h/2) in LTR, so half of the cutout falls outside the
                                // avatar.
                                val indicatorRadius = avatarSize.indicatorDiameter.toPx() / 2.0f
                                val cutoutRadius = avatarSize.indicatorOutlineThickness.toPx() + indicatorRadius
                                val cutout = Rect(
                                    Offset(
                                        if (layoutDirection == LayoutDirection.Ltr) 0.0f else size.width,
                                        size.height / 2.0f,
                                    ),
                                    cutoutRadius,
                                )
                                drawPath(Path().apply { addOval(cutout) }, Color.Black, blendMode = BlendMode.Clear)
                            }
                            is SingleAvatarIndicator.Online,
                            is SingleAvatarIndicator.Blocked,
                            is SingleAvatarIndicator.ChatOff -> {
                                // Online, Blocked and ChatOff share one cutout, inset from the
                                // bottom trailing corner by radius plus offset. For example, width
                                // 40, diameter 10, offset 2 and thickness 2 in LTR give centre
                                // (33, 33) and radius 7, reaching exactly x = 40.
                                val indicatorOffset = avatarSize.indicatorOffset.toPx()
                                val indicatorRadius = avatarSize.indicatorDiameter.toPx() / 2.0f
                                val cutoutRadius = avatarSize.indicatorOutlineThickness.toPx() + indicatorRadius
                                val cutout = Rect(
                                    Offset(
                                        if (layoutDirection == LayoutDirection.Ltr)
                                            size.width - (indicatorRadius + indicatorOffset)
                                        else indicatorRadius + indicatorOffset,
                                        size.height - (indicatorRadius + indicatorOffset),
                                    ),
                                    cutoutRadius,
                                )
                                drawPath(Path().apply { addOval(cutout) }, Color.Black, blendMode = BlendMode.Clear)
                            }
                        }
                    }
                }
            }
            4 -> {
                // As in variant 1, the click handler sits in fourth, while third holds the
                // see-more callback.
                val model = first as BadgeBarModel
                val style = second as BadgeAvatarStyle
                val onBadgeClick = fourth as (BadgeBarItemModel) -> Unit
                val onSeeMoreClick = third as () -> Unit
                val scope = arg as LazyListScope
                // Adds one lazy item per badge, then a single see-more item at the end when
                // showSeeMore is set.
                scope.items(model.items) { item ->
                    BadgeBarItem(item, style, onBadgeClick)
                }
                if (model.showSeeMore) {
                    scope.item {
                        BadgeBarSeeMoreItem(style, onSeeMoreClick)
                    }
                }
            }
            // Opens the more menu of an event card
            5 -> {
                // The argument is not used; everything the menu needs comes from the captured
                // slots.
                val component = first as EventListCardComponent
                val card = second as EventCard
                val eventsList = third as EventsList
                val instance = fourth as EventInstanceData
                // The card, events list and instance are wrapped in a CallbackDispatcher, which is
                // handed to the menu together with the component's view context.
                DialogUtil.showRootMoreMenu(component.viewContext, card, -1, CallbackDispatcher(card, eventsList, 20, instance))
            }
            else -> {
                val coroutineScope = first as CoroutineScope
                val scrollState = second as ScrollState
                val toolbarState = third as CollapsingToolbarLayoutState
                val scrollTargetState = fourth as ProfileScrollTargetState
                val coordinates = arg as LayoutCoordinates
                // The sync runs in a coroutine on the captured scope, so invoke returns before it
                // finishes, and the work stops if that scope is cancelled.
                coroutineScope.launch {
                    syncProfileScroll(coordinates, scrollState, toolbarState, scrollTargetState)
                }
            }
        }
    }
}
