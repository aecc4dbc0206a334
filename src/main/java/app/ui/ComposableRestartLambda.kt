/*
 * Rebuilds a composable call from values saved earlier. Construction stores a numeric kind, three
 * untyped values (first, second, third) and two integers. invoke casts its first argument to a
 * Composer, picks a branch by kind, casts the stored values to that composable's parameter types
 * and calls it through runComposable. Every branch returns Unit. The two secondary constructors
 * fix kind at 27 and 5 and reorder their parameters into the primary constructor's order. The
 * file-level suppression turns off Kotlin's visibility errors, so this file can refer to
 * declarations that would otherwise be hidden from it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.compose.util.runComposable
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.compose.ChatEmptyStateComponent
import com.syrino.android.features.chat.compose.models.ChatEmptyStateModel
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItem
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.screens.SendGiftContent
import com.syrino.android.features.gamification.screens.GiftListContent
import com.syrino.android.features.onboarding.external.screens.compose.OnboardingLayout
import com.syrino.android.features.profile.components.StreakCalendarComponent
import com.syrino.android.features.profile.components.StreakCalendarModel
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.screens.ProfileEditContent
import com.syrino.android.features.profile.screens.ProfileEditScreen
import com.syrino.android.features.search.components.SearchResultSegmentComponent
import com.syrino.android.features.search.models.SearchResultSegmentModel
import com.syrino.android.features.settings.screens.SettingsScope
import com.syrino.android.ui.compose.Previewable
import com.syrino.android.ui.compose.components.attachments.FileAttachmentComponent
import com.syrino.android.ui.compose.components.attachments.FileAttachmentModel
import com.syrino.android.ui.compose.components.attachments.FileAttachmentStyle
import com.syrino.android.ui.compose.components.attachments.ImageAttachmentComponent
import com.syrino.android.ui.compose.components.attachments.ImageAttachmentModel
import com.syrino.android.ui.compose.components.attachments.ImageAttachmentStyle
import com.syrino.android.ui.compose.components.avatar.AvatarComponent
import com.syrino.android.ui.compose.components.avatar.AvatarModel
import com.syrino.android.ui.compose.components.avatar.AvatarStyle
import com.syrino.android.ui.compose.components.avatar.bi.BiAvatarComponent
import com.syrino.android.ui.compose.components.avatar.bi.BiAvatarModel
import com.syrino.android.ui.compose.components.avatar.tri.TriAvatarComponent
import com.syrino.android.ui.compose.components.avatar.tri.TriAvatarModel
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.milerix.EmbeddedLinkStyle
import com.syrino.android.ui.compose.components.milerix.collection.CollectionEmbeddedLinkComponent
import com.syrino.android.ui.compose.components.milerix.collection.CollectionEmbeddedLinkModel
import com.syrino.android.ui.compose.components.milerix.event.EventEmbeddedLinkComponent
import com.syrino.android.ui.compose.components.milerix.event.EventEmbeddedLinkModel
import com.syrino.android.ui.compose.components.milerix.external.ExternalEmbeddedLinkComponent
import com.syrino.android.ui.compose.components.milerix.external.ExternalEmbeddedLinkModel
import com.syrino.android.ui.compose.components.milerix.internal.InternalEmbeddedLinkComponent
import com.syrino.android.ui.compose.components.milerix.internal.InternalEmbeddedLinkModel
import com.syrino.android.ui.compose.components.milerix.plan.PlanEmbeddedLinkComponent
import com.syrino.android.ui.compose.components.milerix.plan.PlanEmbeddedLinkModel
import com.syrino.android.ui.compose.components.milerix.poll.PollEmbeddedLinkComponent
import com.syrino.android.ui.compose.components.milerix.poll.PollEmbeddedLinkModel
import com.syrino.android.ui.compose.components.milerix.space.SpaceEmbeddedLinkComponent
import com.syrino.android.ui.compose.components.milerix.space.SpaceEmbeddedLinkModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.image.ImageComponent
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.imagegallery.MoreImagesIndicator
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryItemModel
import com.syrino.android.ui.compose.components.imagegallery.MultiImageGalleryStyle
import com.syrino.android.ui.compose.components.progressbar.ProgressBarComponent
import com.syrino.android.ui.compose.components.progressbar.ProgressBarModel
import com.syrino.android.ui.compose.components.progressbar.ProgressBarStyle

/**
 * Restart lambda that re-invokes one of several composables with its captured arguments;
 * [kind] selects which composable is called.
 */
class ComposableRestartLambda(
    val changed: Int,
    val first: Any?,
    val flags: Int,
    val second: Any?,
    val kind: Int,
    val third: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Builds a kind 27 instance, which draws MoreImagesIndicator, by passing changed, first,
     * flags, second, 27 and third to the primary constructor. For example,
     * ComposableRestartLambda(3, item, style, onClick, 0) stores changed = 3 and kind = 27, and
     * invoke then calls MoreImagesIndicator(3, item, style, onClick).
     */
    constructor(changed: Int, first: MultiImageGalleryItemModel, second: MultiImageGalleryStyle, third: () -> Unit, flags: Int) : this(changed, first, flags, second, 27, third)
    /**
     * Builds a kind 5 instance for GiftListContent. Here the list comes before changed, matching
     * the argument order in branch 5. third is typed GiftDefinitionData?, which agrees with the
     * nullable cast in that branch, so passing null is accepted at both points.
     */
    constructor(first: List<*>, changed: Int, second: Function1<*, *>, third: GiftDefinitionData?, flags: Int) : this(changed, first, flags, second, 5, third)

    /**
     * p1 must be a Composer, or the cast fails before any branch runs. Generic and function types
     * are erased at run time, so casts such as List<*> or () -> Unit check only the outer class. A
     * null value cast to a non-null type fails when that branch runs, not when the instance is
     * built.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        // kind is read on every invocation, and the fields never change, so each restart of one
        // instance calls the same composable. Values 0 to 28 have their own branches. Any other
        // value, for example -1 or 29, falls through to the ProgressBarComponent call at the end.
        return when (kind) {
            // Each branch calls its composable again with the captured arguments, run through
            // runComposable on the restarted call's composer.
            0 -> { (p1 as Composer).runComposable { StreakCalendarComponent(
                first as StreakCalendarModel,
                second as LazyListState,
                third as () -> Unit,
            ) }; Unit }
            // For Previewable, first is the MNString label, second the Modifier, and third a
            // composable content lambda that Previewable itself decides when to call.
            1 -> { (p1 as Composer).runComposable { Previewable(
                first as MNString,
                second as Modifier,
                third as @Composable () -> Unit,
            ) }; Unit }
            // The attachment branches (2 and 3) take the model first, then the Modifier, then the
            // style. The avatar and embedded link branches put the style before the Modifier, so
            // the slot a value belongs in depends on kind.
            2 -> { (p1 as Composer).runComposable { FileAttachmentComponent(
                first as FileAttachmentModel,
                second as Modifier,
                third as FileAttachmentStyle,
            ) }; Unit }
            // The image attachment style travels in third. A FileAttachmentStyle placed here would
            // fail the cast, because the two style types are distinct classes.
            3 -> { (p1 as Composer).runComposable { ImageAttachmentComponent(
                first as ImageAttachmentModel,
                second as Modifier,
                third as ImageAttachmentStyle,
            ) }; Unit }
            // In this branch changed is passed as an ordinary Int argument of SendGiftContent, so
            // the field name does not match its role here.
            4 -> { (p1 as Composer).runComposable { SendGiftContent(
                first as Person,
                second as Person,
                third as String,
                changed,
            ) }; Unit }
            // As with kind 4, changed reaches GiftListContent as a plain Int argument. third may be
            // null, because it is cast to a nullable type.
            5 -> { (p1 as Composer).runComposable { GiftListContent(
                first as List<*>,
                changed,
                second as Function1<*, *>,
                third as GiftDefinitionData?,
            ) }; Unit }
            // The avatar branches (6, 7 and 9) share the order model, AvatarStyle, Modifier. Only
            // the model type differs between single, two and three avatar variants.
            6 -> { (p1 as Composer).runComposable { AvatarComponent(
                first as AvatarModel,
                second as AvatarStyle,
                third as Modifier,
            ) }; Unit }
            // The BiAvatarModel must be in first. The style and modifier positions are the same as
            // in kind 6, so one AvatarStyle value can be reused across the avatar kinds.
            7 -> { (p1 as Composer).runComposable { BiAvatarComponent(
                first as BiAvatarModel,
                second as AvatarStyle,
                third as Modifier,
            ) }; Unit }
            // third is cast to a Function1 without checking its parameter type, so a mismatch only
            // fails when QuickCreateItem invokes it.
            8 -> { (p1 as Composer).runComposable { QuickCreateItem(
                first as QuickCreateItemType,
                second as Modifier,
                third as (QuickCreateItemType) -> Unit,
            ) }; Unit }
            // The three-avatar variant uses the same slot layout as kinds 6 and 7, with a
            // TriAvatarModel in first.
            9 -> { (p1 as Composer).runComposable { TriAvatarComponent(
                first as TriAvatarModel,
                second as AvatarStyle,
                third as Modifier,
            ) }; Unit }
            // Unlike kinds 0, 11 and 12, where third is a plain () -> Unit callback, here third
            // must be a composable content lambda passed on to ChatEmptyStateComponent.
            10 -> { (p1 as Composer).runComposable { ChatEmptyStateComponent(
                first as ChatEmptyStateModel,
                second as Modifier,
                third as @Composable () -> Unit,
            ) }; Unit }
            // third is the plain callback handed to SearchResultSegmentComponent. The cast checks
            // only that it is a no-argument function.
            11 -> { (p1 as Composer).runComposable { SearchResultSegmentComponent(
                first as SearchResultSegmentModel,
                second as Modifier,
                third as () -> Unit,
            ) }; Unit }
            // ChipComponent takes the model, the Modifier and a no-argument callback in the same
            // order as kind 11.
            12 -> { (p1 as Composer).runComposable { ChipComponent(
                first as ChipModel,
                second as Modifier,
                third as () -> Unit,
            ) }; Unit }
            // third must be a composable lambda on the box scope. Its parameter types are not
            // checked here, so a mismatch only fails when OnboardingLayout calls it.
            13 -> { (p1 as Composer).runComposable { OnboardingLayout(
                first as Modifier,
                second as Alignment,
                third as @Composable BoxScope.() -> Unit,
            ) }; Unit }
            // The embedded link branches (14, 15, 16, 18, 21, 22 and 23) share the order model,
            // EmbeddedLinkStyle, Modifier. A single style value can serve all of them, while the
            // model class picks which link card is drawn.
            14 -> { (p1 as Composer).runComposable { CollectionEmbeddedLinkComponent(
                first as CollectionEmbeddedLinkModel,
                second as EmbeddedLinkStyle,
                third as Modifier,
            ) }; Unit }
            // first must be an EventEmbeddedLinkModel. Passing a model meant for another link kind
            // fails this cast, because each link kind has its own model class.
            15 -> { (p1 as Composer).runComposable { EventEmbeddedLinkComponent(
                first as EventEmbeddedLinkModel,
                second as EmbeddedLinkStyle,
                third as Modifier,
            ) }; Unit }
            // This is the same slot layout as kind 14, with an ExternalEmbeddedLinkModel in first.
            16 -> { (p1 as Composer).runComposable { ExternalEmbeddedLinkComponent(
                first as ExternalEmbeddedLinkModel,
                second as EmbeddedLinkStyle,
                third as Modifier,
            ) }; Unit }
            // The SettingsScope receiver travels in third. first and second are the text and
            // modifier.
            17 -> { (p1 as Composer).runComposable { (third as SettingsScope).BodyText(
                first as MNString,
                second as Modifier,
            ) }; Unit }
            // The internal link card takes its model in first, followed by the shared embedded
            // link style and the Modifier.
            18 -> { (p1 as Composer).runComposable { InternalEmbeddedLinkComponent(
                first as InternalEmbeddedLinkModel,
                second as EmbeddedLinkStyle,
                third as Modifier,
            ) }; Unit }
            // The cast needs the UserState.Success subtype specifically. Any other UserState value
            // fails here, whereas kind 20 accepts every UserState.
            19 -> { (p1 as Composer).runComposable { ProfileEditContent(
                first as UserState.Success,
                second as ScrollState,
                third as Modifier,
            ) }; Unit }
            // This branch takes any UserState together with the ScrollState and Modifier, in the
            // same slots as kind 19.
            20 -> { (p1 as Composer).runComposable { ProfileEditScreen(
                first as UserState,
                second as ScrollState,
                third as Modifier,
            ) }; Unit }
            // The plan link card follows the embedded link order, with a PlanEmbeddedLinkModel in
            // first.
            21 -> { (p1 as Composer).runComposable { PlanEmbeddedLinkComponent(
                first as PlanEmbeddedLinkModel,
                second as EmbeddedLinkStyle,
                third as Modifier,
            ) }; Unit }
            // The poll link card follows the embedded link order, with a PollEmbeddedLinkModel in
            // first.
            22 -> { (p1 as Composer).runComposable { PollEmbeddedLinkComponent(
                first as PollEmbeddedLinkModel,
                second as EmbeddedLinkStyle,
                third as Modifier,
            ) }; Unit }
            // The space link card follows the embedded link order, with a SpaceEmbeddedLinkModel
            // in first.
            23 -> { (p1 as Composer).runComposable { SpaceEmbeddedLinkComponent(
                first as SpaceEmbeddedLinkModel,
                second as EmbeddedLinkStyle,
                third as Modifier,
            ) }; Unit }
            // third may be null, because the interaction source is cast to a nullable type. first
            // and second must be non-null.
            24 -> { (p1 as Composer).runComposable { IconButtonComponent(
                first as IconButtonModel,
                second as Modifier,
                third as MutableInteractionSource?,
            ) }; Unit }
            // This mirrors kind 24 with the filled button model. The interaction source in third
            // may again be null.
            25 -> { (p1 as Composer).runComposable { FilledIconButtonComponent(
                first as FilledIconButtonModel,
                second as Modifier,
                third as MutableInteractionSource?,
            ) }; Unit }
            // Both second and third are cast to Modifier. Swapping them passes both casts and only
            // changes which ImageComponent parameter receives which modifier, so their order must
            // be kept.
            26 -> { (p1 as Composer).runComposable { ImageComponent(
                first as ImageModel,
                second as Modifier,
                third as Modifier,
            ) }; Unit }
            // As with kinds 4 and 5, changed is an ordinary first argument of MoreImagesIndicator.
            27 -> { (p1 as Composer).runComposable { MoreImagesIndicator(
                changed,
                first as MultiImageGalleryItemModel,
                second as MultiImageGalleryStyle,
                third as () -> Unit,
            ) }; Unit }
            // second may be null, because the network is cast to a nullable type. first must be a
            // non-null User, and third must be a non-null composable lambda on the user scope.
            28 -> { (p1 as Composer).runComposable { MNUserScope(
                first as User,
                second as Network?,
                third as @Composable MNUserScope.() -> Unit,
            ) }; Unit }
            else -> { (p1 as Composer).runComposable { ProgressBarComponent(
                first as ProgressBarModel,
                second as Modifier,
                third as ProgressBarStyle,
            ) }; Unit }
        }
    }
}
