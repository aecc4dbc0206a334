package com.syrino.android.features.content.posts.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/**
 * Warns that some mentioned people can't see the post's space and won't be notified, and lets the
 * member post anyway. The choice reaches the screen below as a fragment result under the returned
 * id: true to post anyway, false to go back to editing.
 */
object MembersNotMentionedPopup {

    /** Shows the warning naming [members] and returns the id its result is reported under. */
    @JvmStatic
    fun showAppropriateDialog(members: List<*>): String {
        val requestId = IdFactory.generateUuid()
        val fragment = FragmentNavigator.getCurrentFragment()
        fragment?.prepareForFragmentResult(requestId)
        val names = members.filterIsInstance<PersonTinyData>().joinToString(", ") { it.fullName }
        SmallDialogBuilder()
            .withSubtitle(MNString.fromStringRes(R.string.mentioned_members_not_notified, names))
            .withGutters(
                ActionWithTitle(R.string.cancel, MNAction { fragment?.onFragmentResult(requestId, false) }),
                ActionWithTitle(R.string.post_anyway, MNAction { fragment?.onFragmentResult(requestId, true) }),
            )
            .show()
        return requestId
    }
}
