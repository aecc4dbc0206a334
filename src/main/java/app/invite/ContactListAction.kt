package app.invite

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.body.ContactBody

/**
 * Receives the phone's contacts once they were read, de-duplicated by phone number and sorted by
 * name, for an invite flow to send on.
 */
fun interface ContactListAction : MNConsumer<MutableList<ContactBody>>
