/*
 * Renders a card's tags as a row of clickable badges inside a single container, rebuilding the row
 * from scratch on every populate. An event card may contribute one leading badge; each tag that
 * survives the type, visibility and composer-mode filters then becomes a badge built from the
 * model's contrast style and theme context. Tag badge clicks are routed back through the model so
 * the owner's listener receives the tag.
 */
package com.syrino.android.features.feed.components

import android.view.View
import android.widget.Space
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.TagType
import com.syrino.android.databinding.ComponentTagBinding
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.BadgeView

class TagComponent(
    model: TagModel,
) : BaseComponent<TagComponent, TagModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentTagBinding.bind(rootView) }

    override fun onInitializeLayout(root: View) {}

    override fun onRenderLayout() {}

    override fun getLayoutResource(): Int = R.layout.component_tag

    public override fun onPopulateView() {
        // Clearing first keeps repeated populates from stacking duplicate badges and spacers.
        binding.tagContainer.removeAllViews()

        // The event badge is added before any tag badge, so it always leads the row, and its click
        // action does nothing.
        if (model.card is EventCard) {
            val card = model.card as EventCard

            if (card.shouldShowBadge(model.isDetailMode)) {
                addBadge(card.getEventBadge(), MNAction { })
            }
        }

        // Tags of these types never get a badge here.
        val excludedTypes = setOf(
            TagType.ARTICLE,
            TagType.POLL,
            TagType.QUESTION,
            TagType.EVENT
        )

        for (tag in model.tagList) {
            if (tag.type in excludedTypes) continue
            if (!tag.isVisible()) continue

            // Client-side-only tags appear only while composing; outside composer mode they are
            // skipped.
            if (!model.composerMode && tag.isClientSideOnly()) continue

            // The tag itself is marked before its badge model is built, so the badge is created
            // from the marked tag; FLEX_SPACE tags are additionally made read-only.
            if (tag.isOwnableSpaceType()) {
                tag.markAsSpacePlaceholder(model.composerMode)
                if (tag.isType(TagType.FLEX_SPACE)) {
                    tag.markAsReadOnly()
                }
            }

            val tagModel = BadgeModel.createFeedCardTag(
                tag,
                0,
                model.contrastStyle,
                model.themeContext,
                BadgeSize.SMALL
            )

            addBadge(tagModel, MNAction {
                model.signalTagClick(tag)
            })
        }

        // Every badge adds two children (the badge and its spacer), so a count of zero means no
        // badge was added; for example, two visible tags give four children and the component
        // stays shown.
        model.toggleGone(binding.tagContainer.childCount <= 0)
    }

    private fun addBadge(badgeModel: BadgeModel?, onClickAction: MNAction?) {
        // A null badge model adds neither a badge nor its spacer, so the badge/spacer pairing
        // holds.
        badgeModel ?: return

        val context = binding.tagContainer.context
        val view = BadgeView(context)
        view.setBadgeModel(badgeModel)
        view.setOnClickListener { MNCallback.safeInvoke(onClickAction) }
        binding.tagContainer.addView(view)

        // Fixed-width gap after each badge
        val spaceView = Space(binding.tagContainer.context).apply {
            minimumWidth = resolveDimen(R.dimen.spacing_4)
        }
        binding.tagContainer.addView(spaceView)
    }
}
