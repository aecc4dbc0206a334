package com.syrino.android.app.component.searchbar

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.widget.doAfterTextChanged
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchBarBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A search field drawn from a SearchBarModel: an optional back arrow, the input with its hint,
 * and a clear button while there is a term. Typing reports each new term to the model; the field
 * takes focus (and the keyboard) when the model asks for it.
 */
class SearchBarComponent(model: SearchBarModel) : BaseComponent<SearchBarComponent, SearchBarModel>(model)
{
    private val binding by AutoComponentViewBinding(this, ComponentSearchBarBinding::bind)

    /** Whether the bar is open for typing: set when the field takes the focus, cleared by [collapse]. */
    var expanded: Boolean = false

    override fun getLayoutResource(): Int = R.layout.component_search_bar

    override fun onInitializeLayout(view: View)
    {
        binding.searchInput.doAfterTextChanged { text ->
            model.onSearchTermTyped(text?.toString().orEmpty())
            updateIcons()
        }
        binding.searchClear.setOnClickListener {
            binding.searchInput.setText("")
            model.onClearPressed()
        }
        binding.searchBackArrow.setOnClickListener { model.onBackArrowClickListener() }
        binding.searchInput.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) expanded = true }
    }

    override fun onRenderLayout()
    {
        val theme = themeContext
        ColorPainter.paintBackground(binding.searchInput, model.style.computeBackgroundColor(theme))
        binding.searchInput.setTextColor(model.style.computeTextColor(theme).get(binding.searchInput))
        binding.searchInput.setHintTextColor(model.style.computeHintColor(theme).get(binding.searchInput))
        ColorPainter.paintColor(binding.searchClear, model.style.computeIconColor(theme))
        ColorPainter.paintColor(binding.searchBackArrow, model.style.computeIconColor(theme))
    }

    override fun onPopulateView()
    {
        binding.searchInput.hint = model.searchHint.get(binding.searchInput)
        // The model's term is written back only when it differs, so typing keeps its cursor.
        if (binding.searchInput.text.toString() != model.searchTerm)
        {
            binding.searchInput.setText(model.searchTerm)
            binding.searchInput.setSelection(model.searchTerm.length)
        }
        updateIcons()
        if (model.showWithFocus && !binding.searchInput.hasFocus())
        {
            binding.searchInput.requestFocus()
            keyboard()?.showSoftInput(binding.searchInput, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /** Drops the focus (and hides the keyboard) if the field has it. */
    fun clearIfFocused()
    {
        if (hasRootView() && binding.searchInput.hasFocus())
        {
            binding.searchInput.clearFocus()
            keyboard()?.hideSoftInputFromWindow(binding.searchInput.windowToken, 0)
        }
    }

    /** Closes the bar: drops the focus and the keyboard, and empties the term. */
    fun collapse()
    {
        expanded = false
        clearIfFocused()
        if (hasRootView()) binding.searchInput.setText("")
    }

    private fun updateIcons()
    {
        binding.searchClear.visibility = if (model.hasSearchTerm) View.VISIBLE else View.GONE
        val showArrow = model.showBackArrow && (model.hasSearchTerm || model.showBackArrowWhileEmpty)
        binding.searchBackArrow.visibility = if (showArrow) View.VISIBLE else View.GONE
    }

    private fun keyboard(): InputMethodManager? =
        binding.searchInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
}
