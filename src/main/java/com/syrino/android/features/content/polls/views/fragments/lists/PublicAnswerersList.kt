package com.syrino.android.features.content.polls.views.fragments.lists

import android.os.Bundle
import app.callbacks6.DispatchConsumer
import com.google.gson.Gson
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment

/**
 * The members who gave one answer of a poll whose answers are public, one row each.
 */
class PublicAnswerersList : LegacyBaseTabbedChildListFragment<MemberData?>() {

    lateinit var pollCard: PollCard
        private set
    private var choice: ChoiceData = ChoiceData()

    /** Whether the answer has any answerers. */
    var hasItems: Boolean = false

    /** The row shown as selected, if any. */
    var selectedMember: MemberData? = null

    override fun canFetchMore(): Boolean = false

    override fun createListItem(): BaseComponent<*, *> = MemberListComponent.create()

    /** The answer's answerers come with the poll: they are handed over as members. */
    override fun fetch(onSuccess: MNConsumer<List<MemberData?>>, onError: MNConsumer<CommandError>) {
        val gson = Gson()
        val members = choice.answerers.map { gson.fromJson(gson.toJson(it), MemberData::class.java) }
        DispatchConsumer(this, onSuccess, 1).accept(members)
    }

    override fun needsRefresh(): Boolean = false

    override fun populateListItem(component: BaseComponent<*, *>, data: MemberData?) {
        val member = data ?: return
        val model = (component as MemberListComponent).model
        model.setMember(member, OwnableSpace.get(pollCard.owningSpaceId))
        model.markDirty()
    }

    override fun resetPagination() {}

    companion object {
        /** The list of who answered [choice] in the poll [pollCard]. */
        @JvmStatic
        fun create(pollCard: PollCard, choice: ChoiceData): PublicAnswerersList = PublicAnswerersList().apply {
            this.pollCard = pollCard
            this.choice = choice
            arguments = (arguments ?: Bundle()).apply { putString("choice_id", choice.id) }
        }
    }
}
