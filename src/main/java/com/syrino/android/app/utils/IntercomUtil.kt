/*
 * Wraps the Intercom client: it logs the current user in with a registration built from user and
 * network data, exposes the unread conversation count as a state flow, and picks which support
 * action to show. registerUser sets the user hash, logs in and attaches the unread listener, and
 * the login callback sets clientInitialized. logoutUser undoes this by clearing the flag,
 * detaching the listener, resetting the count and logging out. The count flow stays at zero until
 * Intercom reports a value.
 */
package com.syrino.android.app.utils

import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.ActionDispatcher
import com.syrino.android.ui.dialogs.ContentLinkAction
import io.intercom.android.sdk.Company
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.UnreadConversationCountListener
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import kotlinx.coroutines.flow.MutableStateFlow
import location.compose.LocationDrilldownProviders
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

object IntercomUtil
{
    // The Intercom client is fetched on the first read of client, not when this object
    // initializes; Intercom is set up then, before the fetch.
    private val clientLazy = lazy { LocationDrilldownProviders(16).invoke() as Intercom }
    // Set true only by a successful login callback; set false on logout and on login failure.
    internal var clientInitialized = false

    private val unreadConversationCountFlow = MutableStateFlow(0)
    // Read-only view handed out by getUnreadConversationCount, so callers can observe the count
    // but not write it.
    private val unreadConversationCountState = unreadConversationCountFlow.asStateFlow()

    // Added to the client in registerUser and removed in logoutUser; each report replaces the
    // flow's value.
    private val unreadCountListener = UnreadConversationCountListener { unreadConversationCount ->
        unreadConversationCountFlow.update { unreadConversationCount }
    }

    fun logoutUser()
    {
        Timber.d("Clearing Intercom")
        clientInitialized = false
        client.removeUnreadConversationCountListener(unreadCountListener)
        // Resets the count so observers stop showing the previous user's unread total.
        unreadConversationCountFlow.update { 0 }
        client.logout()
    }

    fun isClientInitialized() = clientInitialized

    // Chooses in order: a custom content link when the flag is on, the user is neither host nor
    // moderator, and both title and link are non-blank; otherwise a no-op that only logs when
    // network support is disabled; otherwise the Intercom article action.
    fun getSupportActionAndTitle(handler:SubscriptionHandler): ActionWithTitle
    {
        val title = Network.current().customSupportTitle
        val link = Network.current().customSupportLink

        if(Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_CUSTOM_SUPPORT) &&
        !User.current().isHostOrModerator() &&
        title.isNotBlankOrNull() &&
        link.isNotBlankOrNull())
        {
            return ActionWithTitle(title, ContentLinkAction(link))
        }

        if(!Network.current().supportEnabled)
        {
            return ActionWithTitle(R.string.support) {
                Timber.d("Intercom Support is disabled for this network")
            }
        }

        return ActionWithTitle(R.string.support) {
            ActionDispatcher.getIntercomArticleAction().onAction(handler, null)
        }
    }

    /** Runs the support action of [getSupportActionAndTitle] at once. */
    fun showGroupSupport(handler: SubscriptionHandler) {
        getSupportActionAndTitle(handler).action.run()
    }

    // Returns early, without calling either callback, when network support is off or when the user
    // has never used Intercom and force is false.
    fun registerUser(
        force: Boolean = false,
        onSuccess: () -> Unit = {},
        onFailure: () -> Unit = {},
    )
    {
        if (!Network.current().supportEnabled)
        {
            Timber.d("Intercom Support is disabled for this network")
            return
        }

        val currentUser = User.current()
        if (!currentUser.usedIntercom && !force)
        {
            Timber.d("User has not used Intercom before, skipping registration")
            return
        }

        Timber.d("Configuring Intercom")

        val user = currentUser.run {
            Registration
                .create()
                .withUserId(id.toString())
                .withUserAttributes(
                    UserAttributes.Builder()
                        .withUserId(id.toString())
                        .withEmail(email)
                        .withCompany(
                            Company
                                .Builder()
                                .withCompanyId(Network.current().id.toString())
                                .withName(Network.current().name)
                                .build()
                        )
                        .build()
                )
        }

        // The user hash is set before the login call, and the unread listener is added right after
        // it without waiting for the login result.
        client.apply {
            setUserHash(currentUser.intercomHash)
            loginIdentifiedUser(user, RegisterUserCallback(onSuccess, onFailure))
            addUnreadConversationCountListener(unreadCountListener)
        }
    }

    fun getUnreadConversationCount(): StateFlow<Int> = unreadConversationCountState
    // Reading this property triggers the lazy fetch described above, so the first registerUser or
    // logoutUser call performs it.
    val client: Intercom get() = clientLazy.value

    /**
     * Receives the result of logging in the identified Intercom user.
     */
    private class RegisterUserCallback(
        private val onSuccess: () -> Unit,
        private val onFailure: () -> Unit,
    )
        : IntercomStatusCallback
    {
        // Marks the client initialized before running the caller's success action.
        override fun onSuccess() {
            clientInitialized = true
            onSuccess.invoke()
        }

        override fun onFailure(failure: IntercomError)
        {
            clientInitialized = false
            Timber.e("Intercom registration failed: ${failure.errorMessage}")
            onFailure.invoke()
        }
    }
}
