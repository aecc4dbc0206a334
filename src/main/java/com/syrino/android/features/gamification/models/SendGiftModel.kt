package com.syrino.android.features.gamification.models

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.data.models.Person
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.ui.dialogs.compose.BaseComposePopupModel
import timber.log.Timber

/**
 * A gift [sender] is about to send to [recipient]: the network's gifts to pick from, the pick, the
 * sender's points and the message going with it; [card] is the line shown under the title.
 */
class SendGiftModel(
    val sender: Person,
    val recipient: Person,
    val card: String,
) : BaseComposePopupModel() {

    /** The gifts of the current network. */
    var giftDefinitions: List<GiftDefinitionData> by mutableStateOf(Network.current().giftDefinitions)
        private set

    /** The sender's points; -1 until they are known. */
    var points: Int by mutableIntStateOf(-1)
        private set

    var selectedGift: GiftDefinitionData? by mutableStateOf(null)
        private set

    /** The gift that went out, once it did. */
    var sentGift: GiftDefinitionData? = null
        private set

    var isSending: Boolean by mutableStateOf(false)
        private set

    val message = TextFieldState()

    /** Loads the network's gifts when none are known yet, and the sender's points. */
    fun load(handler: SubscriptionHandler) {
        if (giftDefinitions.isEmpty()) {
            Network.current().fetchGiftDefinitions(
                handler,
                MNAction { giftDefinitions = Network.current().giftDefinitions },
                MNConsumer { error -> Timber.w("Could not load the gifts: %s", error.message) },
            )
        }
        NetworkPresenter.getCurrentUserGamificationSummary(
            handler,
            MNConsumer { summary -> points = summary.points },
            MNConsumer { error -> Timber.w("Could not load the points: %s", error.message) },
        )
    }

    /** Picks [gift]; picking the picked gift again drops the pick. */
    fun selectGift(gift: GiftDefinitionData) {
        selectedGift = if (selectedGift == gift) null else gift
    }

    /** Whether the pick can be sent: a gift is picked, affordable when the points are known. */
    val canSend: Boolean
        get() {
            val gift = selectedGift ?: return false
            return !isSending && (points < 0 || gift.points <= points)
        }

    /** Sends the picked gift with the message; [onError] hears why it didn't go out. */
    fun send(onSent: () -> Unit, onError: (CommandError) -> Unit) {
        val gift = selectedGift ?: return
        Timber.d("Sending gift %d to member %d", gift.id, recipient.id)
        isSending = true
        NetworkPresenter.sendGift(null, recipient.id, gift.id, message.text.toString(),
            MNConsumer { sentGift = gift; isSending = false; onSent() },
            MNConsumer { error -> isSending = false; onError(error) })
    }
}
