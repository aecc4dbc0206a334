package com.syrino.android.ui.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.shared.LegacyAvatarBarModel
import com.syrino.android.features.content.shared.LegacyPresenceBarComponent
import com.syrino.android.ui.components.ContainerComponent

/**
 * Receives the members of a presence card (BaseInfoFragment.addPresenceMembersCard): their avatars
 * fill the row, each keeping its member, and the card, hidden until then, shows when there is at
 * least one. Unless [disableMore], a tap on the card or an avatar runs [onMoreButtonClicked] when
 * [totalMembers] is more than the row shows.
 */
class MembersFetchCallback(
    private val fragment: BaseInfoFragment<*>,
    private val presenceMembers: LegacyPresenceBarComponent,
    private val disableMore: Boolean,
    private val totalMembers: Int,
    private val container: ContainerComponent,
    private val onMoreButtonClicked: MNAction,
) : MNConsumer<MutableList<MemberData>> {

    override fun acceptThrows(members: MutableList<MemberData>) {
        if (!fragment.isViewAvailable) return
        val model = presenceMembers.model
        model.items.clear()
        members.forEach { model.items.add(LegacyAvatarBarModel.Item(it.avatarUrl, it)) }
        if (!disableMore && totalMembers > members.size) {
            model.onItemClickListener = com.syrino.android.app.callbacks.MNBiConsumer { _, _ -> onMoreButtonClicked.run() }
            container.model.setOnClickHandler { onMoreButtonClicked.run() }
        }
        model.markDirty()
        if (members.isEmpty()) container.model.gone() else container.model.show()
    }
}
