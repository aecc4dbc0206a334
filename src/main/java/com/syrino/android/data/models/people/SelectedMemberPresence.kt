package com.syrino.android.data.models.people

import app.actions6.ResultHandler
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.realtime.Presence
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.models.shared.Avatar

/**
 * A fixed set of members, such as those picked for a chat, whose avatars follow whether each is
 * online. Nothing is paged in.
 */
open class SelectedMemberPresence(members: List<Avatar>) : SpacePresence<Avatar>() {

    override val nextPageLoadStrategy: PageLoadStrategy? = null

    private var dataChangedHandler: MNAction? = null

    // Presence holds its callbacks weakly, so this one is kept here for as long as the model.
    private val presenceCallback = ResultHandler(this, 3)

    init {
        memberList.addAll(members)
    }

    fun setDataChangedHandler(handler: MNAction) {
        dataChangedHandler = handler
    }

    fun registerPresenceMonitoring() {
        Presence.registerCallback(presenceCallback)
    }

    fun unregisterPresenceMonitoring() {
        Presence.unregisterCallback(presenceCallback)
    }

    /**
     * A change for one of the members redraws the set; others are ignored.
     */
    fun updatePresence(presence: PresenceData) {
        if (memberList.any { it.id == presence.id }) notifyDataChanged()
    }

    protected fun notifyDataChanged() {
        MNCallback.safeInvoke(dataChangedHandler)
    }
}
