/*
 * Supplies objects on demand to the live broadcast fragment, chosen by kind; the result is typed
 * Any?, so each caller must cast it.
 */
package app.live.callbacks

import com.syrino.android.extensions.resolveStringArray
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.chat.fragments.FragmentActionDispatcher
import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment

class LiveBroadcastSupplier(val fragment : LiveBroadcastFragment, val kind : Int) : Function0<Any?> {
    override fun invoke() : Any? {
        when(kind) {
            0 -> {
                // Kind 0 is called only for its side effect and returns Unit. It does nothing when
                // the speaker adapter is null.
                fragment.speakerAdapter?.resetActiveSpeaker()
                return Unit
            }
            1 -> {
                // LiveBroadcast.empty() is passed as the default for the live_broadcast argument.
                return fragment.getArgumentSafe<LiveBroadcast>("live_broadcast", LiveBroadcast.empty())
            }
            2 -> {

                // Each call builds a fresh model and component. The end message is set to last
                // 2000 milliseconds, and the finish callback is DispatchAction kind 2, which posts
                // its work through AppUtil.runOnUiThread.
                val liveBroadcastLoadingModel = LiveBroadcastLoadingModel()
                liveBroadcastLoadingModel.setMessagesList(fragment.requireContext().resolveStringArray(R.array.live_broadcast_loading_messages).toList())
                liveBroadcastLoadingModel.setEndMessage(fragment.resolveString(R.string.live_broadcast_ending_message))
                liveBroadcastLoadingModel.setEndMessageMillis(2000)
                liveBroadcastLoadingModel.setOnLoadingFinishes(DispatchAction(liveBroadcastLoadingModel, fragment, 2))
                liveBroadcastLoadingModel.setOnMessagesRoundComplete(LiveBroadcastAction(fragment, 5))
                return LiveBroadcastLoadingComponent(liveBroadcastLoadingModel)
            }
            else -> {
                // Every other kind returns the on_dismiss argument, with
                // FragmentActionDispatcher(21) passed as the default.
                return fragment.getArgumentSafe<MNAction>("on_dismiss", FragmentActionDispatcher(21))
            }
        }
    }
}
