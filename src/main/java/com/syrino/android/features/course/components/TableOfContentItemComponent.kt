/*
 * Renders one row of a course table of contents from a TableOfContentItemModel. onInitializeLayout
 * wires the row's click targets. onPopulateView decides which child views are shown and fills them
 * (title, expand icon, thumbnail, status icon, preview badge). onRenderLayout styles those views
 * from the model's locked, type, completed and current flags and its rounded-border setting. The
 * model's setters pick the status icon drawable; this component only tints, sizes, pads and places
 * it.
 */
package com.syrino.android.features.course.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.databinding.ComponentTableOfContentItemBinding
import com.syrino.android.extensions.expandTouchableAreaInAllDirections
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class TableOfContentItemComponent(
    private val model: TableOfContentItemModel
) : BaseComponent<TableOfContentItemComponent, TableOfContentItemModel>(model) {

    /**
     * Wraps rootView in the generated binding for component_table_of_content_item, so every view
     * reached through binding must exist in the layout returned by getLayoutResource.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentTableOfContentItemBinding.bind(rootView) }
    override fun getLayoutResource(): Int = R.layout.component_table_of_content_item

    override fun onInitializeLayout(view: View) {
        // The root's listener is detached, then clicks are attached to the view, title and status
        // icon; the expand icon is not in this list, so its taps reach only the listener set in
        // onPopulateView.
        detachRootViewClickListener()
        attachViewClickListener(view,
                                binding.title,
                                binding.statusIcon)
    }

    override fun onPopulateView() {
        with(model) {
            binding.title.setTextAsHtml(title)

            // Hidden first and shown only when expandIconRes is set, so repopulating with a null
            // icon does not leave an earlier icon on screen.
            binding.expandIcon.gone()
            expandIconRes?.let { icon ->
                binding.expandIcon.visible()
                binding.expandIcon.setImageResource(icon)
                binding.expandIcon.paintColor(MNColor.iconColor)
                // Widens the tap target by dimen_40 on every side, so the small icon can be hit
                // without a precise touch.
                binding.expandIcon.expandTouchableAreaInAllDirections(MNDimen.fromDimensionRes(R.dimen.dimen_40))
                // Goes through the model, which calls expandItemClickListener when the model is
                // enabled and one is set, and otherwise falls back to the ordinary row click.
                binding.expandIcon.setOnClickListener { model.signalExpandItemClickListener() }
            }

            // The !! below relies on this check having ruled out null.
            if (thumbnail.isNotBlankOrNull()) {
                binding.thumbnail.visible()
                binding.thumbnail.rounding = CornerRadius.singleRes(R.dimen.dimen_4)
                binding.thumbnail.loadThumbnail(thumbnail!!)
                // The overlay appears only over a completed item's thumbnail; with no thumbnail,
                // both views are hidden.
                binding.thumbnailOverlay.visible(isCompleted)
            } else {
                binding.thumbnail.gone()
                binding.thumbnailOverlay.gone()
            }

            // Same hide-then-show pattern: a null statusIcon leaves the whole wrapper gone.
            binding.statusIconWrapper.gone()
            statusIcon?.let {
                binding.statusIconWrapper.visible()
                binding.statusIcon.setImageResource(it)
            }

            // The badge is shown only when the model carries a BadgeModel; otherwise it stays
            // hidden.
            binding.previewButton.gone()
            previewButton?.let { previewButton ->
                binding.previewButton.visible()
                binding.previewButton.setBadgeModel(previewButton)
            }

            // With both icons present, the first margin argument widens to dimen_32 and the other
            // three stay dimen_12; with one icon or none, all margins use dimen_12.
            if (expandIconRes.isNotNull() && statusIcon.isNotNull()) {
                binding.statusIconWrapper.setMarginsRes(R.dimen.dimen_32, R.dimen.dimen_12, R.dimen.dimen_12, R.dimen.dimen_12)
            } else {
                binding.statusIconWrapper.setMarginsRes(R.dimen.dimen_12)
            }
        }
    }

    override fun onRenderLayout() {
        with(model) {
            // The drawable follows roundedBorders; rootView is painted with bg_color again further
            // down, after the state styling.
            rootView.setBackgroundResource(
                when (roundedBorders) {
                    TableOfContentItemRoundedBorders.NONE   -> R.drawable.bg_border_rounded_8dp
                    TableOfContentItemRoundedBorders.TOP    -> R.drawable.bg_border_rounded_top_8dp
                    TableOfContentItemRoundedBorders.BOTTOM -> R.drawable.bg_border_rounded_bottom_8dp
                    TableOfContentItemRoundedBorders.BOTH   -> R.drawable.bg_rounded_8dp
                }
            )
            // Defaults come first, so each branch below overrides only what differs: BodyS text,
            // c1 colour, Regular weight and a 16 icon.
            binding.title.setTextAppearance(R.style.Typography_BodyS)
            binding.title.setTextColorRes(R.color.c1)
            binding.title.font = FontWeights.Regular
            binding.statusIcon.iconSize = IconSize.SIZE_16

            when {
                // isLocked is tested before type, so a locked item gets lock styling (c6 icon, 8
                // padding) whatever its type or completion.
                isLocked -> {
                    binding.statusIcon.iconSize = IconSize.SIZE_16
                    val padding = MNDimen.fromDimensionRes(R.dimen.dimen_8).get(this@TableOfContentItemComponent)
                    binding.statusIconWrapper.setPadding(padding, padding, padding, padding)
                    binding.title.setTextColorRes(R.color.c1)
                    binding.title.font = FontWeights.Regular
                    binding.statusIcon.paint(R.color.c6)
                    binding.statusIconWrapper.paintBackground(R.color.background_default)
                }

                else   -> {
                    when (type) {
                        // Sections use subtitle text; only a completed section restyles the icon
                        // (success colour, 16 size, 8 padding) and greys the title to c2.
                        TableOfContentItemType.SECTION -> {
                            binding.title.setTextAppearance(R.style.Typography_SubtitleS)
                            binding.title.setTextColorRes(R.color.c1)
                            if (isCompleted) {
                                binding.title.setTextColorRes(R.color.c2)
                                binding.statusIcon.paint(R.color.color_success_20)
                                binding.statusIcon.iconSize = IconSize.SIZE_16
                                val padding = MNDimen.fromDimensionRes(R.dimen.dimen_8).get(this@TableOfContentItemComponent)
                                binding.statusIconWrapper.setPadding(padding, padding, padding, padding)
                                binding.statusIconWrapper.paintBackground(R.color.background_default)
                            }
                        }

                        // Overview rows change only the title appearance and keep the default icon
                        // size.
                        TableOfContentItemType.OVERVIEW -> {
                            binding.title.setTextAppearance(R.style.Typography_SubtitleS)
                            binding.title.setTextColorRes(R.color.c1)
                        }

                        // Completed is checked before current, so an item that is both gets the
                        // completed look: c4 title, a 12 icon with 4 padding on fg_color.
                        TableOfContentItemType.QUIZ -> {
                            when {
                                isCompleted -> {
                                    binding.title.setTextColorRes(R.color.c4)
                                    binding.title.font = FontWeights.Regular
                                    binding.statusIcon.paint(R.color.c8)
                                    binding.statusIcon.iconSize = IconSize.SIZE_12
                                    val padding = MNDimen.fromDimensionRes(R.dimen.dimen_4).get(this@TableOfContentItemComponent)
                                    binding.statusIconWrapper.setPadding(padding, padding, padding, padding)
                                    binding.statusIconWrapper.paintBackground(R.color.fg_color)
                                }

                                // The current quiz gets an ExtraBold title and a 16 icon with 8
                                // padding on fg_color.
                                isCurrent   -> {
                                    binding.title.setTextColorRes(R.color.c1)
                                    binding.title.font = FontWeights.ExtraBold
                                    binding.statusIcon.paint(R.color.c8)
                                    binding.statusIcon.iconSize = IconSize.SIZE_16
                                    val padding = MNDimen.fromDimensionRes(R.dimen.dimen_8).get(this@TableOfContentItemComponent)
                                    binding.statusIconWrapper.setPadding(padding, padding, padding, padding)
                                    binding.statusIconWrapper.paintBackground(R.color.fg_color)
                                }

                                else      -> {
                                    binding.title.setTextColorRes(R.color.c1)
                                    binding.title.font = FontWeights.Regular
                                    // An idle quiz is the one state whose icon takes the theme's
                                    // button colour rather than a fixed colour resource.
                                    binding.statusIcon.paintColor(
                                        this@TableOfContentItemComponent.themeContext.buttonColor.get(this@TableOfContentItemComponent)
                                    )
                                    binding.statusIcon.iconSize = IconSize.SIZE_16
                                    val padding = MNDimen.fromDimensionRes(R.dimen.dimen_8).get(this@TableOfContentItemComponent)
                                    binding.statusIconWrapper.setPadding(padding, padding, padding, padding)
                                    binding.statusIconWrapper.paintBackground(R.color.background_default)
                                }
                            }
                        }

                        // Same three-way split as QUIZ; only the idle state differs, with a fixed
                        // c6 icon in place of the theme button colour.
                        TableOfContentItemType.LESSON   -> {
                            when {
                                isCompleted -> {
                                    binding.title.setTextColorRes(R.color.c4)
                                    binding.title.font = FontWeights.Regular
                                    binding.statusIcon.paint(R.color.c8)
                                    binding.statusIcon.iconSize = IconSize.SIZE_12
                                    val padding = MNDimen.fromDimensionRes(R.dimen.dimen_4).get(this@TableOfContentItemComponent)
                                    binding.statusIconWrapper.setPadding(padding, padding, padding, padding)
                                    binding.statusIconWrapper.paintBackground(R.color.fg_color)
                                }

                                isCurrent   -> {
                                    binding.title.setTextColorRes(R.color.c1)
                                    binding.title.font = FontWeights.ExtraBold
                                    binding.statusIcon.paint(R.color.c8)
                                    binding.statusIcon.iconSize = IconSize.SIZE_16
                                    val padding = MNDimen.fromDimensionRes(R.dimen.dimen_8).get(this@TableOfContentItemComponent)
                                    binding.statusIconWrapper.setPadding(padding, padding, padding, padding)
                                    binding.statusIconWrapper.paintBackground(R.color.fg_color)
                                }

                                else      -> {
                                    binding.title.setTextColorRes(R.color.c1)
                                    binding.title.font = FontWeights.Regular
                                    binding.statusIcon.paint(R.color.c6)
                                    binding.statusIcon.iconSize = IconSize.SIZE_16
                                    val padding = MNDimen.fromDimensionRes(R.dimen.dimen_8).get(this@TableOfContentItemComponent)
                                    binding.statusIconWrapper.setPadding(padding, padding, padding, padding)
                                    binding.statusIconWrapper.paintBackground(R.color.background_default)
                                }
                            }
                        }
                    }
                }

            }

            // Applied after the branches, so every item ends with the bg_color background, whether
            // or not it is locked.
            rootView.paintBackground(R.color.bg_color)

            // The selectedCard highlight depends only on isCurrent, so a locked current item still
            // shows cta1.
            if (isCurrent) {
                binding.selectedCard.paintBackground(R.color.cta1)
            } else {
                binding.selectedCard.paintBackground(R.color.bg_color)
            }

            // Paddings
            this@TableOfContentItemComponent.withVerticalPaddingRes(R.dimen.dimen_12)
            // Vertical padding is first set to dimen_12, and rounded edges then shrink to dimen_4;
            // for example, a TOP item gets 4 above and 12 below, BOTH gets 4 on each side, and
            // NONE keeps 12.
            when (roundedBorders) {
                TableOfContentItemRoundedBorders.BOTH   -> this@TableOfContentItemComponent.withVerticalPaddingRes(R.dimen.dimen_4)

                TableOfContentItemRoundedBorders.BOTTOM -> this@TableOfContentItemComponent.withBottomPaddingRes(R.dimen.dimen_4)

                TableOfContentItemRoundedBorders.TOP    -> this@TableOfContentItemComponent.withTopPaddingRes(R.dimen.dimen_4)

                TableOfContentItemRoundedBorders.NONE   -> {
                    // nothing to do
                }
            }

            // maxLines comes from the model (default 2), and the fade view shows only when
            // showBottomFadeOut is set.
            binding.title.maxLines = textMaxLines
            binding.fadeOut.visible(showBottomFadeOut)
        }
    }

}
