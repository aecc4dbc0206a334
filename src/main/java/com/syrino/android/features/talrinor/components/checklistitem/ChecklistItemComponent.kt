/*
 * Base view component for one checklist row. It draws a checkbox whose icon and tint follow the
 * model's completed state, and while the model is busy it shows a spinner in the checkbox's place.
 * Taps on the checkbox are passed to the model's toggle. While the view is attached, it listens to
 * the item's property changes and marks the model dirty on the UI thread; the listener is removed
 * before the base detach runs. Subclasses supply the binding that holds the checkbox views and
 * must call super in the two CallSuper hooks.
 */
package com.syrino.android.features.talrinor.components.checklistitem

import android.view.View
import androidx.annotation.CallSuper
import androidx.databinding.Observable
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentChecklistItemBinding
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

abstract class ChecklistItemComponent<C : ChecklistItemComponent<C, M>, M : ChecklistItemModel<M>>(
    model: M
) : BaseComponent<C, M>(model) {
    /**
     * The dirty mark is posted to the UI thread, whichever thread the item reports its change on.
     */
    private val observer = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            AppUtil.runOnUiThread {
                model.markDirty()
            }
        }
    }

    // Unselected and selected checkbox colors
    internal val checkboxColors: List<MNColor> = listOf(
        model.checkBoxUnselectedColor,
        Network.current().theme.linkColor
    )

    // Checkbox icons, in the same order as the colors
    internal val checkboxIconResIds = intArrayOf(R.drawable.ic_checkbox_unchecked, R.drawable.ic_checkbox_checked)

    /**
     * Each subclass supplies this from its own layout binding; the hooks below read it, so it must
     * be usable by onInitializeLayout.
     */
    abstract val checklistBinding: ComponentChecklistItemBinding

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        model.item.addOnPropertyChangedCallback(observer)
    }

    override fun onComponentViewDetached() {
        model.item.removeOnPropertyChangedCallback(observer)
        super.onComponentViewDetached()
    }

    @CallSuper
    override fun onInitializeLayout(view: View) {
        // A new debouncer is made each time the layout initializes, and rapid taps within its 100
        // ms window collapse into one toggle, so a double tap does not send two opposite requests.
        val debouncer = MNDebouncer(100L)
        checklistBinding.checkboxIcon.setOnClickListener {
            debouncer.debounce { model.toggleComplete() }
        }
    }

    @CallSuper
    override fun onPopulateView() {
        val b = checklistBinding
        b.checkboxLayout.visible(model.shouldShowCheckbox)
        b.spinner.color = model.spinnerColor
        b.checkboxIcon.toggleVisibilityWithAction(model.shouldShowCheckbox, {
            // Index 0 means unchecked and 1 means checked, matching the order of both lists. For
            // example, a completed item gets ic_checkbox_checked tinted with the theme link color.
            val state = if (model.checked) 1 else 0
            it.setImageResource(checkboxIconResIds[state])
            it.setColorFilter(checkboxColors[state].get(it))
        })
    }

    override fun onShowSpinner(busy: Boolean) {
        super.onShowSpinner(busy)

        with(checklistBinding) {
            // Busy swaps the checkbox for the spinner, and idle swaps them back.
            checkboxIcon.visible(!busy)
            spinner.visible(busy)
        }
    }

    /**
     * Completes an open, visible checkbox automatically after 2 seconds. The state is checked
     * again when the delay ends, so an item the user ticked in the meantime is not toggled back to
     * open.
     */
    fun checkItem() {
        if (model.shouldShowCheckbox && !model.checked) {
            AppUtil.runAfterDelay(2000L) {
                if (!model.checked) {
                    model.toggleComplete()
                }
            }
        }
    }

    companion object
}
