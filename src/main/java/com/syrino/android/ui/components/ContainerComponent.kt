package com.syrino.android.ui.components

import com.syrino.android.app.models.colors.MNColor
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding

/**
 * A box that stacks child components vertically, drawn from a ContainerModel: background colour,
 * border and corners by style, a background image, fixed, minimum or full height, an optional icon
 * over the content.
 */
class ContainerComponent(model: ContainerModel) : ChildrenHostComponent<ContainerComponent, ContainerModel>(model) {

    /**
     * NONE draws nothing; BOX fills with the background colour; CARD adds rounded corners and the
     * border; BACKGROUND_COLOR is the colour alone; CUSTOM uses the model's corners and border as set.
     */
    enum class Style { NONE, BOX, CARD, BACKGROUND_COLOR, CUSTOM }

    private val binding by AutoComponentViewBinding(this) { ComponentContainerBinding.bind(it) }

    @set:JvmName("updateStyle")
    var style: Style = Style.NONE
        set(value) {
            field = value
            renderLayout()
        }

    /**
     * Where the container sits in its parent (a Gravity value); NO_GRAVITY fills the width.
     */
    var horizontalAnchor: Int = Gravity.NO_GRAVITY
        set(value) {
            field = value
            renderLayout()
        }

    private var wrapContent = false

    override fun getLayoutResource(): Int = R.layout.component_container

    fun setStyle(style: Style): ContainerComponent = apply { this.style = style }

    /**
     * Takes away what the container draws behind its children (its background image and image
     * colour); the children stay.
     */
    fun clearBackgroundComponents(): ContainerComponent = apply {
        model.setBackgroundImageUrl("")
        model.setBackgroundImageColor(MNColor.black_alpha0)
        model.markDirty()
    }

    /**
     * The container takes the width of its content instead of its parent's.
     */
    fun setAsWrapContent(): ContainerComponent = apply {
        wrapContent = true
        renderLayout()
    }

    /**
     * The container takes its parent's full width again (the default).
     */
    fun setAsFullWidth(): ContainerComponent = apply {
        wrapContent = false
        renderLayout()
    }

    override fun onInitializeLayout(view: View) {
        attachChildContainer(binding.containerChildren)
    }

    /**
     * The background image (or its colour alone) under the children; a picture is dimmed by the
     * model's tint, so that what is drawn on it in on-image colours reads, loaded or not.
     */
    override fun onPopulateView() {
        val image = binding.containerBackgroundImage
        image.visibility = if (model.hasBackgroundImage()) View.VISIBLE else View.GONE
        if (!model.hasBackgroundImage()) return
        image.setBackgroundColor(model.backgroundImageColor.get(viewContext))
        image.foreground = if (model.hasBackgroundImageUrl()) ColorDrawable(model.backgroundImageTint.get(viewContext)) else null
        image.load(model.backgroundImageUrl)
    }

    override fun onRenderLayout() {
        val resources = viewContext.resources
        val background = when (style) {
            Style.NONE -> null
            else -> GradientDrawable().apply {
                setColor(model.backgroundColor.get(this@ContainerComponent))
                if (style == Style.CARD || style == Style.CUSTOM) {
                    cornerRadius = resources.getDimensionPixelSize(model.cornersRadius).toFloat()
                    val width = model.borderWidth?.let { resources.getDimensionPixelSize(it) }
                        ?: if (style == Style.CARD) resources.getDimensionPixelSize(R.dimen.stroke_default) else 0
                    if (width > 0) setStroke(width, model.borderColor.get(this@ContainerComponent))
                }
            }
        }
        rootView.background = background
        rootView.clipToOutline = model.clipComponents && background != null

        rootView.layoutParams?.let { params ->
            params.height = when {
                model.matchParentHeight -> ViewGroup.LayoutParams.MATCH_PARENT
                else -> model.fixedHeight?.get(viewContext) ?: ViewGroup.LayoutParams.WRAP_CONTENT
            }
            params.width = if (wrapContent) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT
            when (params) {
                is FrameLayout.LayoutParams -> params.gravity = horizontalAnchor
                is android.widget.LinearLayout.LayoutParams -> params.gravity = horizontalAnchor
            }
            rootView.layoutParams = params
        }
        rootView.minimumHeight = model.minimumHeight?.get(viewContext) ?: 0

        val iconResId = model.iconResId
        if (iconResId != null) {
            binding.containerIconOverlay.setImageResource(iconResId)
            binding.containerIconOverlay.visibility = View.VISIBLE
        } else {
            binding.containerIconOverlay.visibility = View.GONE
        }
    }

    companion object {
        @JvmStatic
        fun create(): ContainerComponent = ContainerComponent(ContainerModel())

        /**
         * A card on the surface colour, with the border.
         */
        @JvmStatic
        fun createWhiteCard(): ContainerComponent = ContainerComponent(ContainerModel().setSurfaceColor(true)).setStyle(Style.CARD)

        @JvmStatic
        fun createCard(): ContainerComponent = ContainerComponent(ContainerModel().setBackgroundColor()).setStyle(Style.CARD)

        @JvmStatic
        fun createBox(): ContainerComponent = ContainerComponent(ContainerModel().setBackgroundColor()).setStyle(Style.BOX)
    }
}
