/*
 * Orders contacts by their getName() values using compareValues, which puts a null name before any
 * non-null one.
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.data.json.body.ContactBody
import java.util.Comparator

class ContactNameComparator: Comparator<ContactBody> {
    override fun compare(o1: ContactBody, o2: ContactBody): Int {
        return compareValues(o1.getName(), o2.getName())
    }
}
