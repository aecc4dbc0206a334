/*
 * Renders one of several composable bodies behind a single Function3 entry point: kind picks the
 * body, and firstCapture and secondCapture carry the values that body casts to its own types, so
 * each kind needs both captures to hold exactly those types or a ClassCastException follows. Each
 * call arrives as a scope or item, then the Composer, then a changed bitmask. Most branches first
 * fold the first parameter's change state into that mask, then either skip to the group end or
 * draw. Branches that remember a callback wrap that step in a replace group so its slot stays
 * aligned across recompositions, and trace events bracket each drawing body only while composition
 * tracing is active.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalLayoutApi::class, ExperimentalSharedTransitionApi::class)

package albetia

import app.actions.CallbackDispatcher
import app.handlers.DialogDismissAction
import app.compose.util.runComposable
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.data.constants.EmbeddedLinkSizes
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.drawer.components.IconContainer
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.getTextColorAndWeight
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState
import com.syrino.android.features.gamification.components.StreakDayItem
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.data.StreakDayData
import com.syrino.android.features.gamification.models.GiftReceivedModel
import com.syrino.android.features.gamification.screens.GiftReceivedScreen
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.features.reactions.screens.CustomEmojiPicker
import com.syrino.android.features.reactions.screens.EmojiItem
import com.syrino.android.ui.components.drilldownselection.DefaultItemRenderer
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonStyle
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.milerix.Button
import com.syrino.android.ui.compose.components.milerix.Subtitle
import com.syrino.android.ui.compose.components.milerix.Title
import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkScope
import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkStyle
import com.syrino.android.ui.compose.components.milerix.event.EventEmbeddedLinkCompact
import com.syrino.android.ui.compose.components.milerix.event.EventEmbeddedLinkExpanded
import com.syrino.android.ui.compose.components.milerix.event.EventEmbeddedLinkModel
import com.syrino.android.ui.compose.components.milerix.external.ExternalEmbeddedLinkCompact
import com.syrino.android.ui.compose.components.milerix.external.ExternalEmbeddedLinkExpanded
import com.syrino.android.ui.compose.components.milerix.external.ExternalEmbeddedLinkModel
import com.syrino.android.ui.compose.components.milerix.internal.InternalEmbeddedLinkCompact
import com.syrino.android.ui.compose.components.milerix.internal.InternalEmbeddedLinkExpanded
import com.syrino.android.ui.compose.components.milerix.internal.InternalEmbeddedLinkModel
import com.syrino.android.ui.compose.components.milerix.plan.PlanEmbeddedLinkCompact
import com.syrino.android.ui.compose.components.milerix.plan.PlanEmbeddedLinkExpanded
import com.syrino.android.ui.compose.components.milerix.plan.PlanEmbeddedLinkModel
import com.syrino.android.ui.compose.components.milerix.poll.PollEmbeddedLinkCompact
import com.syrino.android.ui.compose.components.milerix.poll.PollEmbeddedLinkExpanded
import com.syrino.android.ui.compose.components.milerix.poll.PollEmbeddedLinkModel
import com.syrino.android.ui.compose.components.milerix.space.SpaceEmbeddedLinkAvatar
import com.syrino.android.ui.compose.components.milerix.space.SpaceEmbeddedLinkModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

import drawerlambdas.SolmeBexIconLambda
import creationlambdas.GlobalCreationContentLambda
import ui.MessageFormatter
import kotlin.NoWhenBranchMatchedException
import features.settings.privateresponses.CustomFieldCallbackAction

/**
 * Several composable lambda bodies held in one class; [kind] selects which body runs.
 */
class ComposeSwitchLambda(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * p0 is the scope or item, p1 the Composer and p2 the changed bitmask, all untyped and cast
     * per kind. A wrong type throws ClassCastException. Every branch either returns Unit or
     * throws, so callers never receive any other result.
     */
    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any {
        // kind is fixed at construction, so one instance always runs the same branch. Any value
        // outside 0 to 14, negatives included, falls through to the last branch.
        return when (kind) {
            0 -> {
                val item = p0 as DrilldownRendererData
                val composer = p1 as Composer
                var changed = p2 as Int
                // Bits 1 and 2 hold the first parameter's change state. When both are 0 the caller
                // did not know that state, so composer.changed decides it: 4 for changed, 2 for
                // unchanged. Example: changed = 16 with an unchanged item becomes 18.
                if (changed and 6 == 0) {
                    changed = changed or if (composer.changed(item)) 4 else 2
                }
                // 19 masks bits 0, 1 and 4, and the body is skipped only when the result is
                // exactly 18 and the composer allows skipping. Example: 18 skips; 20 (item
                // changed) masks to 16 and draws; 19 (bit 0 set) masks to 19 and draws.
                if (changed and 19 != 18 || !composer.skipping) {
                    // Tracing is checked separately before the start event and before the end
                    // event. The string is only a trace label and has no effect on what is drawn.
                    if (isTraceInProgress()) {
                        traceEventStart(1022865469, changed, -1, "com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponent.<anonymous> (DrilldownSelectionComponent.kt:85)")
                    }
                    // The generic parts of these two casts are unchecked, so a callback or model
                    // with the wrong type parameter fails only when the value is used, not here.
                    val itemCallback = firstCapture as (DrilldownRendererData) -> Unit
                    val selectionModel = secondCapture as DrilldownSelectionModel<Any>
                    // The replace group wraps only the remember step, so this slot sits at the
                    // same position on every pass.
                    composer.startReplaceGroup(-1165905943)
                    var rememberedValue = composer.rememberedValue()
                    // No key is compared, so the CallbackDispatcher is built once, on first
                    // composition, and the same instance is reused for as long as this group stays
                    // in the composition.
                    if (rememberedValue == Composer.Empty) {
                        rememberedValue = CallbackDispatcher(26)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    // The remembered value must be a (Boolean) -> Unit. It reaches
                    // DefaultItemRenderer as the fourth argument, after the item, its callback and
                    // the model.
                    val callbacks = rememberedValue as (Boolean) -> Unit
                    composer.endReplaceGroup()
                    // Only the dispatcher is remembered. The item, its callback and the selection
                    // model are passed straight through from the inputs and captures on every
                    // drawing pass.
                    composer.runComposable { DefaultItemRenderer(item, itemCallback, selectionModel, callbacks) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // skipToGroupEnd keeps the output of the previous pass in place. Nothing else
                    // in this branch runs, so the remembered dispatcher is left as it is.
                    composer.skipToGroupEnd()
                }
                Unit
            }
            1 -> {
                // No change check is made on the LazyItemScope, so the skip test uses 17 and 16,
                // which covers only bits 0 and 4. Example: changed 16 with skipping true skips; 17
                // draws.
                val item = p0 as LazyItemScope
                val composer = p1 as Composer
                val changed = p2 as Int
                if (changed and 17 != 16 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(1185215738, changed, -1, "com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DrilldownSelectionComponent.kt:148)")
                    }
                    val composeItem = firstCapture as (DrilldownRendererData, Composer, Int) -> Unit
                    val rendererData = secondCapture as DrilldownRendererData
                    // 0 is passed as the changed mask, so the item lambda gets no change
                    // information from here and must compare rendererData itself.
                    composeItem.invoke(rendererData, composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                // There is no skip test in this branch. StreakDayItem runs on every invocation
                // whatever changed holds; changed only feeds the trace event.
                val item = p0 as AnimatedVisibilityScope
                val composer = p1 as Composer
                val changed = p2 as Int
                if (isTraceInProgress()) {
                    traceEventStart(397069705, changed, -1, "com.syrino.android.features.gamification.components.StreaksComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (StreaksComponent.kt:131)")
                }
                // firstCapture must be a StreakDayData and secondCapture a String, and both are
                // cast inside the block on each call.
                composer.runComposable { StreakDayItem(firstCapture as StreakDayData, secondCapture as String) }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                Unit
            }
            3 -> {
                // The dialog scope is both the change-tracked first parameter and the value the
                // dismiss action is built with.
                val item = p0 as SmallDialogScope
                val composer = p1 as Composer
                var changed = p2 as Int
                if (changed and 6 == 0) {
                    changed = changed or if (composer.changed(item)) 4 else 2
                }
                if (changed and 19 != 18 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1669335538, changed, -1, "com.syrino.android.features.gamification.screens.SendGiftDialog.showGiftSent.<anonymous> (SendGiftDialog.kt:122)")
                    }
                    // GiftReceivedModel is not remembered. It is built fresh on every drawing pass
                    // from the person in firstCapture and the gift definition in secondCapture.
                    val screenModel = GiftReceivedModel(
                        firstCapture as Person,
                        secondCapture as GiftDefinitionData,
                    )
                    composer.startReplaceGroup(223138167)
                    // 14 masks bits 1 to 3, and a result of 4 means the scope was reported
                    // changed, which forces a new dismiss action. Example: changed 20 masks to 4
                    // and rebuilds; 18 masks to 2 and keeps the remembered action.
                    val invalid = changed and 14 == 4
                    var rememberedValue = composer.rememberedValue()
                    if (invalid || rememberedValue == Composer.Empty) {
                        // Rebuilding when the scope changes means the remembered action holds the
                        // new scope rather than the one from an earlier pass.
                        rememberedValue = DialogDismissAction(item, 3)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    // The remembered value must be a () -> Unit, and GiftReceivedScreen takes it
                    // as its dismiss handler.
                    val onDismiss = rememberedValue as () -> Unit
                    composer.endReplaceGroup()
                    composer.runComposable { GiftReceivedScreen(screenModel, onDismiss) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            4 -> {
                val item = p0 as RowScope
                val composer = p1 as Composer
                val changed = p2 as Int
                // The label reads the captured collection state directly. The icon lambda receives
                // both that value and the State held in secondCapture.
                val collectionState = firstCapture as SolmeBexCollectionState
                // No change check is made on the RowScope, so the skip test is 17 against 16, the
                // same as in kind 1.
                if (changed and 17 != 16 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(945849672, changed, -1, "com.syrino.android.features.drawer.components.collections.solmeBexCollectionItems.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SolmeBexCollectionItem.kt:108)")
                    }
                    // The icon lambda is created anew on each drawing pass, not remembered, and is
                    // invoked inside IconContainer with changed 0.
                    val icon = SolmeBexIconLambda(collectionState, secondCapture as State<SolmeBexCollectionState>)
                    composer.runComposable {
                        IconContainer { icon.invoke(this, currentComposer, 0) }
                        // Colour and weight come from two flags: whether the collection is
                        // selected, and whether its activity indicator state is non-null.
                        val (color, weights) = getTextColorAndWeight(
                            collectionState.isSelected,
                            collectionState.activityIndicatorState != null,
                        )
                        // DrawerText is emitted after IconContainer in the same block, so the name
                        // follows the icon in the row.
                        DrawerText(collectionState.name, weight = weights, textColor = color)
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            5 -> {
                val item = p0 as FlowRowScope
                val composer = p1 as Composer
                val changed = p2 as Int
                if (changed and 17 != 16 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(-920035769, changed, -1, "com.syrino.android.features.reactions.screens.CustomEmojiPicker.EmojiPickerContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CustomEmojiPicker.kt:182)")
                    }
                    val emojis = firstCapture as List<Emoji>
                    val picker = secondCapture as CustomEmojiPicker
                    // One EmojiItem is drawn per emoji, in list order, and an empty list draws
                    // nothing inside the FlowRow. Every item shares the picker model's selection
                    // callback, text style, spacing and emoji service, all read again on each
                    // pass.
                    for (emoji in emojis) {
                        composer.runComposable {
                            EmojiItem(
                                emoji,
                                picker.model.onEmojiSelected,
                                picker.model.emojiPickerSize.emojiTextStyle(),
                                picker.model.emojiPickerSize.emojiSpacing(),
                                picker.model.emojiService,
                            )
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            6 -> {
                val item = p0 as FlowRowScope
                val composer = p1 as Composer
                val changed = p2 as Int
                val iconRes = R.drawable.ic_button_trailing
                val model = firstCapture as SimpleButtonModel
                val simpleButtonStyle = secondCapture as SimpleButtonStyle
                if (changed and 17 != 16 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(-505074233, changed, -1, "com.syrino.android.ui.compose.components.button.PreviewSimpleButtonComponent.<anonymous>.<anonymous>.<anonymous> (SimpleButtonComponent.kt:180)")
                    }
                    // Five buttons are drawn in a fixed order from one model, and each changes at
                    // most one component of a copy. The first sets the second component to false,
                    // the second is the unchanged model and the third sets the fifth component to
                    // true. The last two are the iconRes variants. All five share the same style.
                    composer.runComposable {
                        SimpleButtonComponent(
                            model.copy(
                                model.component1(),
                                false,
                                model.component3(),
                                model.component4(),
                                model.component5(),
                                model.component6(),
                            ),
                            simpleButtonStyle,
                        )
                        SimpleButtonComponent(
                            model,
                            simpleButtonStyle,
                        )
                        SimpleButtonComponent(
                            model.copy(
                                model.component1(),
                                model.component2(),
                                model.component3(),
                                model.component4(),
                                true,
                                model.component6(),
                            ),
                            simpleButtonStyle,
                        )
                        // This variant replaces the third component with iconRes. The next variant puts
                        // the same value in the fourth instead.
                        SimpleButtonComponent(
                            model.copy(
                                model.component1(),
                                model.component2(),
                                iconRes,
                                model.component4(),
                                model.component5(),
                                model.component6(),
                            ),
                            simpleButtonStyle,
                        )
                        SimpleButtonComponent(
                            model.copy(
                                model.component1(),
                                model.component2(),
                                model.component3(),
                                iconRes,
                                model.component5(),
                                model.component6(),
                            ),
                            simpleButtonStyle,
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Kinds 7, 8, 10, 11 and 12 share one shape. firstCapture is an EmbeddedLinkStyle
            // whose sizes pick the layout, secondCapture is the link model, and the scope is
            // change-checked through bits 1 and 2.
            7 -> {
                val scope = p0 as EmbeddedLinkScope
                val composer = p1 as Composer
                var changed = p2 as Int
                val model = secondCapture as EventEmbeddedLinkModel
                if (changed and 6 == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                if (changed and 19 != 18 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(1321770684, changed, -1, "com.syrino.android.ui.compose.components.milerix.event.EventEmbeddedLinkComponent.<anonymous>.<anonymous> (EventEmbeddedLinkComponent.kt:57)")
                    }
                    val embeddedLinkSizes = (firstCapture as EmbeddedLinkStyle).sizes
                    // SMALL draws the compact layout, while MEDIUM and LARGE share the expanded
                    // one. Each choice opens its own replace group key, so a size switch replaces
                    // the old layout's slots instead of reusing them.
                    when (embeddedLinkSizes) {
                        EmbeddedLinkSizes.SMALL -> {
                            composer.startReplaceGroup(1103155968)
                            composer.runComposable { EventEmbeddedLinkCompact(scope, model) }
                            composer.endReplaceGroup()
                            Unit
                        }
                        EmbeddedLinkSizes.MEDIUM, EmbeddedLinkSizes.LARGE -> {
                            composer.startReplaceGroup(1103158950)
                            composer.runComposable { EventEmbeddedLinkExpanded(scope, model) }
                            composer.endReplaceGroup()
                            Unit
                        }
                        else -> {
                            // Any sizes value not listed above throws the error that
                            // MessageFormatter.unexpectedBranchError builds from the composer and
                            // a group key, so nothing is drawn for it.
                            throw MessageFormatter.unexpectedBranchError(composer, 1103153977)
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            8 -> {
                val scope = p0 as EmbeddedLinkScope
                val composer = p1 as Composer
                var changed = p2 as Int
                val model = secondCapture as ExternalEmbeddedLinkModel
                if (changed and 6 == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                if (changed and 19 != 18 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1864535806, changed, -1, "com.syrino.android.ui.compose.components.milerix.external.ExternalEmbeddedLinkComponent.<anonymous>.<anonymous> (ExternalEmbeddedLinkComponent.kt:55)")
                    }
                    // The size switch works as in kind 7, with the external compact and expanded
                    // layouts. Only SMALL gets the compact one.
                    val embeddedLinkSizes = (firstCapture as EmbeddedLinkStyle).sizes
                    when (embeddedLinkSizes) {
                        EmbeddedLinkSizes.SMALL -> {
                            composer.startReplaceGroup(432940888)
                            composer.runComposable { ExternalEmbeddedLinkCompact(scope, model) }
                            composer.endReplaceGroup()
                            Unit
                        }
                        EmbeddedLinkSizes.MEDIUM, EmbeddedLinkSizes.LARGE -> {
                            composer.startReplaceGroup(432943870)
                            composer.runComposable { ExternalEmbeddedLinkExpanded(scope, model) }
                            composer.endReplaceGroup()
                            Unit
                        }
                        else -> {
                            // As in kind 7, any unlisted size throws instead of falling back to a
                            // layout.
                            throw MessageFormatter.unexpectedBranchError(composer, 432938897)
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            9 -> {
                // p0 is a Segment here rather than a scope, and its title feeds the chip, so a
                // changed segment must redraw.
                val segment = p0 as Segment
                val composer = p1 as Composer
                var changed = p2 as Int
                val field = secondCapture as CustomField
                val callback = firstCapture as (CustomField) -> Unit
                // When the segment's change state is unknown, bit 3 of changed picks the
                // comparison: clear uses composer.changed, set uses composer.changedInstance.
                // Either way the result sets 4 or 2, as in the other kinds.
                if (changed and 6 == 0) {
                    changed = changed or if (
                        if (changed and 8 == 0) {
                            composer.changed(segment)
                        } else {
                            composer.changedInstance(segment)
                        }
                    ) 4 else 2
                }
                if (changed and 19 != 18 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(-75302133, changed, -1, "com.syrino.android.features.settings.screens.CustomField.<anonymous> (PrivateResponsesScreen.kt:212)")
                    }
                    // The chip model is rebuilt on every drawing pass from the segment title
                    // converted by toMNString, always at ChipSize.Large.
                    val chip = ChipModel(ChipSize.Large, title = segment.title.toMNString())
                    composer.startReplaceGroup(426765559)
                    // The click action is rebuilt when the callback or the field differs from the
                    // values stored last time. Kotlin's or does not short-circuit, so both
                    // comparisons run on each pass, which keeps the composer's stored slots in
                    // step.
                    val invalid = composer.changed(callback) or composer.changedInstance(field)
                    var rememberedValue = composer.rememberedValue()
                    if (invalid || rememberedValue == Composer.Empty) {
                        rememberedValue = CustomFieldCallbackAction(callback, field, 0)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    // The remembered value must be a () -> Unit, which ChipComponent receives as
                    // onClick.
                    val onClick = rememberedValue as () -> Unit
                    composer.endReplaceGroup()
                    composer.runComposable { ChipComponent(chip, onClick = onClick) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            10 -> {
                val scope = p0 as EmbeddedLinkScope
                val composer = p1 as Composer
                var changed = p2 as Int
                val model = secondCapture as InternalEmbeddedLinkModel
                if (changed and 6 == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                if (changed and 19 != 18 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(28548226, changed, -1, "com.syrino.android.ui.compose.components.milerix.internal.InternalEmbeddedLinkComponent.<anonymous>.<anonymous> (InternalEmbeddedLinkComponent.kt:51)")
                    }
                    // The size switch works as in kind 7, with the internal compact and expanded
                    // layouts, and an unlisted size throws.
                    val embeddedLinkSizes = (firstCapture as EmbeddedLinkStyle).sizes
                    when (embeddedLinkSizes) {
                        EmbeddedLinkSizes.SMALL -> {
                            composer.startReplaceGroup(804603736)
                            composer.runComposable { InternalEmbeddedLinkCompact(scope, model) }
                            composer.endReplaceGroup()
                            Unit
                        }
                        EmbeddedLinkSizes.MEDIUM, EmbeddedLinkSizes.LARGE -> {
                            composer.startReplaceGroup(804606718)
                            composer.runComposable { InternalEmbeddedLinkExpanded(scope, model) }
                            composer.endReplaceGroup()
                            Unit
                        }
                        else -> {
                            throw MessageFormatter.unexpectedBranchError(composer, 804601745)
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            11 -> {
                val scope = p0 as EmbeddedLinkScope
                val composer = p1 as Composer
                var changed = p2 as Int
                val model = secondCapture as PlanEmbeddedLinkModel
                if (changed and 6 == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                if (changed and 19 != 18 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(33363970, changed, -1, "com.syrino.android.ui.compose.components.milerix.plan.PlanEmbeddedLinkComponent.<anonymous>.<anonymous> (PlanEmbeddedLinkComponent.kt:54)")
                    }
                    // The size switch works as in kind 7, with the plan compact and expanded
                    // layouts, and an unlisted size throws.
                    val embeddedLinkSizes = (firstCapture as EmbeddedLinkStyle).sizes
                    when (embeddedLinkSizes) {
                        EmbeddedLinkSizes.SMALL -> {
                            composer.startReplaceGroup(-692952936)
                            composer.runComposable { PlanEmbeddedLinkCompact(scope, model) }
                            composer.endReplaceGroup()
                            Unit
                        }
                        EmbeddedLinkSizes.MEDIUM, EmbeddedLinkSizes.LARGE -> {
                            composer.startReplaceGroup(-692949954)
                            composer.runComposable { PlanEmbeddedLinkExpanded(scope, model) }
                            composer.endReplaceGroup()
                            Unit
                        }
                        else -> {
                            throw MessageFormatter.unexpectedBranchError(composer, -692954927)
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            12 -> {
                val scope = p0 as EmbeddedLinkScope
                val composer = p1 as Composer
                var changed = p2 as Int
                val model = secondCapture as PollEmbeddedLinkModel
                if (changed and 6 == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                if (changed and 19 != 18 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(1167023746, changed, -1, "com.syrino.android.ui.compose.components.milerix.poll.PollEmbeddedLinkComponent.<anonymous>.<anonymous> (PollEmbeddedLinkComponent.kt:58)")
                    }
                    // Unlike kinds 7, 8, 10 and 11, anything other than SMALL draws the expanded
                    // poll layout, including any size not listed, so this branch never throws.
                    val embeddedLinkSizes = (firstCapture as EmbeddedLinkStyle).sizes
                    when (embeddedLinkSizes) {
                        EmbeddedLinkSizes.SMALL -> {
                            composer.startReplaceGroup(-1279661512)
                            composer.runComposable { PollEmbeddedLinkCompact(scope, model) }
                            composer.endReplaceGroup()
                            Unit
                        }
                        else -> {
                            composer.startReplaceGroup(-1279659970)
                            composer.runComposable { PollEmbeddedLinkExpanded(scope, model) }
                            composer.endReplaceGroup()
                            Unit
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            13 -> {
                val scope = p0 as EmbeddedLinkScope
                val composer = p1 as Composer
                var changed = p2 as Int
                // The captures swap roles here: firstCapture is the space model and secondCapture
                // is the style.
                val model = firstCapture as SpaceEmbeddedLinkModel
                if (changed and 6 == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                if (changed and 19 != 18 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1384458564, changed, -1, "com.syrino.android.ui.compose.components.milerix.space.SpaceEmbeddedLinkComponent.<anonymous>.<anonymous> (SpaceEmbeddedLinkComponent.kt:48)")
                    }
                    // The avatar and the title are drawn for every size. The size controls only
                    // what comes after them.
                    composer.runComposable {
                        SpaceEmbeddedLinkAvatar(model.avatarUrl)
                        Title(scope, model.title)
                    }
                    // MEDIUM and LARGE add the subtitle, then a button only when actionText is
                    // non-null. SMALL adds nothing, and any other value throws
                    // NoWhenBranchMatchedException.
                    when ((secondCapture as EmbeddedLinkStyle).sizes) {
                        EmbeddedLinkSizes.LARGE,
                        EmbeddedLinkSizes.MEDIUM,
                        -> {
                            composer.runComposable { Subtitle(scope, model.subtitle) }
                            // Reading actionText into a local lets the null check smart-cast it
                            // for the Button call.
                            val actionText = model.actionText
                            if (actionText != null) {
                                composer.runComposable { Button(scope, actionText) }
                                Unit
                            }
                        }
                        EmbeddedLinkSizes.SMALL -> {
                        }
                        else -> {
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            14 -> {
                val scope = p0 as SharedTransitionScope
                val composer = p1 as Composer
                var changed = p2 as Int
                // The fragment's view model supplies the selectingSpace value that drives the
                // animation, and secondCapture must be PaddingValues.
                val fragment = firstCapture as GlobalCreationFragment
                if (changed and 6 == 0) {
                    changed = changed or if (composer.changed(scope)) 4 else 2
                }
                if (changed and 19 != 18 || !composer.skipping) {
                    if (isTraceInProgress()) {
                        traceEventStart(170907943, changed, -1, "com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragment.GlobalCreationScreen.<anonymous> (GlobalCreationFragment.kt:82)")
                    }
                    // The content lambda is built fresh on each drawing pass from the fragment,
                    // the padding and the shared transition scope, so every animated state renders
                    // with those three.
                    val content = GlobalCreationContentLambda(fragment, secondCapture as PaddingValues, scope)
                    composer.runComposable {
                        // AnimatedContent animates whenever selectingSpace changes and passes the
                        // target value to the content as selecting. The label names the transition
                        // for tooling.
                        AnimatedContent(fragment.viewModel.selectingSpace, label = "selection transition") { selecting ->
                            content.invoke(this, selecting, currentComposer, 0)
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // As in kind 2, there is no skip test here: the box and its content are drawn on
                // every invocation.
                val item = p0 as AnimatedVisibilityScope
                val composer = p1 as Composer
                val changed = p2 as Int
                if (isTraceInProgress()) {
                    traceEventStart(1919789387, changed, -1, "com.syrino.android.ui.compose.components.popups.PopupLayout.<anonymous>.<anonymous> (PopupLayout.kt:160)")
                }
                val modifier = firstCapture as Modifier
                val composableFunction = secondCapture as (BoxScope, Composer, Int) -> Unit
                // The box places content at the top start, and false means min constraints are not
                // passed on to the children. The content runs inside the box, so whatever it emits
                // becomes children of this box.
                composer.runComposable {
                    Box(modifier, contentAlignment = Alignment.TopStart, propagateMinConstraints = false) {
                        // 6 is passed as changed, not 0 as in kinds 1, 4 and 14, so the content
                        // receives bits 1 and 2 set for its first parameter, the box scope.
                        composableFunction.invoke(this, currentComposer, 6)
                    }
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                Unit
            }
        }
    }
}
