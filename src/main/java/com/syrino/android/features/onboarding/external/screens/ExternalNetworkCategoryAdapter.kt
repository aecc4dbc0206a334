/*
 * Shows a list of selectable categories in a RecyclerView, where tapping a row flips its selection
 * and reports the new selected count to a consumer. A selected custom category shows an edit field
 * whose text is written straight back into the category object, with a live count of characters
 * left out of 150. A text watcher and focus listener are attached when such a row is bound and
 * detached in onViewRecycled, so a recycled row stops writing into its previous category. setItems
 * replaces the backing list in place and redraws every row.
 */
package com.syrino.android.features.onboarding.external.screens

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.databinding.SelectableCategoryItemBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible

/**
 * categories is changed in place by both the click handler and setItems, so the list object the
 * caller passed in sees the same changes; view is the container scrolled when typing reaches the
 * edit field's last line.
 */
class ExternalNetworkCategoryAdapter(
    internal val categories: MutableList<SelectableCategory>,
    private val customHint: String,
    internal val onUpdateNextButton: MNConsumer<Int>,
    private val view: View
) : RecyclerView.Adapter<ExternalNetworkCategoryViewHolder>() {

    companion object {
        /**
         * Caps custom text both as the edit field's max length and as the base of the remaining
         * count, so a 40-character entry shows 110.
         */
        const val MAX_CAT_TEXT_LEN = 150
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExternalNetworkCategoryViewHolder {
        val binding = SelectableCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ExternalNetworkCategoryViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: ExternalNetworkCategoryViewHolder, position: Int) {
        val category = categories[position]

        // The first row gets a medium top margin and the last row a medium bottom margin; with a
        // single item only the first branch matches, so that row keeps a small bottom margin.
        when (position) {
            0 -> holder.itemView.setMarginsRes(
                R.dimen.size_x_small,
                R.dimen.size_medium,
                R.dimen.size_x_small,
                R.dimen.size_x_small
            )

            categories.size - 1 -> holder.itemView.setMarginsRes(
                R.dimen.size_x_small,
                R.dimen.size_x_small,
                R.dimen.size_x_small,
                R.dimen.size_medium
            )

            else -> holder.itemView.setMarginsRes(
                R.dimen.size_x_small,
                R.dimen.size_x_small,
                R.dimen.size_x_small,
                R.dimen.size_x_small
            )
        }

        if (category.isSelected) {
            // set selected icon
            holder.selectImageView.visible()
            holder.unselectImageView.gone()

            if (category.isCustom()) {
                // set editText as text input
                val editText = holder.customEditText
                editText.visible()
                editText.setText(category.value)
                editText.hint = customHint
                editText.setMaxLength(MAX_CAT_TEXT_LEN)
                // set text length count
                val charCount = holder.remainingCharCountTextView
                charCount.visible()
                // The first count uses the raw length, e.g. "ab " shows 150 - 3 = 147, like the
                // watcher below.
                charCount.text = "${MAX_CAT_TEXT_LEN - (holder.customEditText.text?.length ?: 0)}"
                // The returned watcher is kept on the holder so onViewRecycled can remove it; each
                // edit stores the text into category.value and recounts, so typing a tenth
                // character shows 140.
                holder.textWatcher = holder.customEditText.addAfterTextChangedWatcher { charSequence ->
                    run {
                        category.value = charSequence.toString()
                        // update char count
                        holder.remainingCharCountTextView.text = "${MAX_CAT_TEXT_LEN - charSequence.length}"
                        scrollIfCaretAtLastLine(holder)
                    }
                }

                // Gaining focus with the caret already on the last line triggers the same scroll
                // as typing does.
                holder.customEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) scrollIfCaretAtLastLine(holder)
                }
            } else {
                holder.customEditText.gone()
                holder.remainingCharCountTextView.gone()
            }
        } else {
            // set unselected icon
            holder.unselectImageView.visible()
            holder.selectImageView.gone()

            holder.customEditText.gone()
            holder.remainingCharCountTextView.gone()

            ColorPainter.paint(holder.unselectImageView, R.color.gray96)
        }

        // Add description
        holder.descriptionTextView.text = category.title

        // toggle the selection and refresh this row and the next button
        holder.itemView.setOnClickListener {
            category.selected = !category.isSelected
            // position is the value captured at bind time, so only that row is rebound to show or
            // hide its icons and edit field.
            notifyItemChanged(position)
            // The count is taken over the whole list after the flip, so two rows already selected
            // plus this newly selected one send 3.
            onUpdateNextButton.accept(categories.count { it.isSelected })
        }
    }

    override fun onViewRecycled(holder: ExternalNetworkCategoryViewHolder) {
        holder.textWatcher?.let {
            holder.customEditText.removeTextChangedListener(it)
        }

        // Both are cleared because the holder may next be bound to an unselected or non-custom
        // row, which attaches neither.
        holder.customEditText.onFocusChangeListener = null
        holder.textWatcher = null

        super.onViewRecycled(holder)
    }

    internal fun scrollIfCaretAtLastLine(holder: ExternalNetworkCategoryViewHolder) {
        val layout = holder.customEditText.layout
        val cursorPos = holder.customEditText.selectionStart
        val currentLine = layout.getLineForOffset(cursorPos)

        // Scrolls the outer view down by a fixed 1000 pixels only when the caret sits on the final
        // text line; line numbers start at zero, so a three-line field matches when currentLine is
        // 2.
        if (currentLine == layout.lineCount - 1) view.scrollBy(0, 1000)
    }

    override fun getItemCount() = categories.size

    fun setItems(items: List<SelectableCategory>) {
        categories.clear()
        categories.addAll(items)
        // A full refresh, because every position may now hold a different category.
        notifyDataSetChanged()
    }
}
