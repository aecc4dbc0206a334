/*
 * Produces, on each call, one object derived from a target chosen by a fixed integer index. Most
 * indexes cast the target to a component type and bind a generated view binding class to that
 * component's rootView. A few instead run an action, wrap a nested view in
 * ProgressButtonViewPopulator, or wrap a draft's dirty flag in a MutableStateFlow. Target and
 * index are fixed at construction, so an instance always produces the same kind of result, and
 * nothing is cached: every invoke call evaluates its branch again.
 */
package app.ui.bindings2

import app.live.callbacks.DispatchAction
import app.suggestions.ComponentActionRunnable
import com.syrino.android.databinding.ComponentAttributionBinding
import com.syrino.android.databinding.ComponentCollectionLinkAttachmentBinding
import com.syrino.android.databinding.ComponentEventLinkAttachmentBinding
import com.syrino.android.databinding.ComponentEventLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentExternalLinkAttachmentBinding
import com.syrino.android.databinding.ComponentExternalLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentInternalLinkAttachmentBinding
import com.syrino.android.databinding.ComponentInternalLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentItemPreviewCardBinding
import com.syrino.android.databinding.ComponentMemberListItemBinding
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.databinding.ComponentMiniEventCardBinding
import com.syrino.android.databinding.ComponentPlanLinkAttachmentBinding
import com.syrino.android.databinding.ComponentPlanLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentPollLinkAttachmentBinding
import com.syrino.android.databinding.ComponentPollLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentPostChecklistBinding
import com.syrino.android.databinding.ComponentProductListItemBinding
import com.syrino.android.databinding.ComponentProductListItemPriceBinding
import com.syrino.android.databinding.ComponentPromoCardBinding
import com.syrino.android.databinding.ComponentSpaceListItemBinding
import com.syrino.android.databinding.ComponentStackedAvatarBinding
import com.syrino.android.databinding.ComponentSuggestionChecklistBinding
import com.syrino.android.databinding.ComponentWelcomeDetailBinding
import com.syrino.android.databinding.ComponentWelcomeProgressBinding
import com.syrino.android.features.content.posts.moving.components.SpaceListItemComponent
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MiniEventCardComponent
import com.syrino.android.features.content.shared.ProductListItemComponent
import com.syrino.android.features.content.shared.ProductListItemPriceComponent
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentSmallComponent
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusStepComponent
import com.syrino.android.features.talrinor.components.WelcomeDetailComponent
import com.syrino.android.features.talrinor.components.WelcomeProgressComponent
import com.syrino.android.features.talrinor.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.talrinor.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.ui.populators.ProgressButtonViewPopulator
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The target is typed as Any so one class can cover every case, which puts the burden on the
 * caller: the target's real type must match the branch selected by index, or the cast in invoke
 * throws ClassCastException.
 */
class ComponentBindingSupplier(
    private val target: Any,
    private val index: Int,
) : () -> Any? {

    /**
     * Branches exist for indexes 0 to 28; any other value, including negatives and 29 or higher,
     * falls to the else branch and expects a small poll attachment component. For example, index
     * 27 with a draft whose isDirty() returns true yields a MutableStateFlow holding true.
     */
    override fun invoke(): Any? = when (index) {
        // Each binding branch casts the target, reads its rootView and passes it to the generated
        // bind, which looks up the binding's child views inside that root and throws if a required
        // view id is absent.
        0 -> ComponentSpaceListItemBinding.bind(((target as SpaceListItemComponent)).rootView)
        // The result here is whatever run() returns, not a binding.
        1 -> (target as DispatchAction).run()
        // Instead of binding the prompt view itself, this reaches through its binding to the root
        // of a nested image view and builds a populator around it.
        2 -> ProgressButtonViewPopulator((target as SmallCompletePromptView).binding.smallBuilderCompleteImageView.root)
        3 -> ComponentCollectionLinkAttachmentBinding.bind(((target as CollectionLinkAttachmentComponent)).rootView)
        // Default and small variants of each link attachment use separate binding classes, so the
        // component type and index must agree on which layout is bound.
        4 -> ComponentEventLinkAttachmentBinding.bind(((target as EventLinkAttachmentDefaultComponent)).rootView)
        5 -> ComponentEventLinkSmallAttachmentBinding.bind(((target as EventLinkAttachmentSmallComponent)).rootView)
        6 -> ComponentMembershipStatusStepBinding.bind(((target as InternalMembershipStatusStepComponent)).rootView)
        7 -> ComponentExternalLinkAttachmentBinding.bind(((target as ExternalLinkAttachmentDefaultComponent)).rootView)
        8 -> ComponentExternalLinkSmallAttachmentBinding.bind(((target as ExternalLinkAttachmentSmallComponent)).rootView)
        9 -> ComponentInternalLinkAttachmentBinding.bind(((target as InternalLinkAttachmentDefaultComponent)).rootView)
        10 -> ComponentInternalLinkSmallAttachmentBinding.bind(((target as InternalLinkAttachmentSmallComponent)).rootView)
        11 -> ComponentWelcomeDetailBinding.bind(((target as WelcomeDetailComponent)).rootView)
        12 -> ComponentWelcomeProgressBinding.bind(((target as WelcomeProgressComponent)).rootView)
        // Same behavior as index 1: the target is cast to DispatchAction and run.
        13 -> (target as DispatchAction).run()
        14 -> ComponentAttributionBinding.bind(((target as AttributionComponent)).rootView)
        15 -> ComponentItemPreviewCardBinding.bind(((target as ItemPreviewCardComponent)).rootView)
        // This is the only branch that casts to ComponentActionRunnable, and it runs the action
        // rather than binding a view.
        16 -> (target as ComponentActionRunnable).run()
        17 -> ComponentPromoCardBinding.bind(((target as LegacyPromoCardComponent)).rootView)
        18 -> ComponentMemberListItemBinding.bind(((target as MemberListComponent)).rootView)
        19 -> ComponentMiniEventCardBinding.bind(((target as MiniEventCardComponent)).rootView)
        20 -> ComponentProductListItemBinding.bind(((target as ProductListItemComponent)).rootView)
        21 -> ComponentProductListItemPriceBinding.bind(((target as ProductListItemPriceComponent)).rootView)
        22 -> ComponentStackedAvatarBinding.bind(((target as StackedAvatarComponent)).rootView)
        23 -> ComponentPlanLinkAttachmentBinding.bind(((target as PlanLinkAttachmentDefaultComponent)).rootView)
        24 -> ComponentPlanLinkSmallAttachmentBinding.bind(((target as PlanLinkAttachmentSmallComponent)).rootView)
        25 -> ComponentPostChecklistBinding.bind(((target as PostChecklistComponent)).rootView)
        26 -> ComponentSuggestionChecklistBinding.bind(((target as SuggestionChecklistComponent)).rootView)
        // isDirty() is read once, when this branch runs, and becomes the flow's initial value; the
        // flow is not connected to the draft, so later changes to the draft reach it only if
        // something else sets its value.
        27 -> MutableStateFlow((target as BaseDraft).isDirty())
        // Index 28 binds the default poll attachment, while the else branch below binds the small
        // one.
        28 -> ComponentPollLinkAttachmentBinding.bind(((target as PollLinkAttachmentDefaultComponent)).rootView)
        else -> ComponentPollLinkSmallAttachmentBinding.bind((target as PollLinkAttachmentSmallComponent).rootView)
    }
}
