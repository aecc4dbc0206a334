/*
 * Shows a labelled dropdown that lets the user pick one entry from the model's list. It has a
 * header, a hint when nothing is chosen, the chosen entry drawn in place and an error line.
 * onRenderLayout applies styling for each style, and onPopulateView fills the header, selection,
 * hint and error from the model. Tapping the hint, the icon or the current selection opens a modal
 * ListPopupWindow whose rows come from a DropdownItemAdapter. Both the rows and the in-place
 * selection are built by getEntryView. Choosing a row stores its position in the model, closes the
 * popup, repopulates the view and then calls the model's selection callback.
 */
package com.syrino.android.ui.components

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.ListPopupWindow

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.DropdownStyle
import com.syrino.android.databinding.ComponentDropdownBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.deleteViewsWithId
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.invisible
import com.syrino.android.extensions.postApply
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.toMNString
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper

class DropdownComponent<T>(model: DropdownModel<T>)
    : BaseComponent<DropdownComponent<T>, DropdownModel<T>>(model)
{
    /*****************************************************************
     * Private Properties
     ****************************************************************/

    private val binding by AutoComponentViewBinding(this) { ComponentDropdownBinding.bind(rootView) }
    /**
     * Created on first access, which happens when openDropdown first builds the popup.
     */
    private val adapter by lazy { DropdownItemAdapter(this, rootView.context, model.entries) }
    /**
     * Set by either custom renderer method, with the later call replacing the earlier one; if it
     * returns null, getEntryView falls back to a plain text row.
     */
    private var customRenderer: MNTriResponder<View?, T, ViewGroup, Boolean>? = null
    /**
     * Non-null only while a popup is showing; the dismiss listener resets it, so the next open
     * builds a fresh popup.
     */
    private var dropdownPopup: ListPopupWindow? = null

    /*****************************************************************
     * Overridable Functions | BaseComponent
     ****************************************************************/

    override fun requestFocus(): DropdownComponent<T>
    {
        // The keyboard is hidden first, and opening is deferred through postApply on the root view
        // instead of happening inline.
        AppUtil.hideKeyboard()
        rootView.postApply { openDropdown() }
        return this
    }

    override fun getLayoutResource() = R.layout.component_dropdown

    override fun onInitializeLayout(view: View)
    {
        ViewHelper.setOnClickToViews({ openDropdown() }, binding.dropdownHint, binding.dropdownIcon)
    }

    override fun onRenderLayout()
    {
        val itemPadding = R.dimen.space_16
        when (model.style)
        {
            DropdownStyle.LIVE_BROADCAST ->
            {
                // Container
                binding.dropdownBackground.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                // Only LIVE_BROADCAST replaces the container's layout params and background,
                // padding it with space_12 on one side and space_16 on the other three; the
                // default style keeps the layout's own container and only recolors text and icon.
                binding.dropdownBackground.setBackgroundResource(R.drawable.background_live_broadcast_modal)
                ViewHelper.alterPaddingRes(binding.dropdownBackground, R.dimen.space_12, itemPadding, itemPadding, itemPadding)

                // Text
                binding.dropdownHeader.setTextAppearance(R.style.TextView_ButtonLarge)
                binding.dropdownHeader.setTextColor(MNColor.textPrimaryColor)
                binding.dropdownHeader.setMarginsRes(bottom = itemPadding)
                binding.dropdownHeader.isAllCaps = false

                // Selection
                binding.dropdownSelection.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

                // Hint
                binding.dropdownHint.setTextAppearance(R.style.TextView_ButtonLarge)
                binding.dropdownHint.setTextColor(MNColor.textTertiaryColor)

                // Icon
                ColorPainter.paint(binding.dropdownIcon, R.color.zanj)
            }

            else ->
            {
                // Text
                binding.dropdownHeader.setTextColor(MNColor.textSecondaryColor)

                // Hint
                binding.dropdownHint.setTextAppearance(R.style.TextView_LabelLarge)
                binding.dropdownHint.setTextColor(MNColor.textTertiaryColor)

                // Icon
                ColorPainter.paintColor(binding.dropdownIcon, MNColor.iconEmphasisColor)
            }
        }
    }

    override fun onPopulateView()
    {
        // The header is shown and filled only when its text is not blank; otherwise it is hidden.
        binding.dropdownHeader.toggleVisibilityWithAction(model.headerText.isNotBlank(), {
            binding.dropdownHeader.setText(model.headerText)
        })

        if (model.hasSelectedItem())
        {
            val container = binding.dropdownSelection

            // The previous selection view is removed by id first, so repeated populate calls don't
            // stack views in the container.
            container.deleteViewsWithId(R.id.mn_dropdown_selected)

            // indexOf returns the first equal entry, so with duplicate entries the row of the
            // first match is shown.
            val selectedItem = getEntryView(model.entries.indexOf(model.selectedItem), container, true)
            selectedItem.id = R.id.mn_dropdown_selected
            // This replaces the handleItemClick listener that getEntryView attached, so tapping
            // the shown selection reopens the popup instead of choosing it again.
            selectedItem.setOnClickListener { openDropdown() }

            container.addView(selectedItem)

            binding.dropdownHint.gone()
        }
        else
        {
            binding.dropdownHint.setText(model.hintText)
            binding.dropdownHint.visible()

            // The old selection view is only hidden, not removed; the next selection deletes it by
            // id.
            val selection = binding.dropdownSelection.findViewById<View>(R.id.mn_dropdown_selected)
            selection?.gone()
        }

        if (model.hasErrorText())
        {
            binding.dropdownError.visible()
            binding.dropdownError.setText(model.errorText)
        }
        else if (model.style == DropdownStyle.LIVE_BROADCAST)
        {
            // LIVE_BROADCAST collapses the empty error line, while the default style uses
            // invisible, which keeps the line's space reserved.
            binding.dropdownError.gone()
        }
        else
        {
            binding.dropdownError.invisible()
        }
    }

    /*****************************************************************
     * Public Methods
     ****************************************************************/

    fun getEntryView(position: Int, parent: ViewGroup, portableDevice: Boolean) : View
    {
        // Get a reference to the model item
        val item = model.entries[position]

        // Builds the view for the entry at position, which must be a valid index into
        // model.entries. It uses the custom renderer if one is set, otherwise a text row from the
        // item's toString.
        val container = customRenderer?.accept(item, parent, portableDevice)
            ?: createTextItemView(item.toString(), parent, portableDevice)

        // Any tap on the returned view chooses this position, unless the caller replaces the
        // listener, as onPopulateView does.
        container.setOnClickListener { handleItemClick(position) }

        return container
    }

    fun setCustomDataRenderer(dataRenderer: MNResponder<String, T>) : DropdownComponent<T>
    {
        // The string from dataRenderer is laid out like the default text row, so the
        // portableDevice padding still applies.
        customRenderer = MNTriResponder { item, parent, portableDevice ->
            createTextItemView(dataRenderer.accept(item), parent, portableDevice)
        }
        return this
    }

    fun setCustomComponentRenderer(componentRenderer: MNResponder<BaseComponent<*, *>, T>) : DropdownComponent<T>
    {
        // portableDevice is ignored here, and the component keeps its own padding.
        customRenderer = MNTriResponder { item, parent, _ ->
            wrapComponentView(componentRenderer.accept(item), parent)
        }
        return this
    }

    private fun createTextItemView(item: String, parent: ViewGroup, portableDevice: Boolean) : View
    {
        // Create the model
        val itemModel = TextModel().apply {
            text = item.toMNString()

            // Both styles map to LabelLarge. Because this when is used as a value it must cover
            // every DropdownStyle, so adding a style fails to compile until a branch is added
            // here.
            val textAppearance = when (model.style)
            {
                DropdownStyle.DEFAULT -> R.style.TextView_LabelLarge
                DropdownStyle.LIVE_BROADCAST -> R.style.TextView_LabelLarge
            }

            styleResourceId = textAppearance
            color = MNColor.textPrimaryColor
        }

        // Wrap the model in a MNComponent
        val itemTextComponent = TextComponent(itemModel).apply {
            withVerticalPaddingRes(R.dimen.space_16)
            // portableDevice true gives no left padding and space_12 on the right; otherwise both
            // sides get space_12.
            if(portableDevice)
            {
                withLeftPadding(0)
                withRightPaddingRes(R.dimen.space_12)
            }
            else
            {
                withHorizontalPaddingRes(if (portableDevice) 0 else R.dimen.space_12)
            }
        }

        // Return the wrapped view
        return wrapComponentView(itemTextComponent, parent)
    }

    /*****************************************************************
     * Private Methods
     ****************************************************************/

    private fun openDropdown()
    {
        // A popup that is already showing is left as it is, so repeated taps don't stack popups.
        if (dropdownPopup == null)
        {
            // Build the drop-down list popup
            dropdownPopup = ListPopupWindow(rootView.context).apply {

                // Configure the popup
                setAnchorView(rootView)
                // The width is the screen width minus the min_button_height dimension.
                width = Config.getScreenWidthDeprecated() - resolveDimen(R.dimen.min_button_height)
                setAdapter(adapter)
                // A modal ListPopupWindow receives all touch and key input while it is shown.
                isModal = true

                // Configure the style
                when (model.style)
                {
                    DropdownStyle.LIVE_BROADCAST,
                    DropdownStyle.DEFAULT ->
                    {
                        val backgroundColor = resolveColor(R.color.trans_black_strong)
                        setBackgroundDrawable(ColorDrawable(backgroundColor))
                        // The dismiss listener is set only in this branch; it clears
                        // dropdownPopup, so the null check above allows reopening.
                        setOnDismissListener { dropdownPopup = null }
                    }
                }

                // Show the popup
                show()
            }
        }
    }

    fun closeDropdown()
    {
        // Dismissing fires the listener set in openDropdown, which clears dropdownPopup; with no
        // popup this does nothing.
        dropdownPopup?.dismiss()
    }

    private fun handleItemClick(position: Int)
    {
        // Order matters: the position is stored before repopulating so onPopulateView draws the
        // new selection, and the callback runs last, after the view is updated.
        model.selectedPosition = position
        closeDropdown()
        onPopulateView()
        model.onSelectionChangedResponse?.accept(model.selectedItem)
    }

    private fun wrapComponentView(component: BaseComponent<*, *>, parent: ViewGroup) : View
    {
        // The component is told to skip attaching its click listeners, leaving taps to the handler
        // that getEntryView sets.
        val componentView = component
            .setSkipAttachingClickListeners(true)
            .createView(inflater, parent)
        componentView.layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, WRAP_CONTENT)

        // Pre-emptively render the component
        component.renderAndPopulate()

        return componentView
    }

    companion object
    {
    }
}
