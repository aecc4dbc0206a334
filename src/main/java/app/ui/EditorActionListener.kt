@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.ui.components.LegacyEditComponent
import io.intercom.android.sdk.databinding.IntercomActivityArticleSearchBinding

// Shared editor action listener; [clientCode] selects how an action on [target] is handled.
class EditorActionListener(val target: Any, val clientCode: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The return value tells TextView whether the action was consumed. False lets default IME
        // handling proceed.
        when (clientCode) {
            0 -> {
                (target as LinkEditComponent).let {
                    val onEditorActionListener =
                        (target.model as LinkEditModel).onEditorActionListener
                    onEditorActionListener?.accept(actionId)
                }
                // The model's listener is notified, but the action is never reported as consumed.
                return false
            }

            1 -> {
                (target as LegacyEditComponent).let { thisComp ->
                    val responder = thisComp.editorActionResponder
                    // Short-circuit order means the responder is called only when it exists and
                    // events are not suspended.
                    return responder != null && !thisComp.model.areEventsSuspended()
                            && responder.accept(thisComp, actionId, event)
                }
            }

            2 -> {
                (target as EditComponent).let { thisComp ->
                    if (thisComp.model.areEventsSuspended()) {
                        // Suspended events are reported as unhandled, so default handling applies.
                        return false
                    }
                    return thisComp.model.signalEditorAction(actionId, event)
                }
            }

            3 -> {
                (target as SettingsEditComponent).let { thisComp ->
                    return if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Done reuses the save icon's click handler, so saving runs the same
                        // listener as tapping it. Other actions fall through unconsumed.
                        thisComp.binding.iconSave.callOnClick()
                        true
                    } else {
                        false
                    }
                }
            }

            else -> {
                // Any other code is the article search activity's own handler, using target as its
                // view binding. That handler (private in the library) reports every action as
                // handled; a search with text only builds a flow of the query that nothing
                // collects, so nothing else happens.
                target as IntercomActivityArticleSearchBinding
                return true
            }
        }
    }
}
