/*
 * Builds a navigation row from a NavigationButtonModel. The companion factories pick a Style and
 * fill in the title, subtitle, avatars, left icon or click handler. The overrides are
 * BaseComponent hooks that share that model through the lazily bound view binding.
 * onInitializeLayout does the fixed setup, onPopulateView shows or hides parts based on the
 * model's content, and onRenderLayout applies each style's margins, text appearances and tints.
 * onRenderLayout can also write back to the model, because STATUS clears showDivider, which
 * onPopulateView reads.
 */
package com.syrino.android.ui.components

import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import app.handlers.ComponentBindingSupplier
import app.handlers.NavigationButtonViewUpdater
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.StackedAvatarLayout
import com.syrino.android.data.constants.StackedAvatarSize
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.databinding.ComponentNavigationButtonBinding
import com.syrino.android.extensions.addRelativeLayoutRule
import com.syrino.android.extensions.hidden
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintBackground
import com.syrino.android.extensions.setBackgroundColorRes
import com.syrino.android.extensions.setLayoutParamsHeightRes
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.setVerticalMargin
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * The constructor is private, so instances come only from the companion factories, and each
 * factory fixes the model's style up front.
 */
class NavigationButtonComponent private constructor(model: NavigationButtonModel)
    : BaseComponent<NavigationButtonComponent, NavigationButtonModel>(model)
{
    /**
     * The binding is resolved through the AutoComponentViewBinding delegate, and every hook below
     * reaches the views through it rather than through findViewById.
     */
    internal val binding by AutoComponentViewBinding<ComponentNavigationButtonBinding>(this, ComponentBindingSupplier(this, 3))

    companion object
    {
        // AMBASSADOR_LEVEL has no layout of its own; onRenderLayout sends it to layoutInviteStyle,
        // the same path INVITE takes.
        @JvmStatic fun forAmbassadorLevels(): NavigationButtonComponent
        {
            return NavigationButtonComponent(NavigationButtonModel().setStyle(NavigationButtonModel.Style.AMBASSADOR_LEVEL))
        }

        @JvmStatic fun forDefault(): NavigationButtonComponent
        {
            return NavigationButtonComponent(NavigationButtonModel())
        }

        @JvmStatic fun forInvite(): NavigationButtonComponent
        {
            return NavigationButtonComponent(NavigationButtonModel().setStyle(NavigationButtonModel.Style.INVITE))
        }

        // isForName chooses PROFILE_NAME, which gets an H4 title, over PROFILE, which gets an H3
        // title. The defaults give an empty subtitle, no avatars and a click handler that does
        // nothing.
        @JvmStatic fun forProfile(
            title: String,
            subtitle: String = "",
            avatars: ArrayList<AvatarItem> = arrayListOf(),
            isForName: Boolean = false,
                onClick: MNConsumer<NavigationButtonModel> = MNConsumer {}
        ): NavigationButtonComponent
        {
            return NavigationButtonComponent(NavigationButtonModel()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setAvatars(avatars)
                .setOnClickHandler(onClick)
                .setStyle(if (isForName) NavigationButtonModel.Style.PROFILE_NAME else NavigationButtonModel.Style.PROFILE))
        }

        // The avatars here are strings handed to usingAvatarsWithWhiteBorders, unlike forProfile,
        // which takes AvatarItem objects.
        @JvmStatic fun forSettings(title: String, avatars: ArrayList<String>): NavigationButtonComponent
        {
            return NavigationButtonComponent(NavigationButtonModel.usingAvatarsWithWhiteBorders(avatars)
                .setTitle(title)
                .setStyle(NavigationButtonModel.Style.SETTINGS))
        }

        // STATUS rows also force showDivider to false on the model during onRenderLayout.
        @JvmStatic fun forStatus(title: String, @DrawableRes icon: Int): NavigationButtonComponent
        {
            return NavigationButtonComponent(NavigationButtonModel()
                .setTitle(title)
                .setLeftIcon(icon)
                .setStyle(NavigationButtonModel.Style.STATUS))
        }

        // The appearance is applied before the color because a TextView text appearance can carry
        // its own text color. Setting the color afterwards makes the MNColor argument win.
        private fun applyTextStyle(tv: CustomTextView, @StyleRes style: Int, color: MNColor)
        {
            tv.setTextAppearance(style)
            tv.setTextColor(color)
        }
    }

    override fun getLayoutResource() = R.layout.component_navigation_button

    /**
     * This setup does not depend on the model. The avatar stack shows at most 3 items in a
     * circular layout, and the divider's color and height come from resources.
     */
    override fun onInitializeLayout(view: View)
    {
        binding.avatars.maxItemCount = 3
        binding.avatars.layout = StackedAvatarLayout.CIRCULAR
        binding.divider.setBackgroundColorRes(R.color.border_color)
        binding.divider.setLayoutParamsHeightRes(R.dimen.base_margin_line)
    }

    override fun onPopulateView()
    {
        // The left image area is shown if any one of avatars, a left icon or an indicator is
        // present. For example, a STATUS row built by forStatus has showLeftIcon set through
        // setLeftIcon, so the area shows even with no avatars. Each toggled part gets its own
        // NavigationButtonViewUpdater.
        binding.leftImageLayout.toggleVisibilityWithAction(model.hasAvatars() || model.showLeftIcon || model.hasIndicator, NavigationButtonViewUpdater(this, 0))
        // There is no else branch, so a model without a title leaves whatever text the title view
        // already had. titleMaxLines comes from the model on every pass.
        if (model.hasTitle()) binding.title.apply { text = model.title.get(context); maxLines = model.titleMaxLines }
        binding.subtitle.toggleVisibilityWithAction(model.hasSubtitle(), NavigationButtonViewUpdater(this, 1))
        binding.badge.toggleVisibilityWithAction(model.hasBadge(), NavigationButtonViewUpdater(this, 2))
        binding.titleBadge.toggleVisibilityWithAction(model.hasTitleBadge(), NavigationButtonViewUpdater(this, 3))
        // The divider follows the model flag. STATUS clears that flag in onRenderLayout, so the
        // divider reflects it only on a populate pass that reads the model after the render.
        binding.divider.visible(model.showDivider)
    }

    override fun onRenderLayout()
    {
        // The chevron is hidden when the model turns it off. onShowSpinner also writes this
        // visibility, so whichever runs last decides it.
        binding.rightIcon.hidden(!model.showChevron)
        when (model.style)
        {
            NavigationButtonModel.Style.PROFILE -> layoutProfileStyle(named = false)
            NavigationButtonModel.Style.PROFILE_NAME -> layoutProfileStyle(named = true)
            // In CONTACTS, the badge is pinned to the parent's right edge, and the avatars use
            // MEDIUM size instead of the EXTRA_SMALL used by SETTINGS and INVITE.
            NavigationButtonModel.Style.CONTACTS -> binding.apply {
                rootView.paintBackground(R.color.content_background)
                rootView.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                rootView.setPadding(0, 0, 0, 0)
                container.setMarginsRes(R.dimen.base_margin_large, R.dimen.base_margin, R.dimen.base_margin_large, R.dimen.base_margin)
                avatars.setMarginsRes(0, 0, R.dimen.base_margin_large, 0)
                avatars.size = StackedAvatarSize.MEDIUM
                titleContainer.setMarginsRes(0, 0, R.dimen.base_margin_medium, 0)
                applyTextStyle(title, R.style.H6, MNColor.textPrimaryColor)
                applyTextStyle(subtitle, R.style.Subtitle, MNColor.textSecondaryColor)
                badge.setMarginsRes(0, 0, R.dimen.base_margin_small_2, 0)
                rightIcon.paint(R.color.chevron_color)
                badge.addRelativeLayoutRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                rightIconLayout.visible(model.showChevron)
            }
            NavigationButtonModel.Style.INVITE -> layoutInviteStyle()
            // STATUS sets no avatar size or margins. It styles only the left icon, text and badge,
            // and it tints the right icon with icon_color rather than chevron_color.
            NavigationButtonModel.Style.STATUS -> binding.apply {
                rootView.apply {
                    paintBackground(R.color.content_background)
                    layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    setPadding(0, 0, 0, 0)
                }

                container.setMarginsRes(R.dimen.base_margin_large, R.dimen.base_margin, R.dimen.base_margin_large, R.dimen.base_margin)

                leftIcon.paint(R.color.dark_white)

                titleContainer.setMarginsRes(0, 0, R.dimen.base_margin_medium, 0)
                applyTextStyle(title, R.style.H3, MNColor.textPrimaryColor)
                applyTextStyle(subtitle, R.style.ParagraphSmall, MNColor.textPrimaryColor)

                badge.setMarginsRes(0, 0, R.dimen.base_margin_small_2, 0)

                rightIcon.paint(R.color.icon_color)

                // This writes to the shared model, not just the view, so the flag stays false for
                // any later onPopulateView call on this instance.
                model.showDivider = false
            }
            // Unlike the other styles, SETTINGS does not repaint the root background, so the
            // background from the layout resource stays.
            NavigationButtonModel.Style.SETTINGS -> binding.apply {
                rootView.apply {
                    layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    setPadding(0, 0, 0, 0)
                }
                container.setMarginsRes(R.dimen.base_margin_large, R.dimen.base_margin, R.dimen.base_margin_large, R.dimen.base_margin)

                avatars.setMarginsRes(0, 0, R.dimen.base_margin_large, 0)
                avatars.size = StackedAvatarSize.EXTRA_SMALL

                titleContainer.setMarginsRes(0, 0, R.dimen.base_margin_medium, 0)
                applyTextStyle(title, R.style.Body, MNColor.textPrimaryColor)
                applyTextStyle(subtitle, R.style.BodySecondary, MNColor.textPrimaryColor)

                badge.setMarginsRes(0, 0, R.dimen.base_margin_small_2, 0)

                rightIcon.paint(R.color.icon_color)
                rightIconLayout.visible(model.showChevron)

                leftIcon.apply {
                    setMarginsRes(0, 0, R.dimen.base_margin_small, 0)
                    paint(R.color.dark_white)
                }
            }
            NavigationButtonModel.Style.AMBASSADOR_LEVEL -> layoutInviteStyle()
        }
    }

    /**
     * Sets up relative rules so the title container sits between the badge on its left and the
     * right icon on its right. The badge is also placed left of the title, and all of it is laid
     * out inside a root with no padding.
     */
    private fun layoutInviteStyle()
    {
        binding.run {
            rootView.apply {
                paintBackground(R.color.content_background)
                layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                setPadding(0, 0, 0, 0)
            }

            titleContainer.addRelativeLayoutRule(RelativeLayout.LEFT_OF, rightIcon.id)
            titleContainer.addRelativeLayoutRule(RelativeLayout.RIGHT_OF, badge.id)

            badge.addRelativeLayoutRule(RelativeLayout.LEFT_OF, title.id)
            // setVerticalMargin receives a value already resolved by resolveDimen, while the
            // setMarginsRes calls nearby receive resource ids.
            badge.setVerticalMargin(resolveDimen(R.dimen.badge_vertical_margin))

            container.setMarginsRes(R.dimen.base_margin, R.dimen.base_margin_small_4, R.dimen.base_margin_large, R.dimen.base_margin_small_3)

            avatars.setMarginsRes(0, 0, R.dimen.base_margin_large, 0)
            avatars.size = StackedAvatarSize.EXTRA_SMALL

            titleContainer.setMarginsRes(0, 0, R.dimen.base_margin_medium, 0)
            applyTextStyle(title, R.style.H6, MNColor.textPrimaryColor)
            applyTextStyle(subtitle, R.style.ParagraphSmall, MNColor.textSecondaryColor)
            badge.setMarginsRes(0, 0, R.dimen.base_margin_small_2, 0)

            rightIconLayout.visible(model.showChevron)
            rightIcon.paint(R.color.icon_color)
        }
    }

    /**
     * Profile rows get a selector background, side margins and padding, and a fixed height. The
     * height is base_margin_giant when avatars exist and base_margin_huge otherwise, so the same
     * title renders taller once avatars are added.
     */
    private fun layoutProfileStyle(named: Boolean)
    {
        binding.apply {
            rootView.apply {
                setBackgroundResource(R.drawable.selector_content_background)
                paintBackground(R.color.dialog_background)
                setLayoutParamsHeightRes(if (model.hasAvatars()) R.dimen.base_margin_giant else R.dimen.base_margin_huge)
                setMarginsRes(R.dimen.base_margin_standard, R.dimen.base_margin_huge_2, R.dimen.base_margin_standard, 0)
                // setPadding takes raw values, so the dimension is resolved first here, unlike the
                // margin calls that take resource ids.
                setPadding(resolveDimen(R.dimen.base_margin_standard), 0, resolveDimen(R.dimen.base_margin_standard), 0)
            }

            container.setMarginsRes(R.dimen.avatar_edit_margin, 0, 0, 0)
            val titleResId: Int
            avatars.apply {
                setMarginsRes(0, 0, R.dimen.base_margin_small, 0)
                size = StackedAvatarSize.NAVIGATION_PROFILE
            }

            titleContainer.setMarginsRes(0, 0, R.dimen.avatar_edit_margin, 0)
            // named is true only for PROFILE_NAME, which gives H4. PROFILE gives H3.
            titleResId = if (named) R.style.H4 else R.style.H3
            applyTextStyle(title, titleResId, MNColor.textPrimaryColor)
            applyTextStyle(subtitle, R.style.ProfileSubtitle, MNColor.textTertiaryColor)
            badge.setMarginsRes(0, 0, R.dimen.base_margin_small_2, 0)

            rightIcon.paint(R.color.chevron_color)
        }
    }

    /**
     * Worked cases: busy=true hides the icon and shows the spinner. busy=false with
     * showChevron=true shows the icon and hides the spinner. busy=false with showChevron=false
     * hides both.
     */
    override fun onShowSpinner(busy: Boolean)
    {
        // While busy, the spinner takes the chevron's place. The right icon is hidden only if a
        // chevron would otherwise show, and stays hidden when the model has no chevron.
        binding.rightIcon.hidden(busy || !model.showChevron)
        binding.spinner.visible(busy)
    }
}
