package com.syrino.android.ui.components

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.handlers.IconGroupClickListener
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentIconGroupBinding
import com.syrino.android.extensions.paintColor
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlin.reflect.KProperty

/**
 * A row of icons of one size and colour. Tapping an icon, while the model is enabled, tells the
 * click listener the component and the icon's column and row.
 */
class IconGroupComponent(model: IconGroupModel) : BaseComponent<IconGroupComponent, IconGroupModel>(model) {

    /** The icons' size in dp. */
    enum class Size(val dp: Int) { SIZE_16(16), SIZE_24(24), SIZE_32(32), SIZE_40(40), SIZE_56(56) }

    /** The icons' tint. */
    enum class Color(val color: MNColor) { DEFAULT(MNColor.iconColor), GREY_4(MNColor.iconMutedColor) }

    companion object {
        /** The component's delegated properties (its view binding), as its click listeners read them. */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(IconGroupComponent::binding)
    }

    internal val binding by AutoComponentViewBinding(this) { ComponentIconGroupBinding.bind(rootView) }

    @JvmField
    var iconClickListener: MNTriConsumer<IconGroupComponent, Int, Int>? = null

    private var size = Size.SIZE_24
    private var color = Color.DEFAULT

    fun setSize(size: Size): IconGroupComponent = apply { this.size = size }

    fun setColor(color: Color): IconGroupComponent = apply { this.color = color }

    /** [onClick] runs with this component when any icon is tapped. */
    fun setIconClickListener(onClick: (IconGroupComponent) -> Unit): IconGroupComponent = apply {
        iconClickListener = MNTriConsumer { component, _, _ -> onClick(component) }
    }

    override fun getLayoutResource(): Int = R.layout.component_icon_group

    override fun onInitializeLayout(view: View) {
        // Taps are taken by the icons, not by the row.
        detachRootViewClickListener()
    }

    override fun onPopulateView() {
        val container = binding.iconContainer
        container.removeAllViews()
        container.gravity = getModel().iconGravity
        val pixels = (size.dp * viewContext.resources.displayMetrics.density).toInt()
        getModel().iconResIds.forEachIndexed { column, resId ->
            val icon = ImageView(viewContext).apply {
                setImageResource(resId)
                paintColor(color.color)
                setOnClickListener(IconGroupClickListener(this@IconGroupComponent, column, 0))
            }
            container.addView(icon, LinearLayout.LayoutParams(pixels, pixels))
        }
    }

    override fun onRenderLayout() {
        binding.iconContainer.alpha = if (getModel().isEnabled) 1f else 0.5f
        binding.iconContainer.visibility = if (getModel().iconResIds.isEmpty()) View.GONE else View.VISIBLE
    }
}
