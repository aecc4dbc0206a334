/*
 * Opens a members list for a person within a named association, and picks which list by an integer
 * type. An instance is itself a no-argument function, so it can be passed wherever a click
 * callback is expected.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.data.models.Person
import com.syrino.android.features.members.screens.GeneralMembersListFragment

internal class MembersListOpener(
    val person: Person,
    val associationName: String,
    val type: Int,
) : () -> Unit {
    override fun invoke() {
        // Only 0 and 1 are matched; every other value, negative ones included, opens the FOLLOWED
        // list.
        when (type) {
            // This case leaves out the trailing true argument that the other two pass.
            0 -> {
                GeneralMembersListFragment.forAssociation(
                    person.id,
                    associationName,
                    GeneralMembersListFragment.ListType.REFERRED
                ).show()
            }
            1 -> {
                GeneralMembersListFragment.forAssociation(
                    person.id,
                    associationName,
                    GeneralMembersListFragment.ListType.FOLLOWING,
                    true
                ).show()
            }
            else -> {
                GeneralMembersListFragment.forAssociation(
                    person.id,
                    associationName,
                    GeneralMembersListFragment.ListType.FOLLOWED,
                    true
                ).show()
            }
        }
    }
}
