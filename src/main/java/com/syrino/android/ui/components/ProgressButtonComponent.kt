/*
 * Shows a tile with an optional image, a title, a subtitle, a progress bar, a right icon and an
 * overflow menu, all filled from a ProgressButtonModel. onRenderLayout applies the style's
 * background, text appearance and, for NO_CONTENT, centring and spacing. onPopulateView decides
 * from the model and the style what is shown, and it rebuilds the menu actions. onShowSpinner
 * swaps the right icon for a spinner while busy. setStyle only stores the style unless rerender is
 * true, so a style change takes effect on the next render and populate.
 */
package com.syrino.android.ui.components

import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.databinding.ComponentProgressButtonBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.addRelativeLayoutRule
import com.syrino.android.extensions.alterPadding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.removePadding
import com.syrino.android.extensions.setHorizontalMarginRes
import com.syrino.android.extensions.setHorizontalPaddingRes
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.setVerticalMarginRes
import com.syrino.android.extensions.setVerticalPaddingRes
import com.syrino.android.extensions.showPopupMenuOptions
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class ProgressButtonComponent(model: ProgressButtonModel) :
    BaseComponent<ProgressButtonComponent, ProgressButtonModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_progress_button

    private val b: ComponentProgressButtonBinding by AutoComponentViewBinding(this) {
        ComponentProgressButtonBinding.bind(it)
    }

    /**
     * Read by onRenderLayout, onPopulateView and onShowSpinner, so all three must agree after any
     * change.
     */
    private var style : Style = Style.REGULAR

    /**
     * Resolved on first use and then kept; it is a Float because setCornerRadius takes floats.
     */
    private val cornerRadius by lazy { resolveDimen(R.dimen.tile_generic_corners_radius).toFloat() }
    /**
     * Size left for the check icon inside the COMPLETE image box; the padding is worked out from
     * it.
     */
    private val imageInset by lazy { resolveDimen(R.dimen.dp12) }
    /**
     * Replaced on each populate; the click listener reads it when tapped, so it always shows the
     * latest list.
     */
    internal var actions: List<ActionWithTitle> = emptyList()

    override fun onInitializeLayout(view: View) {
        // Set once; the popup is anchored to the title view.
        b.moreMenuButton.setOnClickListener { actions.showPopupMenuOptions(b.titleTextview) }
    }

    /**
     * Busy forces the icon and spinner container visible, but going idle does not hide it here,
     * because onPopulateView sets it from model.isBusy.
     */
    override fun onShowSpinner(busy: Boolean) {
        super.onShowSpinner(busy)

        if (busy) b.iconSpinnerLayout.visible()
        b.spinner.visible(busy)
        b.rightIconImageview.visible(
            !busy && model.hasRightIcon() && style != Style.NO_CONTENT
        )
    }

    override fun onPopulateView() {
        // COMPLETE always shows the image box, even when the model has no image, because it draws
        // a check mark instead.
        if (style == Style.NO_CONTENT
            || (!model.hasImage() && style != Style.COMPLETE)
        ) b.imageLayout.visible(false)
        else {
            b.imageLayout.visible()
            // Hidden first, and only the branch that loads the model image can show it again.
            b.playIcon.gone()
            b.progressButtonImage.apply {
                visible()
                if (style == Style.COMPLETE) {
                    b.imageLayout.setBackgroundResource(R.drawable.bg_tile_circle_227eff)
                    setImageResource(R.drawable.ic_check_rounded)

                    // At density 1 with imageInset 12, this gives (64-12)/2 = 26 px on each side
                    // and (48-12)/2 = 18 px top and bottom, which centres the check. The integer
                    // division drops any odd pixel.
                    val xPadding = (resolveDimen(R.dimen.dp64) - imageInset) / 2
                    val yPadding = (resolveDimen(R.dimen.dp48) - imageInset) / 2

                    alterPadding(
                        left = xPadding,
                        top = yPadding,
                        right = xPadding,
                        bottom = yPadding
                    )

                    ColorPainter.paint(this, R.color.over_00_tint)
                } else if (model.hasImage()) {
                    // Undoes the circle background, tint and padding set by COMPLETE, since the
                    // same views are reused when the style changes.
                    b.imageLayout.background = null
                    ColorPainter.removePaint(this)
                    removePadding()
                    load(model.imageUrl)
                    b.playIcon.visible(model.hasVideoIcon)
                }

                // Only the top-left corner is always rounded; bottom-right stays square when a
                // progress bar can sit below the image, that is, with progress and a style other
                // than COMPLETE.
                setCornerRadius(
                    topLeft = cornerRadius,
                    topRight = 0f,
                    bottomRight = if (model.hasProgress() && style != Style.COMPLETE) 0f else cornerRadius,
                    bottomLeft = 0f,
                )
            }
        }

        b.titleTextview.setText(model.title)

        b.subtitleTextview.apply {
            // The subtitle is parsed as HTML and is never shown in COMPLETE.
            if (model.hasSubTitle() && style != Style.COMPLETE) {
                visible(true)
                setTextAsHtml(model.subTitle)
            } else {
                visible(false)
            }
        }

        b.progressBar.apply {
            // Only REGULAR shows progress, even when the model has some.
            if (model.hasProgress() && style == Style.REGULAR) {
                visible(true)
                setProgress(model.progress)
            } else {
                visible(false)
            }
        }

        b.rightIconImageview.apply {
            if (model.hasRightIcon() && style != Style.NO_CONTENT) {
                b.iconSpinnerLayout.visible(true)
                visible(true)
                setImageResource(model.rightIconResId)
            } else {
                // With no right icon, the container stays visible only while the model is busy, so
                // the spinner from onShowSpinner is still seen.
                b.iconSpinnerLayout.visible(model.isBusy)
                visible(false)
            }
        }

        // Built on every populate; it is greyed out when there is no progress to reset.
        val resetProgressAction = ActionWithTitle(
            title = MNString.fromStringRes(R.string.reset_progress),
            action = { model.resetProgress() },
            isEnabled = model.hasProgress()
        )
        // takeIf with listOfNotNull gives either an empty list or this one action, and an empty
        // list hides the more button below.
        val availablePopUpActions = listOfNotNull(
            resetProgressAction.takeIf {
                model.shouldShowProgressBar && model.isResetProgressOn
            }
        )
        actions = availablePopUpActions

        b.moreMenuButton.visible(actions.isNotEmpty())
    }

    override fun onRenderLayout() {
        // Reset to LEFT on every render because NO_CONTENT sets both views to CENTER.
        b.titleTextview.gravity = Gravity.LEFT
        b.subtitleTextview.gravity = Gravity.LEFT

        when(style) {
            Style.REGULAR -> {
                // All three styles paint the same background and differ only in text and layout.
                ColorPainter.paintBackground(rootView, R.color.input_field_background_color)
                b.titleTextview.apply {
                    setTextAppearance(R.style.Subhead_Small)
                    setTextColor(MNColor.textTertiaryColor)
                    isAllCaps = true
                }
                b.subtitleTextview.apply {
                    setTextAppearance(R.style.Body)
                    setTextColor(MNColor.textPrimaryColor)
                    isAllCaps = false
                }
            }
            Style.COMPLETE -> {
                ColorPainter.paintBackground(rootView, R.color.input_field_background_color)
                b.titleTextview.apply {
                    setTextAppearance(R.style.Body_Bold)
                    setTextColor(MNColor.textPrimaryColor)
                    isAllCaps = false
                }
                b.subtitleTextview.apply {
                    setTextAppearance(R.style.Body)
                    setTextColor(MNColor.textTertiaryColor)
                    isAllCaps = false
                }
            }
            Style.NO_CONTENT -> {
                ColorPainter.paintBackground(rootView, R.color.input_field_background_color)
                // Centres the text block in its RelativeLayout parent and gives the tile fixed dp
                // padding and margins.
                b.textLayout.addRelativeLayoutRule(RelativeLayout.CENTER_IN_PARENT)
                b.progressButtonComponent.apply {
                    setHorizontalPaddingRes(R.dimen.dp16)
                    setHorizontalMarginRes(R.dimen.dp12)
                    setVerticalPaddingRes(R.dimen.dp20)
                    setVerticalMarginRes(R.dimen.dp8)
                }
                b.titleTextview.apply {
                    setTextAppearance(R.style.Body_Bold)
                    setTextColor(MNColor.textPrimaryColor)
                    setMarginsRes(bottom = R.dimen.dp4)
                    isAllCaps = false
                    gravity = Gravity.CENTER
                }
                b.subtitleTextview.apply {
                    setTextAppearance(R.style.Body_Small)
                    setTextColor(MNColor.textSecondaryColor)
                    isAllCaps = false
                    gravity = Gravity.CENTER
                }
            }
        }
    }

    @JvmOverloads
    fun setStyle(style: Style, rerender: Boolean = false) : ProgressButtonComponent = apply {
        this.style = style
        if (rerender) renderAndPopulate()
    }

    enum class Style {
        REGULAR,
        COMPLETE,
        NO_CONTENT,
    }
}
