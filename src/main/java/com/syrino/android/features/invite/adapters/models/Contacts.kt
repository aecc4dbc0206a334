package com.syrino.android.features.invite.adapters.models

import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.models.generic.LegacySimpleIndexablePageableModel

/**
 * The phone contacts listed on the invite-contacts screen (all, or those matching the search).
 */
class Contacts private constructor(contacts: List<ContactBody>) : LegacySimpleIndexablePageableModel<ContactBody>(contacts) {
    companion object {
        @JvmStatic
        fun create(contacts: List<ContactBody>) = Contacts(contacts)
    }
}
