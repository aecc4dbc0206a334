package app.actions

import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.managers.AppUtil

/**
 * Posted after an edit field gained the focus (kind 1): opens the keyboard for its input, once
 * the focus change has been dispatched.
 */
class DeferredFocusAction(val component: EditComponent, val kind: Int) : Runnable {
    override fun run() {
        AppUtil.showKeyboard(component.binding.fieldInput)
    }
}
