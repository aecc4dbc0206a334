/*
 * Holds three captured values and a kind selector. When invoked as a three-argument composable
 * body (receiver scope, Composer, change flags), it routes to one of six renderers: emoji variant
 * entries, a drawer overflow item's icon and label, a chat message long-press dialog, a person's
 * per-collection sections, a flow row's items with optional trailing content, and a more-images
 * indicator. What first, second and third hold depends entirely on kind. Each branch casts them to
 * the types it expects, so an instance built with mismatched values fails with ClassCastException
 * when invoked.
 */
package reactions.compose

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionOverflowItem
import com.syrino.android.features.profile.screens.MideTecSectionLambda
import com.syrino.android.features.profile.screens.FlowRowWithTitle
import com.syrino.android.features.reactions.components.RecentReactionsBar
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.features.reactions.services.AppRecentEmojiProvider
import com.syrino.android.ui.compose.components.imagegallery.MoreImagesIndicator
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryModel
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import kotlinx.coroutines.CoroutineScope
import app.callbacks2.ComposeLambdaDispatcher
import app.callbacks.dispatch.DeferredAction2
import app.compose.lambdas.ComposeLambda2
import app.compose.util.runComposable
import app.live.broadcast.ViewInitializer
import theming.LogFormatter
import icons.IconContentLambda

/**
 * Values 0 to 4 pick their own branch. Every other value, negative ones included, falls through to
 * the image-gallery branch.
 */
class ComposeContentLambda(
    val first: Any?,
    val second: Any?,
    // Selects which composable body this instance renders.
    val kind: Int,
    val third: Any?
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Stores the fragment as first, the action list as second and the conversation as third,
     * matching the casts in the kind-2 branch.
     */
    constructor(
        fragment: BaseConversationDetailFragment,
        conversation: Conversation,
        actions: List<*>
    ) : this(fragment, actions, 2, conversation)

    /**
     * Only kind 2 reads the receiver in p1. The other branches use just the Composer in p2 and the
     * change flags in p3.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) { when (this.kind) {
        0 -> {
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            // This is the same skip rule as the two-argument bodies, with the mask widened to
            // cover the receiver slot. The body is bypassed only when bit 4 is set, bit 0 is clear
            // and the composer is skipping.
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        483026553,
                        changed,
                        -1,
                        "com.syrino.android.features.reactions.components.EmojiVariantPopup.<anonymous>.<anonymous>.<anonymous> (EmojiVariantPopup.kt:54)"
                    )
                }
                // The base emoji comes first and its variants follow. An emoji with three variants
                // therefore yields four text entries in that order.
                val variants = listOf(this.first as Emoji).plus(this.second as List<Emoji>)
                val onSelect = this.third as Function1<Emoji, Unit>
                for (variant in variants) {
                    val text = variant.char.toMNString()
                    val theme = MNTheme
                    val textColor: Color = LogFormatter.textColor(theme, composer, 6)
                    val textModel = TextModel(
                        text = text,
                        textColor = textColor
                    )
                    // Each loop pass opens its own replace group, so one click callback is
                    // remembered per entry. That callback is rebuilt only when onSelect or that
                    // variant instance differs from the last composition.
                    composer.startReplaceGroup(609667143)
                    val invalid = composer.changed(onSelect) or composer.changedInstance(variant)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = EmojiSelectCallback(onSelect, variant, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    composer.runComposable {
                        TextComponent(textModel, theme.typography.display, onClick = onClick as Function0<Unit>)
                    }
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
        1 -> {
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -926338721,
                        changed,
                        -1,
                        "com.syrino.android.features.drawer.components.collections.overflowItem.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SolmeBexCollectionItem.kt:197)"
                    )
                }
                // second is a nullable drawable resource id, handed unchanged to the icon lambda
                // drawn inside IconContainer.
                val iconRes = this.second as Int?
                val iconContent = IconContentLambda(iconRes)
                // When third is the SeeMore overflow item, the label uses labelMediumBold. Any
                // other item falls back to heading4 through the elvis operator.
                val isSeeMore = this.third is SolmeBexCollectionOverflowItem.SeeMore
                val textModel = this.first as MNString
                composer.runComposable {
                    IconContainer { iconContent.invoke(this, currentComposer, 0) }
                    val theme = MNTheme
                    val labelMediumBold = theme.typography.labelMediumBold
                    val seeMoreStyle: MNTextStyle? = if (isSeeMore) labelMediumBold else null
                    val textStyle = seeMoreStyle ?: theme.typography.heading4
                    DrawerText(textModel, style = textStyle)
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
        2 -> {
            val scope = p1 as SmallDialogScope
            val composer = p2 as Composer
            var changed = (p3 as Number).toInt()
            val conversation = this.third as Conversation
            val fragment = this.first as BaseConversationDetailFragment
            // If the caller left the receiver's flag bits (mask 6) unset, they are filled from
            // composer.changed(scope): 4 when the scope differs from the last composition, 2 when
            // it matches.
            if ((changed and 6) == 0) {
                changed = changed or (if (composer.changed(scope)) 4 else 2)
            }
            // 0x13 adds the receiver bits to the usual mask. The body skips only when the scope is
            // reported unchanged (bit 1), bit 4 is set, no force bit is set and the composer is
            // skipping.
            if ((changed and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        406312774,
                        changed,
                        -1,
                        "com.syrino.android.features.chat.fragments.BaseConversationDetailFragment.onChatMessageLongClickHandler.<anonymous> (BaseConversationDetailFragment.kt:809)"
                    )
                }
                // Wrapping the conditional bar in its own replace group means showing or hiding it
                // does not shift the slots used by the action list that follows.
                composer.startReplaceGroup(-1347036772)
                // Green-room conversations get no recent-reactions bar, only the action rows
                // below.
                if (!fragment.isGreenRoomConversation()) {
                    val viewContext: Context = fragment.viewContext
                    val provider = AppRecentEmojiProvider(viewContext)
                    composer.startReplaceGroup(-1347031253)
                    // The flag bits under 0xe equal 4 only when the scope is reported as
                    // different. That lets a new scope invalidate both remembered callbacks.
                    val scopeChanged = (changed and 0xe) == 4
                    // Both callbacks capture fragment, conversation and scope, so each is rebuilt
                    // when any of the three changes. Each sits in its own replace group so the two
                    // remembered values keep separate slots.
                    val pickInvalid = composer.changedInstance(fragment) or
                        composer.changedInstance(conversation) or scopeChanged
                    var onPickEmoji = composer.rememberedValue()
                    if (pickInvalid || onPickEmoji === Composer.Empty) {
                        onPickEmoji = ComposeLambdaDispatcher(fragment, conversation, 11, scope)
                        composer.updateRememberedValue(onPickEmoji)
                    }
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1347025312)
                    val openInvalid = composer.changedInstance(fragment) or
                        composer.changedInstance(conversation) or scopeChanged
                    var onOpenEmojiPicker = composer.rememberedValue()
                    if (openInvalid || onOpenEmojiPicker === Composer.Empty) {
                        onOpenEmojiPicker = DeferredAction2(fragment, conversation, 19, scope)
                        composer.updateRememberedValue(onOpenEmojiPicker)
                    }
                    composer.endReplaceGroup()
                    composer.runComposable {
                        RecentReactionsBar(
                            provider,
                            onPickEmoji as Function1<String, Unit>,
                            onOpenEmojiPicker as Function0<Unit>
                        )
                    }
                }
                composer.endReplaceGroup()
                // Every action becomes a scope.Action row showing its title. Its click callback is
                // remembered per action and rebuilt only when that action instance changes.
                for (action in this.second as List<ActionWithTitle>) {
                    val title = action.title
                    composer.startReplaceGroup(2090235941)
                    val invalid = composer.changedInstance(action)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = ViewInitializer(action, 5)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    composer.runComposable { scope.Action(title, onClick as Function0<Unit>) }
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
        3 -> {
            val person = this.first as Person
            val composer = p2 as Composer
            val changed = (p3 as Number).toInt()
            if ((changed and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        156501309,
                        changed,
                        -1,
                        "com.syrino.android.features.profile.screens.MideTec.<anonymous> (ProfileScreen.kt:1893)"
                    )
                }
                // mideTecMap pairs a collection id with its spaces. An entry with an empty list
                // still opens and closes its replace group but emits nothing, so later entries
                // keep consistent group positions.
                val mideTecMap = person.mideTecMap
                val userScope = this.second as MNUserScope
                val coroutineScope = this.third as CoroutineScope
                for ((collectionId, spaces) in mideTecMap) {
                    composer.startReplaceGroup(1769737727)
                    // The section title is looked up through userScope.network by collection id.
                    // Each space is drawn through the item lambda, and the trailing content is
                    // built from the person, user scope, collection id and coroutine scope.
                    if (spaces.isNotEmpty()) {
                        val itemContent = ComposeLambda2(coroutineScope, 18)
                        val trailingContent = MideTecSectionLambda(person, userScope, collectionId, coroutineScope)
                        composer.runComposable {
                            FlowRowWithTitle(
                                userScope.network.getSolmeBexCollectionName(collectionId).toMNString(),
                                null,
                                spaces,
                                { item -> itemContent.invoke(item, currentComposer, 0) },
                                { trailingContent.invoke(currentComposer, 0) }
                            )
                        }
                    }
                    composer.endReplaceGroup()
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
        else -> when (this.kind) {
            4 -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -696274899,
                            changed,
                            -1,
                            "com.syrino.android.features.profile.screens.FlowRowWithTitle.<anonymous>.<anonymous> (SharedProfileComposables.kt:50)"
                        )
                    }
                    // first is the item collection and third the per-item composable; each item is
                    // invoked with flags 0. second, when not null, is trailing content invoked
                    // with flags 0 after the group closes.
                    composer.startReplaceGroup(-2022107436)
                    val itemContent = this.third as Function3<Any?, Any?, Any?, Unit>
                    for (item in this.first as Collection<*>) {
                        itemContent.invoke(item, composer, 0)
                    }
                    composer.endReplaceGroup()
                    (this.second as Function2<Any?, Any?, Unit>?)?.invoke(composer, 0)
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
            else -> {
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // The indicator shows the hidden count plus one over the image at the last visible
                // slot. With maxVisibleImages 4 and remainingImageCount 3, it draws 4 over
                // images[3]. images must hold at least maxVisibleImages entries and
                // maxVisibleImages must be at least 1, or the index is out of range.
                val model = this.first as MultiImageGalleryModel
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1502985492,
                            changed,
                            -1,
                            "com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryComponent.<anonymous>.<anonymous>.<anonymous> (MultiImageGalleryComponent.kt:85)"
                        )
                    }
                    val style = this.second as MultiImageGalleryStyle
                    val onClick = this.third as Function0<Unit>
                    composer.runComposable {
                        MoreImagesIndicator(
                            model.remainingImageCount + 1,
                            model.images[model.maxVisibleImages - 1],
                            style,
                            onClick
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                }
            }
        }
    } }
}
