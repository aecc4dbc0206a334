@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
     * Reorders its arguments into the primary field layout and fixes kind at 27. The Int given as
     * changed therefore reaches MoreImagesIndicator as its leading argument, not as a changed
     * mask.
     */
    constructor(changed: Int, first: MultiImageGalleryItemModel, second: MultiImageGalleryStyle, third: () -> Unit, flags: Int) : this(changed, first, flags, second, 27, third)
    /**
     * Fixes kind at 5 and keeps the list, callback and optional gift in the slots that the
     * GiftListContent branch reads. The third argument may be null here.
     */
    constructor(first: List<*>, changed: Int, second: Function1<*, *>, third: GiftDefinitionData?, flags: Int) : this(changed, first, flags, second, 5, third)

    /**
     * p1 must be the Composer for the restarted call, and p2 is never read. Every branch returns
     * Unit. A captured value of the wrong type throws ClassCastException only when the lambda
     * runs, not when it is built. A null in a slot cast to a non-null type also throws at that
     * point.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        // Kinds 0 to 28 each select one composable. Any other value, including a negative one,
        // falls through to ProgressBarComponent instead of failing, so a wrong kind shows up as
        // the wrong component.
        return when (kind) {
            // For this and the other mask-last branches, changed has bit 0 set through
            // updateChangedFlags, which marks the restarted call as forced, and flags is passed
            // through unchanged. For example, a captured changed of 6 is passed on from 7.
            0 -> { StreakCalendarComponent(
                first as StreakCalendarModel,
                second as LazyListState,
                third as () -> Unit,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            // third must be a composable lambda. A plain () -> Unit passes the cast, because the
            // annotation is not checked when the lambda runs.
            1 -> { Previewable(
                first as MNString,
                second as Modifier,
                third as @Composable () -> Unit,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            2 -> { FileAttachmentComponent(
                first as FileAttachmentModel,
                second as Modifier,
                third as FileAttachmentStyle,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            3 -> { ImageAttachmentComponent(
                first as ImageAttachmentModel,
                second as Modifier,
                third as ImageAttachmentStyle,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            // In this branch changed is passed as an ordinary Int argument of SendGiftContent.
            // flags is the value that gets bit 0 set and becomes the changed mask, so the field
            // names do not match their roles here.
            4 -> { SendGiftContent(
                first as Person,
                second as Person,
                third as String,
                changed,
                p1 as Composer,
                updateChangedFlags(flags or 1),
            ); Unit }
            // As with kind 4, changed reaches GiftListContent as a plain Int argument and flags
            // serves as the changed mask. third may be null, because it is cast to a nullable
            // type.
            5 -> { GiftListContent(
                first as List<*>,
                changed,
                second as Function1<*, *>,
                third as GiftDefinitionData?,
                p1 as Composer,
                updateChangedFlags(flags or 1),
            ); Unit }
            6 -> { AvatarComponent(
                first as AvatarModel,
                second as AvatarStyle,
                third as Modifier,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            7 -> { BiAvatarComponent(
                first as BiAvatarModel,
                second as AvatarStyle,
                third as Modifier,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            // third is cast to Function1 without checking its parameter type, so a mismatch only
            // fails when QuickCreateItem invokes it.
            8 -> { QuickCreateItem(
                first as QuickCreateItemType,
                second as Modifier,
                third as Function1<*, *>,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            9 -> { TriAvatarComponent(
                first as TriAvatarModel,
                second as AvatarStyle,
                third as Modifier,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            // As with kind 1, third must be a composable lambda, and a plain () -> Unit still
            // passes the cast.
            10 -> { ChatEmptyStateComponent(
                first as ChatEmptyStateModel,
                second as Modifier,
                third as @Composable () -> Unit,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            11 -> { SearchResultSegmentComponent(
                first as SearchResultSegmentModel,
                second as Modifier,
                third as () -> Unit,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            12 -> { ChipComponent(
                first as ChipModel,
                second as Modifier,
                third as () -> Unit,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            // third must be a three-argument function. Its parameter types are not checked here,
            // so a mismatch only fails when OnboardingLayout calls it.
            13 -> { OnboardingLayout(
                first as Modifier,
                second as Alignment,
                third as Function3<*, *, *, *>,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            14 -> { CollectionEmbeddedLinkComponent(
                first as CollectionEmbeddedLinkModel,
                second as EmbeddedLinkStyle,
                third as Modifier,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            15 -> { EventEmbeddedLinkComponent(
                first as EventEmbeddedLinkModel,
                second as EmbeddedLinkStyle,
                third as Modifier,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            16 -> { ExternalEmbeddedLinkComponent(
                first as ExternalEmbeddedLinkModel,
                second as EmbeddedLinkStyle,
                third as Modifier,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            // The SettingsScope receiver travels in third and is handed over explicitly, with
            // flags as the default mask. first and second are the text and modifier.
            17 -> { SettingsScope.ComposeDefaultImpls.`BodyText$default`(
                first as MNString,
                second as Modifier,
                third as SettingsScope,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            18 -> { InternalEmbeddedLinkComponent(
                first as InternalEmbeddedLinkModel,
                second as EmbeddedLinkStyle,
                third as Modifier,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            // first must already be the Success state. Any other UserState throws here, while kind
            // 20 accepts any UserState.
            19 -> { ProfileEditContent(
                first as UserState.Success,
                second as ScrollState,
                third as Modifier,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            20 -> { ProfileEditScreen(
                first as UserState,
                second as ScrollState,
                third as Modifier,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            21 -> { PlanEmbeddedLinkComponent(
                first as PlanEmbeddedLinkModel,
                second as EmbeddedLinkStyle,
                third as Modifier,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            22 -> { PollEmbeddedLinkComponent(
                first as PollEmbeddedLinkModel,
                second as EmbeddedLinkStyle,
                third as Modifier,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            23 -> { SpaceEmbeddedLinkComponent(
                first as SpaceEmbeddedLinkModel,
                second as EmbeddedLinkStyle,
                third as Modifier,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            // third may be null for this kind and for kind 25, because the interaction source is
            // cast to a nullable type. first and second may not be null.
            24 -> { IconButtonComponent(
                first as IconButtonModel,
                second as Modifier,
                third as MutableInteractionSource?,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            25 -> { FilledIconButtonComponent(
                first as FilledIconButtonModel,
                second as Modifier,
                third as MutableInteractionSource?,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            // second and third must both be Modifier values. Because both casts accept either one,
            // swapping them at construction still runs without error.
            26 -> { ImageComponent(
                first as ImageModel,
                second as Modifier,
                third as Modifier,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            // As with kinds 4 and 5, changed is an ordinary first argument of MoreImagesIndicator
            // and flags serves as the changed mask.
            27 -> { MoreImagesIndicator(
                changed,
                first as MultiImageGalleryItemModel,
                second as MultiImageGalleryStyle,
                third as () -> Unit,
                p1 as Composer,
                updateChangedFlags(flags or 1),
            ); Unit }
            // second may be null, because the network is cast to a nullable type. first must be a
            // non-null User, and third must be a non-null three-argument function.
            28 -> { MNUserScope(
                first as User,
                second as Network?,
                third as Function3<*, *, *, *>,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
            else -> { ProgressBarComponent(
                first as ProgressBarModel,
                second as Modifier,
                third as ProgressBarStyle,
                p1 as Composer,
                updateChangedFlags(changed or 1),
                flags,
            ); Unit }
        }
    }
}
