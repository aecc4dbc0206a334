/*
 * Packs a receiver and four captured values into one serializable action whose runThrows re-casts
 * them by kind. Kinds 0 and 1 show a dark loading dialog and then ask NetworkPresenter to move a
 * post to a tag, differing only in the boolean sent with the request and the number given to the
 * dismiss action; any other kind asks a wallet connector to sign a text.
 */
package app.dispatch9

import app.callbacks.dispatch.DeferredAction
import app.callbacks2.DialogDismissAction
import app.consumers2.SwitchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Tag
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.feed.screens.ActionConsumer
import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import android.content.Context
import java.io.Serializable

/**
 * Only capture2 and capture3 are typed Serializable; receiver, capture0 and capture1 are Any?, so
 * serialization fails at run time if one of them holds a non-serializable object.
 */
class ActionTask(
    val receiver: Any?,
    val capture0: Any?,
    val capture1: Any?,
    val capture2: Serializable?,
    val capture3: Serializable?,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        // Kinds 0 and 1 move a post (with the flag set or cleared), any other kind signs the connector's message
        when (kind) {
            0 -> {
                val model = receiver as MovePostFragmentModel
                val handler = capture0 as SubscriptionHandler
                val tag = capture1 as Tag
                val dialog = capture2 as LegacySmallDialog
                val action = capture3 as MNAction
                // The dialog and follow-up action are wrapped in a dismiss action, which is then
                // given, with the model and tag, to the DeferredAction handed to movePost.
                val onMoved = DialogDismissAction(dialog, action, 2)
                // The loading dialog is shown before the request is started.
                LoadingDialog.showDark()
                NetworkPresenter.movePost(handler, model.post.postId, tag.tagData, true,
                    DeferredAction(23, onMoved, model, tag), SwitchConsumer(4))
            }
            1 -> {
                val model = receiver as MovePostFragmentModel
                val handler = capture0 as SubscriptionHandler
                val tag = capture1 as Tag
                val dialog = capture2 as LegacySmallDialog
                val action = capture3 as MNAction
                // Kind 1 repeats kind 0 with 3 instead of 2 for the dismiss action and false
                // instead of true for the move request.
                val onMoved = DialogDismissAction(dialog, action, 3)
                LoadingDialog.showDark()
                NetworkPresenter.movePost(handler, model.post.postId, tag.tagData, false,
                    DeferredAction(23, onMoved, model, tag), SwitchConsumer(4))
            }
            else -> {
                val connector = receiver as BaseWalletConnector
                // text may be null here, but the !! at the sign call throws for null before
                // personalSign is reached.
                val text = capture0 as String?
                val context = capture1 as Context
                val consumer = capture2 as MNBiConsumer<*, *>
                val errorConsumer = capture3 as MNConsumer<Any?>
                // The message is resolved against the given context; the consumer is wrapped in an
                // ActionConsumer together with the connector, and errorConsumer is passed through
                // as is.
                connector.personalSign(text!!, connector.message.toMessage().get(context),
                    ActionConsumer(consumer, connector, 29), errorConsumer)
            }
        }
    }
}
