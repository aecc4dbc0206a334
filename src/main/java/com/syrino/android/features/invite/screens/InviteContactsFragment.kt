package com.syrino.android.features.invite.screens

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions3.ActionRunner
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.presenters.utils.PhoneContactsHandler
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

/**
 * The phone's contacts (those with a number), sorted by name, with a search bar that narrows them
 * by name or number. Tapping a contact opens a text message to them holding the invite message.
 * The caller holds the contacts permission.
 */
class InviteContactsFragment : FullComponentFragment() {

    /** Every contact read from the phone; the search filters this list. */
    val contactList = ArrayList<ContactBody>()

    lateinit var inviteContactsListAdapter: LegacyComponentAdapter<ContactBody>
        private set

    private val inviteMessage: String
        get() = requireArguments().getString(ARGUMENT_MESSAGE).orEmpty()

    /** Opens over the invite screen (a popup too), so back returns to it. */
    override fun isPopupNavigation() = true

    override fun onSetupComponents() {
        val searchBarModel = SearchBarModel()
        // Each new term filters the loaded contacts (ActionRunner kind 4).
        searchBarModel.onNewSearchTermListener = { term ->
            searchBarModel.searchTerm = term
            ActionRunner(this, searchBarModel, 4).run()
        }
        addBodyComponent(SearchBarComponent(searchBarModel).withDefaultHorizontalMargins())

        inviteContactsListAdapter = LegacyComponentAdapter.create(this, Contacts.create(contactList), requireContext())
        inviteContactsListAdapter.registerComponentBinder(object : ComponentBinder<ContactBody, NavigationButtonComponent> {
            override fun canBind(data: ContactBody): Boolean = true

            override fun createComponent(): NavigationButtonComponent = NavigationButtonComponent.forInvite()

            override fun populateComponent(component: NavigationButtonComponent, data: ContactBody) {
                component.model.setTitle(data.name)
                component.model.setSubtitle(data.phone)
                component.model.setOnClickHandler { sendInvite(data) }
                component.model.markDirty()
            }
        })
        addBodyComponent(RecyclerComponent(RecyclerModel().apply {
            setAdapter(inviteContactsListAdapter)
            setLayoutManager(LinearLayoutManager(requireContext()))
            setMatchParentHeight()
        }))

        PhoneContactsHandler.fetchContactPhoneList(this, MNConsumer { contacts ->
            contactList.clear()
            contactList.addAll(contacts.sortedWith(ContactNameComparator()))
            inviteContactsListAdapter.updateSource(Contacts.create(ArrayList(contactList)))
            inviteContactsListAdapter.notifyDataSetChanged()
        }, MNConsumer { error -> Timber.w(error, "Could not read the phone's contacts") })
    }

    /** Opens a text message to [contact] holding the invite message. */
    private fun sendInvite(contact: ContactBody) {
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.phone)).apply {
            putExtra("sms_body", inviteMessage)
        })
    }

    companion object {
        private const val ARGUMENT_MESSAGE = "invite_message"

        @JvmStatic
        fun create(inviteMessage: String): InviteContactsFragment = InviteContactsFragment().apply {
            arguments = Bundle().apply { putString(ARGUMENT_MESSAGE, inviteMessage) }
        }
    }
}
