/*
 * Shows one menu row: a left icon or avatar, an optional left indicator, an HTML title, a
 * selection bar, a coachmark and at most one right-side item. onInitializeLayout wires clicks and
 * the context menu. onPopulateView copies the model's content into the bound views and ends in
 * updateRightItem. onRenderLayout sets colours from the selected and enabled flags and applies the
 * title line limit. onShowSpinner swaps the right item for a spinner while busy and rebuilds it
 * through updateRightItem when done.
 */
package com.syrino.android.ui.components

import app.handlers.MenuItemContextMenuListener
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentMenuItemBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.hideWith
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.IndicatorView
import com.syrino.android.ui.views.SpinnerView

class MenuItemComponent(
    model: MenuItemModel
) : BaseComponent<MenuItemComponent, MenuItemModel>(model)
{
    /**
     * Kept so getModel returns the MenuItemModel type this component was built with.
     */
    internal val menuItemModel = model

    /**
     * Binds lazily against rootView through AutoComponentViewBinding.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentMenuItemBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.component_menu_item

    /**
     * Read only in onRenderLayout, so a change made through setTitleMaxLines shows on the next
     * render.
     */
    private var maxLines = 1

    override fun getModel(): MenuItemModel = menuItemModel

    override fun onInitializeLayout(view: View)
    {
        // The root's own listener is removed, and click handling is attached to the root view and
        // to the title, avatar, icon and indicator instead.
        detachRootViewClickListener()

        attachViewClickListener(
            view,
            binding.title,
            binding.leftAvatar,
            binding.leftIcon,
            binding.leftIndicator
        )

        // Both the row and its title open the context menu built by MenuItemContextMenuListener.
        ViewHelper.setOnCreateContextMenuToViews(MenuItemContextMenuListener(this), view, binding.title)

        // The grabber over the right badge gives that area its own click path, calling
        // invokeClickListener with false.
        binding.rightBadgeClickGrabber
            .setOnClickListener { invokeClickListener(false) }
    }

    override fun onShowSpinner(busy: Boolean)
    {
        super.onShowSpinner(busy)

        // While busy, the right indicator and badge are hidden and only the spinner shows;
        // afterwards updateRightItem hides the spinner and restores whichever right item the model
        // asks for.
        if (busy)
        {
            binding.rightIndicator
                .hideWith(
                    binding.rightBadge
                )

            binding.spinner
                .visible()
        }
        else
        {
            updateRightItem()
        }
    }

    override fun onPopulateView()
    {
        if (menuItemModel.hasLeftItem())
        {
            // An icon wins over an avatar; if hasLeftItem holds but neither check matches, both
            // views keep their previous visibility.
            when
            {
                menuItemModel.hasLeftIcon() ->
                {
                    binding.leftIcon.visible()

                    binding.leftAvatar.gone()

                    binding.leftIcon.setImageResource(menuItemModel.leftIcon)
                }

                menuItemModel.hasLeftAvatar() ->
                {
                    binding.leftAvatar.visible()

                    binding.leftIcon.gone()

                    binding.leftAvatar.setShape(menuItemModel.leftAvatarShape)
                    binding.leftAvatar.load(menuItemModel.leftAvatar)
                }
            }
        }
        else
        {
            binding.leftIcon.hideWith(
                binding.leftAvatar
            )
        }

        if (menuItemModel.isLeftIndicatorVisible)
        {
            binding.leftIndicator
                .visible()

            val margin = when
            {
                // With a left item the indicator sits size_medium in, pulled back by half the
                // extra-tiny circle size; without one it uses noLeftItemMargin.
                menuItemModel.hasLeftItem() -> resolveDimen(R.dimen.size_medium) - resolveDimen(IndicatorView.EXTRA_TINY_CIRCLE_DIMEN_RES)/2
                else                        -> resolveDimen(noLeftItemMargin)
            }

            binding.leftIndicator
                .setMargins(margin, null, null, null)
        }
        else
        {
            binding.leftIndicator
                .gone()
        }

        // Without a title the previous text is left in place.
        if (menuItemModel.hasTitle()) binding.title.setTextAsHtml(menuItemModel.title)

        val leftMargin = when
        {
            menuItemModel.hasLeftItem() -> resolveDimen(leftItemTitleMargin)
            else                        -> 0
        }

        binding.title
            .setMargins(leftMargin, null, null, null)

        binding.selectionBar
            .visible(menuItemModel.isSelected)

        binding.coachmark
            .visible(menuItemModel.hasCoachMark())

        // The isStarted check keeps repeated populates from restarting a running coachmark.
        if (menuItemModel.hasCoachMark() && !binding.coachmark.isStarted) binding.coachmark.start()

        updateRightItem()
    }

    companion object {
        /**
         * Both margins read the same size_small resource.
         */
        private val noLeftItemMargin = R.dimen.size_small

        private val leftItemTitleMargin = R.dimen.size_small
    }

    private fun updateRightItem()
    {
        // Hiding all three first means at most one right view ends up visible; with no right item
        // they all stay hidden.
        binding.rightIndicator
            .hideWith(
                binding.rightBadge,
                binding.spinner
            )

        if (!menuItemModel.hasRightItem()) return

        // Precedence is icon, then count, then indicator, with the model's plain badge otherwise.
        when
        {
            menuItemModel.hasRightIcon() ->
            {
                binding.rightBadge
                    .visible()

                binding.rightBadge
                    .setBadgeModel(
                        BadgeModel.createSimpleIconBadge(
                            menuItemModel.rightIcon,
                            when
                            {
                                // A faded right icon uses the muted icon colour instead of the
                                // emphasis one.
                                menuItemModel.isRightIconFaded -> MNColor.iconMutedColor
                                else                           -> MNColor.iconEmphasisColor
                            }
                        )
                    )
            }

            menuItemModel.hasRightCount() ->
            {
                binding.rightIndicator
                    .visible()

                // A count is drawn as a square indicator, while a bare indicator below is a circle
                // tinted from themeContext.
                binding.rightIndicator.setStyle(IndicatorView.Style.SQUARE)
                binding.rightIndicator.setCount(menuItemModel.rightCount)
            }

            menuItemModel.hasRightIndicator() ->
            {
                binding.rightIndicator
                    .visible()

                binding.rightIndicator.setInnerColorStyle(IndicatorView.InnerColor.SPACE_BUTTON)
                binding.rightIndicator.setThemeContext(themeContext)
                binding.rightIndicator.setStyle(IndicatorView.Style.CIRCLE)
            }

            else ->
            {
                binding.rightBadge
                    .visible()

                binding.rightBadge
                    .setBadgeModel(menuItemModel.rightBadge)
            }
        }
    }

    override fun onRenderLayout()
    {
        val backgroundColor = when
        {
            menuItemModel.isSelected -> resolveColor(R.color.fill_primary)
            else                     -> resolveColor(R.color.background_primary)
        }

        rootView.setBackgroundColor(backgroundColor)

        binding.spinner.color = SpinnerView.Color.DEFAULT

        // Both branches use the same text appearance and differ only in title colour and left icon
        // tint; the colour is set after the appearance so it is the one that stays.
        if (menuItemModel.isEnabled)
        {
            binding.title.setTextAppearance(R.style.H100_Main_Medium)
            binding.title.setTextColor(MNColor.textPrimaryColor)

            binding.leftIcon
                .paint(R.color.navigational_icon_default)
        }
        else
        {
            binding.title.setTextAppearance(R.style.H100_Main_Medium)
            binding.title.setTextColor(MNColor.textSecondaryColor)

            binding.leftIcon
                .paint(R.color.navigational_icon_muted)
        }

        binding.coachmark.color = resolveColor(R.color.navigational_icon_default)

        // The selection bar, shown by onPopulateView only for selected items, takes the theme's
        // link colour.
        binding.selectionBar
            .setBackgroundColor(themeContext.linkColor)

        binding.leftIndicator
            .setInnerColorStyle(IndicatorView.InnerColor.NETWORK_LINK)

        // Applies the limit stored by setTitleMaxLines, which is 1 unless changed.
        binding.title.setMaxLines(maxLines)
        binding.fadeOut.visible(false)
    }

    /**
     * Returns this component so the call can be chained.
     */
    fun setTitleMaxLines(maxLines: Int) = apply {
        this.maxLines = maxLines
    }
}
