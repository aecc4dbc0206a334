/*
 * Routes focus changes for several kinds of views through one listener: clientCode picks a branch,
 * and target is cast to the type that branch expects, so a mismatched pair throws a
 * ClassCastException on the first focus change. Branches 0 to 2 pass focus to edit components and
 * their models, branch 3 hides the keyboard once no field in a group holds focus, and the last two
 * update end-icon state of Material text field delegates. The file-level suppression lets these
 * branches reach members the libraries do not make visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import android.view.View
import android.widget.EditText
import app.actions.DeferredFocusAction
import com.google.android.material.internal.ViewUtils
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.ui.components.LegacyEditComponent
import com.google.android.material.textfield.ClearTextEndIconDelegate
import com.google.android.material.textfield.DropdownMenuEndIconDelegate

// Shared focus listener; [clientCode] selects how a focus change on [target] is handled.
class FocusChangeListener(val target: Any, val clientCode: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, isFocused: Boolean) {
        when (clientCode) {
            // Code 0 calls the model's optional focus callback, then marks the model dirty on both
            // gaining and losing focus.
            0 -> {
                (target as LinkEditComponent).let {
                    val onEditorFocusListener =
                        (target.model as LinkEditModel).onEditorFocusListener
                    onEditorFocusListener?.accept(isFocused)
                    it.model.markDirty()
                }
            }

            1 -> {
                (target as LegacyEditComponent).let { thisComp ->
                    if (thisComp.model.areEventsSuspended()) {
                        // With events suspended, this branch stops before any keyboard request.
                        return
                    }
                    // The keyboard is requested only when an enabled field gains focus; losing
                    // focus does nothing here.
                    if (isFocused && thisComp.model.isEnabled) {
                        AppUtil.showKeyboard(thisComp.inputEditText)
                    }
                }
            }

            2 -> {
                (target as EditComponent).let { thisComp ->
                    if (!thisComp.model.areEventsSuspended() && isFocused && thisComp.model.isEnabled) {
                        // The action is posted to the input field's queue, so it runs after the
                        // current focus dispatch returns rather than inside it.
                        thisComp.binding.fieldInput.post(DeferredFocusAction(thisComp, 1))
                    }
                    // Unlike the posted action, the model hears about every focus change, even
                    // while events are suspended, and the component renders again afterwards.
                    thisComp.model.signalFocusChanged(isFocused)
                    thisComp.renderAndPopulate()
                }
            }

            3 -> {
                val editTexts = target as Array<EditText>
                for (i in editTexts) {
                    // One focused field is enough to keep the keyboard open, as when focus moves
                    // from one field of the group to another; an empty array always reaches the
                    // hide call.
                    if (i.hasFocus()) {
                        return
                    }
                }

                ViewUtils.hideKeyboard(view, false)
            }

            4 -> {
                (target as ClearTextEndIconDelegate).let {
                    // On every focus change the clear icon is animated toward the visibility the
                    // delegate computes now, whatever isFocused says.
                    it.animateIcon(it.shouldBeVisible())
                }
            }

            else -> {
                (target as DropdownMenuEndIconDelegate).let {
                    // The flag is stored before the refresh so the refresh reads the new focus
                    // state.
                    it.editTextHasFocus = isFocused
                    it.refreshIconState()
                    // Losing focus also unchecks the end icon and clears the popup's dirty flag.
                    if (!isFocused) {
                        it.setEndIconChecked(false)
                        it.dropdownPopupDirty = false
                    }
                }
            }
        }
    }
}
