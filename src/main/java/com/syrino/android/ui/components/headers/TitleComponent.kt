package com.syrino.android.ui.components.headers

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.indicators.api.IndicatorsRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.databinding.ComponentTitleBinding
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterItem
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterItem
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterModel
import com.syrino.android.ui.components.subcomponent.title.BaseGutterModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterItem
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterItem
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterItem
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.RichGutterItem
import com.syrino.android.ui.components.subcomponent.title.RichGutterModel
import com.syrino.android.ui.components.subcomponent.title.SpacerGutterItem
import com.syrino.android.ui.components.subcomponent.title.SpacerGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterItem
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.BaseComponentFragment

/**
 * A screen's title bar drawn from a TitleModel: the left, centre and right gutter items in their
 * order, the bar colour of the colour style, square or rounded top corners and an optional bottom
 * divider. Each item is drawn by its own sub-component and reports its taps to its model.
 */
class TitleComponent(model: TitleModel) : BaseComponent<TitleComponent, TitleModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentTitleBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_title

    /**
     * Shows this title on the fragment: in the given container when there is one, else as the
     * header of a component screen.
     */
    @JvmOverloads
    fun attachToFragment(fragment: MBFragment, container: ViewGroup? = null): TitleComponent = apply {
        attachSubscriptionContext(fragment)
        when {
            container != null -> {
                val view = createView(fragment.layoutInflater, container)
                (view.parent as? ViewGroup)?.removeView(view)
                container.removeAllViews()
                container.addView(view)
                renderAndPopulate()
            }
            fragment is BaseComponentFragment -> fragment.addHeaderComponent(this)
        }
    }

    private var indicatorJob: Job? = null

    /** Whether the title's centre (its text) is faded out to nothing. */
    fun isTitleFadedOut(): Boolean = isViewAvailable && binding.titleCenter.alpha == 0f

    /**
     * Redraws the title whenever the activity indicators of the current network change, for as
     * long as the fragment's view lives, so that its items show the latest counts.
     */
    fun setupIndicatorListener(fragment: MBFragment) {
        // A later call replaces the earlier listener instead of adding a second one.
        indicatorJob?.cancel()
        indicatorJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
            IndicatorsRepository.getIndicatorsFlow(Network.current().id).collect {
                model.markDirty()
            }
        }
    }

    override fun onInitializeLayout(view: View) {
        // Taps belong to the gutter items, not to the bar.
        detachRootViewClickListener()
    }

    override fun onPopulateView() {
        fill(binding.titleLeft, model.getLeftItems())
        fill(binding.titleCenter, model.getCenterItems())
        fill(binding.titleRight, model.getRightItems())
    }

    override fun onRenderLayout() {
        val theme = themeContext
        val barColor = when (model.colorStyle) {
            TitleColorStyle.THEME -> theme.headerColor
            TitleColorStyle.THEME_BUTTON -> theme.buttonColor
            TitleColorStyle.DEFAULT_ON_IMAGE -> MNColor.black_alpha0
            TitleColorStyle.DEFAULT, TitleColorStyle.DEFAULT_DEBUG -> MNColor.surfaceColor
        }
        binding.titleBar.background = GradientDrawable().apply {
            setColor(barColor.get(this@TitleComponent))
            if (model.cornerStyle == TitleCornerStyle.ROUNDED_TOP) {
                val radius = viewContext.resources.getDimensionPixelSize(R.dimen.border_radius_default).toFloat()
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }
        }

        binding.titleDivider.visibility = if (model.hasBottomDivider) View.VISIBLE else View.GONE
        val dividerColor = if (model.customBottomDividerColor.isNotEmpty) model.customBottomDividerColor else MNColor.borderColor
        binding.titleDivider.setBackgroundColor(dividerColor.get(this))
    }

    /**
     * Replaces the gutter's views with one item per model, in order, coloured for the title's style.
     */
    private fun fill(gutter: LinearLayout, items: List<BaseGutterModel<*>>) {
        gutter.removeAllViews()
        items.forEach { itemModel ->
            itemModel.alignColors(model.colorStyle, themeContext, viewContext)
            val item = createItem(itemModel) ?: return@forEach
            item.attachSubscriptionContext(subscriptionContext)
            item.withMarginsRes(itemModel.leftMarginRes, itemModel.rightMarginRes, null, null)
            val view = item.createView(inflater ?: android.view.LayoutInflater.from(viewContext), gutter)
            gutter.addView(view)
            item.renderAndPopulate()
        }
    }

    private fun createItem(itemModel: BaseGutterModel<*>): BaseComponent<*, *>? = when (itemModel) {
        is TextGutterModel -> TextGutterItem(itemModel)
        is IconGutterModel -> IconGutterItem(itemModel)
        is ButtonGutterModel -> ButtonGutterItem(itemModel)
        is AvatarGutterModel -> AvatarGutterItem(itemModel)
        is BadgeGutterModel -> BadgeGutterItem(itemModel)
        is PersonGutterModel -> PersonGutterItem(itemModel)
        is RichGutterModel -> RichGutterItem(itemModel)
        is SpacerGutterModel -> SpacerGutterItem(itemModel)
        else -> null
    }
}
