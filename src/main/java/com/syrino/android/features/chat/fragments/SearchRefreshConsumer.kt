/*
 * A serializable callback that opens the member list using the search bar's current term. It can
 * be fired by an icon gutter, the avatar bar or the empty-state model. lambdaId only picks which
 * model type the argument is cast to, so a mismatch throws ClassCastException. Every branch then
 * makes the same showMemberList call.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.component.ConversationsListEmptyModel
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import java.io.Serializable

class SearchRefreshConsumer(
    private val fragment: ConversationListFragment,
    private val lambdaId: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(p: Any?) = when (lambdaId) {
        0 -> {
            p as IconGutterModel
            fragment.showMemberList(fragment.searchBarComponent.model.searchTerm)
        }
        1 -> {
            p as AvatarBarModel
            fragment.showMemberList(fragment.searchBarComponent.model.searchTerm)
        }
        else -> {
            p as ConversationsListEmptyModel
            fragment.showMemberList(fragment.searchBarComponent.model.searchTerm)
        }
    }
}
