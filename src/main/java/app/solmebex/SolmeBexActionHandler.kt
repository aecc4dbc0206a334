/*
 * Two-argument callback whose caseIndex selects the behaviour and the types that first, second and
 * the call arguments are cast to. Cases 0 and 1 launch suspend work on a lifecycle scope, case 2
 * reacts to a realtime channel result, and any other index stores a coroutine context element into
 * an array. A caseIndex that does not match the captured values fails with a ClassCastException at
 * the first cast.
 */
package app.solmebex

import androidx.lifecycle.lifecycleScope

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.realtime.RealtimeChannel
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationSendLambda
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.ui.components.headers.TitleComponent
import com.pusher.client.Pusher

import app.dispatch6.CallbackDispatcher

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch

import timber.log.Timber

class SolmeBexActionHandler(val first: Any, val second: Any, val caseIndex: Int) :  (Any, Any) -> Unit {

    override fun invoke(target: Any, arg: Any) {
        when (caseIndex) {
            0 -> {
                val titleComponent = first as TitleComponent
                val fragment = second as SolmeBexCollectionFragment
                val action = arg as MNAction
                // Case 0 ignores target, and launching on titleComponent's lifecycleScope cancels
                // the navigation if that lifecycle is destroyed first.
                titleComponent.lifecycleScope.launch { NavigateToCollectionSettingsLambda(fragment, action).invoke() }

            }
            1 -> {
                val model1 = first as ButtonModel
                val recipientFragment = second as LegacyBaseConversationDetailFragment
                val action = arg as MNAction
                // The button text and dirty mark are applied on the calling thread before the send
                // coroutine starts.
                model1.setButtonText(MNString.fromStringRes(R.string.send))
                model1.markDirty()
                recipientFragment.lifecycleScope.launch { ConversationSendLambda(recipientFragment, model1, action).invoke() }

            }
            2 ->  {
               val dispatchCallback = first as CallbackDispatcher
               val realtimeChannel =  second as RealtimeChannel
               val pusher = target as Pusher
               val that = arg as Boolean
               // True calls the dispatcher with the Pusher client; false only logs the channel
               // name.
               if (that) {
                       dispatchCallback(pusher)
               }
               else {
                    Timber.e("${"Failed to add channel "}${realtimeChannel.channelName}${" to batch"}")
               }
            }
            else ->{
                val coroutineContextArr = first as Array<CoroutineContext>
                val intRef = second as Ref.IntRef
                val element = arg as CoroutineContext.Element
               // Writes at the counter's slot and then advances it, so a counter of 2 fills slot 2
               // and the next call fills slot 3; an index past the array's end throws.
               coroutineContextArr[intRef.element] = element
                intRef.element = intRef.element + 1
            }
        }
    }
}
