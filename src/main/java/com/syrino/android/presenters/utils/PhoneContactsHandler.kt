/*
 * Both public fetchers funnel into one private pipeline: fetch wraps query in an Rx Single, and
 * query reads two columns of a ContactsContract data table into ContactBody rows. Phone and e-mail
 * lookups differ only in the content URI and the name and value columns they pass. A loaded list
 * reaches onSuccess only when no handler is given or its view is still available, while an error
 * always reaches onError.
 */
package com.syrino.android.presenters.utils

import android.provider.ContactsContract
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.body.ContactBody
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Reads the device's address book (the caller holds the contacts permission) off the main
 * thread: each contact's name with a phone number, or with an e-mail address (carried in the
 * contact's second field). The list, or the failure, arrives on the main thread.
 */
object PhoneContactsHandler {

    @JvmStatic
    fun fetchContactPhoneList(handler: SubscriptionHandler?, onSuccess: MNConsumer<in List<ContactBody>>, onError: MNConsumer<in Throwable>) {
        fetch(handler, ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, onSuccess, onError)
    }

    @JvmStatic
    fun fetchContactMailList(handler: SubscriptionHandler?, onSuccess: MNConsumer<in List<ContactBody>>, onError: MNConsumer<in Throwable>) {
        // The e-mail lookup takes its name column from Contacts.DISPLAY_NAME, not from the Email
        // kind.
        fetch(handler, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.ADDRESS, onSuccess, onError)
    }

    private fun fetch(
        handler: SubscriptionHandler?,
        uri: android.net.Uri,
        nameColumn: String,
        valueColumn: String,
        onSuccess: MNConsumer<in List<ContactBody>>,
        onError: MNConsumer<in Throwable>,
    ) {
        // fromCallable defers the query until subscription; subscribeOn runs it on the io pool and
        // observeOn moves both callbacks to the main thread. A null handler makes
        // handler?.isViewAvailable null, which is not false, so the list is delivered.
        Single.fromCallable { query(uri, nameColumn, valueColumn) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ contacts -> if (handler?.isViewAvailable != false) onSuccess.accept(contacts) }, { error -> onError.accept(error) })
    }

    private fun query(uri: android.net.Uri, nameColumn: String, valueColumn: String): List<ContactBody> {
        val contacts = ArrayList<ContactBody>()
        // The provider sorts rows by name, ascending. query may return null; the safe call then
        // skips reading and the empty list is returned, and use closes the cursor after the loop
        // or on an exception.
        MBApplication.getContext().contentResolver
            .query(uri, arrayOf(nameColumn, valueColumn), null, null, "$nameColumn ASC")
            ?.use { cursor ->
                val name = cursor.getColumnIndex(nameColumn)
                // getColumnIndex returns -1 for a column the cursor lacks, so both indexes are
                // checked before each read.
                val value = cursor.getColumnIndex(valueColumn)
                while (cursor.moveToNext()) {
                    // Rows whose value is null, empty or blank are skipped, and a missing name
                    // becomes an empty string: a row with name null and value "12345" gives
                    // ContactBody("", "12345"), while a row with value " " is dropped.
                    val entry = if (value >= 0) cursor.getString(value) else null
                    if (!entry.isNullOrBlank()) contacts.add(ContactBody(if (name >= 0) cursor.getString(name).orEmpty() else "", entry))
                }
            }
        return contacts
    }
}
