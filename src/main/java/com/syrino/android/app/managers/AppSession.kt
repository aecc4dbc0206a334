/*
 * Keeps one process-wide sign-in session: per-network user tokens (held in a map keyed by network
 * ID and saved to shared preferences as JSON), the current, intermediate and previous network and
 * user, and an integer session state. initialize loads the saved tokens and picks the first state;
 * refresh and restore then fetch the user, and on success move the state to 100. Sign-in and
 * sign-up get a token through NetworkPresenter and save it with storeUserToken; activateSession
 * then fetches the network and user in parallel and installs them, and finalizeNewSession resets
 * the global models and binds crash reporting and realtime to the new pair. terminateSession and
 * cleanUpTerminatedSession undo this for one network, with the full teardown only when that
 * network is the current one. initialize is the only code here that fills the token map from disk,
 * so it comes before any token lookup, and an intermediate network must be set before
 * intermediateSignIn or intermediateSignUp.
 */
package com.syrino.android.app.managers

import app.auth.SessionResultConsumer
import app.billing.CheckboxSelectionCallback
import app.callbacks4.SwitchConsumer
import app.dispatch5.DeferredActionRunner
import app.handlers.CallbackDispatcher
import android.annotation.SuppressLint
import com.facebook.AccessToken
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.analytics.DatadogTracker
import app.callbacks2.SsoAuthDismissListener
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Presence
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppSessionState
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.json.body.UserAccessTokenBody
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.live.api.PipWindowForceCloseEvent
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.data.MFATotpSetup
import com.syrino.android.features.mfa.fragments.MFASetupIntroductionFragment
import com.syrino.android.features.mfa.fragments.MFATokenPromptFragment
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.ExternalGoogleSignInHandler
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.payments.screens.PastDuePopup
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookPresenter
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInDialog
import com.syrino.android.features.quiz.data.QuizQuestions
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.search.SearchResults
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.HtmlComponent
import com.syrino.android.ui.dialogs.MBDialog
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * As a Kotlin object this is a single instance shared by the whole process. Apart from the token
 * map written to shared preferences, every field below starts again from its initial value when
 * the process starts.
 */
object AppSession
{

    //region **************************************** Properties & State

    /*
    Map containing all user tokens mapped to the user's network ID.
     */
    private var userTokens: MutableMap<Long, String> = mutableMapOf()
    /*
    The pending network the user is trying to authenticate with, or
    has just authenticated with.
     */
    @JvmStatic
    var intermediateNetwork: Network = Network.EMPTY
        // Only setIntermediateNetwork, clearIntermediateNetwork, promoteIntermediateNetwork and
        // demoteCurrentNetwork assign it here, so it can't be replaced from outside this object.
        private set
    /*
    The network the user is currently using the app to browse. If no
    network has been selected, the empty network is set.
     */
    @JvmStatic
    var currentNetwork: Network = Network.EMPTY
        // Assigned here by initialize, activateSession, promoteIntermediateNetwork,
        // demoteCurrentNetwork and cleanUpTerminatedSession; the internal setter lets other code
        // in the same module assign it as well.
        internal set
    /*
    Used to store the current user's model for the selected network.
     */
    @JvmStatic
    var currentUser: User = User.empty()
        // Replaced by activateSession and reset to User.empty() by clearSession and
        // cleanUpTerminatedSession; hasCurrentUser and isLoggedIn read its isValid.
        internal set
    /*
    Membership status of the external onboarding, cleared when the session terminates.
     */
    val membershipStatus = ExternalMembershipStatus()
    /*
    Previous network == current network at the time of the last
    session state change (the network switcher).
     */
    @JvmStatic
    var previousNetwork: Network = Network.EMPTY
        // Written by promoteIntermediateNetwork and demoteCurrentNetwork. finalizeNewSession reads
        // it together with previousUser to write that network's unread counts into its switcher
        // indicator.
        internal set

    /** Whether the member let the app use the device's location (set when the permission is answered). */
    var isLocationAvailable: Boolean = false
        // Starts false and can only change through setHasAvailableLocation, since the setter is
        // private.
        private set

    // An explicit setter is needed because the property's own setter is private; @JvmStatic lets
    // Java code call it on the class.
    @JvmStatic
    fun setHasAvailableLocation(available: Boolean) {
        isLocationAvailable = available
    }
    /*
    Previous user == current user at the time of the last session
    state change (the network switcher).
     */
    @JvmStatic
    var previousUser: User = User.empty()
        // promoteIntermediateNetwork is the only code here that sets it, copying currentUser just
        // before the network switch.
        internal set

    /*
     * The current state of the session.
     */
    @JvmStatic
    var currentState: Int = 0
        // Values used in this object: 0 before initialize, 1 token found, 10 no network, 11 no
        // user, 100 session ready. clearSession can set any value it is given.
        internal set(state)
        {
            // Inside the setter, field still holds the old state, so the transition can only be
            // logged before the assignment below.
            Timber.d("State Change: [${AppSessionState.getDisplayString(field)}] --> [${AppSessionState.getDisplayString(state)}]")
            field = state
        }

    // Looks the current network up in the token map on every read, so after any storeUserToken
    // call or network switch it gives the new value without further updates.
    @JvmStatic
    val userToken: String
        get() = getUserToken(currentNetwork.id)

    /*
    Checks whether the current network has a user token.
     */
    @JvmStatic
    val hasUserToken: Boolean
        // The @JvmName gives Java callers hasUserToken() rather than getHasUserToken(). It can
        // share that name with the hasUserToken(Long) function because the parameter lists differ.
        // It is false whenever getUserToken falls back to its "" default.
        @JvmName("hasUserToken") get() = !userToken.isNullOrEmpty()

    // Each of these has* flags reports only isValid of its model; the @JvmName keeps the Java name
    // without the get prefix.
    @JvmStatic
    val hasCurrentNetwork: Boolean
        @JvmName("hasCurrentNetwork") get() = currentNetwork.isValid

    @JvmStatic
    val hasCurrentUser: Boolean
        @JvmName("hasCurrentUser") get() = currentUser.isValid

    @JvmStatic
    val hasIntermediateNetwork: Boolean
        @JvmName("hasIntermediateNetwork") get() = intermediateNetwork.isValid

    @JvmStatic
    val hasPreviousNetwork: Boolean
        @JvmName("hasPreviousNetwork") get() = previousNetwork.isValid

    // State 100 is the ready session state.
    @JvmStatic
    val isLoggedIn: Boolean
        get() = hasUserToken && hasCurrentUser && currentState == 100

    //endregion Properties & State

    //region **************************************** Methods
    @JvmStatic
    fun initialize(primaryNetwork: Network)
    {
        Timber.d("Initializing App Session Model...")
        // A repeated call only logs a warning: it still replaces the token map and the network and
        // state below.
        if (currentState != 0)
            Timber.w("The app session manager is being initialized again!")

        /*
        Initially load whatever user tokens were saved to disk.
         */
        userTokens = JsonConverter.deserializeAndSanitizeStringMap(SharedPrefUtil.getString("pref_user_token_v2")).toMutableMap()
        // The map is parsed from the same preference key that storeUserToken writes after each
        // change.
        Timber.d("Restored ${userTokens.size} User Token Associations")

        /*
        If a valid network was not supplied in the initialization request, we are simply
        going to enter an incomplete session state. Otherwise, select the supplied
        network and attempt to discover the associated user token.
         */
        if (!primaryNetwork.isValid)
        {
            Timber.d("No primary network available.")
            // refresh and synchronize both reject this state, and cleanUpTerminatedSession returns
            // to it.
            currentState = 10 // no network
        }
        else
        {
            currentNetwork = primaryNetwork
            // The primary network is now the one being browsed, so any pending intermediate
            // network is dropped.
            clearIntermediateNetwork()
            Timber.d("Setting Current Network: ${currentNetwork.name} (${currentNetwork.id})")
            // Only the key is checked here. hasUserToken(networkId) also needs a non-empty value,
            // so an entry loaded from disk with an empty token would still lead to state 1.
            if (userTokens.containsKey(currentNetwork.id))
            {
                Timber.d("Found a User Token for the supplied network.")
                // From state 1, refresh or restore fetches the user with the stored token, which
                // is the restoring path in refresh.
                currentState = 1 // token found
            }
            else
            {
                Timber.d("Did not find a user token for the primary network.")
                // synchronize rejects this state, as it does state 10.
                currentState = 11 // no user
            }
        }
    }

    /*
    Used to check if we have an association between the supplied network ID,
    and a userToken that we can use when requesting data for that network.
     */
    @JvmStatic
    fun hasUserToken(networkId: Long): Boolean
    {
        // storeUserToken removes a network's entry instead of storing an empty token, so entries
        // it writes pass both checks.
        return userTokens.containsKey(networkId) && !userTokens[networkId].isNullOrEmpty()
    }

    @JvmStatic
    fun getUserToken(networkId: Long): String
    {
        // "" is passed as the fallback for a network ID with no mapping, which is why the callers
        // above test for an empty result.
        return HackUtil.getOrDefault(userTokens, networkId, "")
    }

    // Reports through onComplete in each branch below except when the action returns early. With
    // refreshNetwork set, the current network is fetched before the user.
    @JvmStatic
    fun refresh(handler: SubscriptionHandler?, refreshNetwork: Boolean, onComplete: MNConsumer<AppSessionResult>)
    {
        // Only state 10 is rejected. With neither a valid current user nor a user token the action
        // below fetches nothing.
        if (currentState == 10)
        {
            Timber.w("Attempted to refresh the session without a primary network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
            return
        }

        // Wrapped in an action so it can run at once or after the network refresh has succeeded,
        // as chosen at the end of this method.
        val action = MNAction {
            if (!hasCurrentUser && !hasUserToken)
                return@MNAction

            // A start with a stored token has no user yet: it is fetched with the token.
            Timber.d("Fetching Data for Current User...")
            // Captured once before the request, because the success callback runs later and
            // hasCurrentUser can differ by then.
            val restoring = !hasCurrentUser
            User.current().refresh(
                handler,
                restoring,
                {
                    // A session restored from its stored token opens the session's realtime
                    // channels once its user is known, as a new session does when finalized.
                    if (restoring) RealtimeSession.registerSessionChannels()
                    Timber.d("Registering Analytics...")
                    User.current().registerAnalytics()
                    RemoteAsset.preloadImage(User.current().avatarUrl)

                    // The ready state is set before onComplete runs, so the callback already sees
                    // the session as ready.
                    currentState = 100 // session ready
                    MNCallback.safeInvoke(onComplete, AppSessionResult.success())
                    // A past-due member is reminded at most once a reminder period (the popup's
                    // dismissal starts the next one).
                    if (User.current().shouldShowPastDueReminderPopup()) FragmentNavigator.showFragment(PastDuePopup.create())
                },
                { error ->
                    MNCallback.safeInvoke(onComplete, AppSessionResult.from(error))
                }
            )
        }

        // When the network refresh fails, its result goes straight to onComplete and the user is
        // not fetched. For example, a network error yields AppSessionResult.from(error) and the
        // state stays as it was.
        if (refreshNetwork)
        {
            refreshNetwork({
                if (it.isSuccess)
                    action.run()
                else
                    MNCallback.safeInvoke(onComplete, it)
            }, handler)
        }
        else
        {
            action.run()
        }
    }

    // Always refreshes the network first; synchronize uses this form for networks that aren't SSO.
    @JvmStatic
    fun refresh(handler: SubscriptionHandler, onComplete: MNConsumer<AppSessionResult>)
    {
        refresh(handler, true, onComplete)
    }

    // Skips the network fetch and, unlike the overload above, takes a nullable handler.
    @JvmStatic
    fun restore(handler: SubscriptionHandler?, onComplete: MNConsumer<AppSessionResult>)
    {
        refresh(handler, false, onComplete)
    }

    // Exchanges the MUAT for a user token through NetworkPresenter.resolveMuat and stores it.
    // activateSession then finds that token by network ID.
    @JvmStatic
    fun activateSessionWithMuat(handler: SubscriptionHandler, networkId: Long, muat: String, onComplete: (AppSessionResult) -> Unit)
    {
        Timber.d("Activating Session for Network $networkId with MUAT")

        // Any negative ID ends here without a request: -1 gives invalidArgument, while 0 goes on
        // to resolveMuat.
        if (networkId <= -1)
        {
            Timber.e("Activate session was supplied an invalid network ID!")
            onComplete(AppSessionResult.invalidArgument())
            return
        }

        NetworkPresenter.resolveMuat(
            handler,
            networkId,
            muat,
            { userToken -> storeUserToken(networkId, userToken); activateSession(handler, networkId, onComplete) },
            { onComplete(AppSessionResult.from(it)) }
        )
    }

    // Not @JvmStatic and takes a Kotlin function type. The two MFA parameters have defaults, so
    // most callers pass only handler, ID and callback.
    fun activateSession(handler: SubscriptionHandler,
                        networkId: Long,
                        onComplete: (AppSessionResult) -> Unit,
                        mfaRequired: Boolean = false,
                        mfaTotpSetup: MFATotpSetup = MFATotpSetup())
    {
        Timber.d("Activating Session for Network $networkId")

        // The same negative-ID guard as activateSessionWithMuat, since this is also called
        // directly.
        if (networkId <= -1)
        {
            Timber.e("Activate session was supplied an invalid network ID!")
            onComplete(AppSessionResult.invalidArgument())
            return
        }

        // A token must already be stored for this network. Callers such as activateSessionWithMuat
        // call storeUserToken before calling this.
        if (!hasUserToken(networkId))
        {
            Timber.w("Could not find a saved user token for the provided network ID!")
            onComplete(AppSessionResult.invalidSession())
            return
        }

        val userToken = getUserToken(networkId)
        val parallelExecutor = ParallelExecutor()

        // Locals captured by the task callbacks; finalizeSignIn reads them after both fetches have
        // run.
        var network: Network? = null
        var user: User? = null
        // getAndSet(true) returns the previous value, so only the first failing fetch marks its
        // task failed. A later error from the other fetch is dropped.
        val errorTriggered = AtomicBoolean(false)

        // Both fetches are queued here; nothing is requested until finalizeSignIn or the MFA
        // branch runs.
        parallelExecutor.addTask(ParallelExecutor.ParallelTask("Fetching Network", true) { task ->
            NetworkPresenter.getNetwork(handler, networkId, false,
                { fetchedNetwork: NetworkData ->
                    network = NetworkImpl(fetchedNetwork)
                    task.setComplete()
                },
                { error: CommandError ->
                    if (!errorTriggered.getAndSet(true))
                        task.setFailed(error)
                })
        })

        parallelExecutor.addTask(ParallelExecutor.ParallelTask("Fetching User", true) { task ->
            NetworkPresenter.getCurrentUser(handler, networkId, userToken,
                { fetchedUser: User ->
                    user = fetchedUser
                    task.setComplete()
                },
                { error: CommandError ->
                    if (!errorTriggered.getAndSet(true))
                        task.setFailed(error)
                })
        })

        // Runs the two queued tasks. The first lambda runs once they have completed and the second
        // receives a failure.
        val finalizeSignIn: () -> Unit = {
            parallelExecutor.execute({
                val fetchedNetwork = network
                val fetchedUser = user
                if (fetchedUser == null || fetchedNetwork == null)
                {
                    return@execute
                }

                // Network and user are replaced together. Then the user's validity picks the
                // result: a fetched user that isn't valid still becomes currentUser, and
                // onComplete gets invalidNetworkUser.
                currentNetwork = fetchedNetwork
                currentUser = fetchedUser

                onComplete(if (currentUser.isValid)
                    AppSessionResult.success()
                else
                    AppSessionResult.invalidNetworkUser())
            }) { error -> onComplete(AppSessionResult.from(error)) }
        }

        // With MFA required, only the network is fetched. The stored user token is then passed to
        // the prompt as its MFA token, and the queued parallel tasks are not executed on this
        // path.
        if (mfaRequired)
        {
            NetworkPresenter.getNetwork(
                handler,
                networkId,
                false,
                { fetchedNetwork: NetworkData ->
                    network = NetworkImpl(fetchedNetwork)
                    showMfaPrompt(userToken, mfaTotpSetup, onComplete)
                },
                { error -> onComplete(AppSessionResult.loginFail(cause = error)) }
            )
        }
        else
        {
            finalizeSignIn()
        }
    }

    /*
    Shows the token prompt when no TOTP setup is pending, otherwise the MFA
    setup introduction, and completes shortly afterwards.
     */
    internal fun showMfaPrompt(mfaToken: String, mfaTotpSetup: MFATotpSetup, onComplete: (AppSessionResult) -> Unit)
    {
        // Either the token prompt or the setup introduction is shown, as chosen in showMfaScreen.
        showMfaScreen(mfaToken, mfaTotpSetup)
        AppUtil.runAfterDelay(300L) { onComplete(AppSessionResult.success()) }
    }

    /**
     * Shows the MFA prompt (or its setup) of a sign-in that waits on it; once the prompt's dialog
     * has closed, [onVerified] gets whether a code was accepted (DeferredActionRunner 5).
     */
    @JvmName("showMfaPromptUntilVerified")
    internal fun showMfaPrompt(mfaToken: String, mfaTotpSetup: MFATotpSetup, onVerified: (Any?) -> Any?)
    {
        // Both showMfaPrompt overloads take a String, an MFATotpSetup and a one-argument function,
        // which erase to the same JVM signature. The @JvmName on this one keeps the two apart.
        showMfaScreen(mfaToken, mfaTotpSetup)
        AppUtil.runAfterDelay(300L, DeferredActionRunner(onVerified, 5))
    }

    private fun showMfaScreen(mfaToken: String, mfaTotpSetup: MFATotpSetup)
    {
        if (mfaTotpSetup.isEmpty())
        {
            MFATokenPromptFragment.createWithToken(mfaToken).show()
        }
        else
        {
            // The setup screen gets the token together with the URI and secret of the pending TOTP
            // setup.
            MFASetupIntroductionFragment.create(MFASetupPayload(mfaToken, mfaTotpSetup.uri, mfaTotpSetup.secret)).show()
        }
    }

    // subscribe returns a Disposable that isn't kept, so the lint check for an ignored result is
    // suppressed.
    @SuppressLint("CheckResult")
    fun authorizeFacebook(user: ExternalUserCredentials, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        ExternalFacebookPresenter.authenticate()
            .subscribe({
                // After a successful authentication the Facebook SDK's current access token is
                // copied into the credentials before onSuccess runs.
                user.applyFacebookCredentials(AccessToken.getCurrentAccessToken())
                onSuccess.run()
            }, { MNCallback.safeInvoke(onError, it as? CommandError) })
    }

    // onError is handed straight to the sign-in handler, and the credentials are filled in only on
    // success.
    fun authorizeGoogle(user: ExternalUserCredentials, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        ExternalGoogleSignInHandler.startSignIn(
            { user.applyGoogleCredentials(it); onSuccess.run() },
            onError
        )
    }

    // The result is read when the dialog is dismissed: an error goes to onError, and otherwise the
    // dialog's access token goes into the credentials.
    fun authorizeLinkedIn(user: ExternalUserCredentials, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        val linkedInDialog = ExternalLinkedInDialog()
        // The listener is added before show(), so a dismissal can't happen before it is
        // registered.
        linkedInDialog.addOnDismissListener {
            if (linkedInDialog.hasError())
            {
                MNCallback.safeInvoke(onError, linkedInDialog.error)
            }
            else
            {
                user.applyLinkedInCredentials(linkedInDialog.accessToken)
                onSuccess.run()
            }
        }
        linkedInDialog.show()
    }

    fun authorizeSso(user: ExternalUserCredentials, title: MNString, authUrl: String, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        val dialog: MBDialog = ExternalSSOAuthDialog.create(title, authUrl)
        // The dialog's result carries the sign-on's MUAT, which goes into the credentials.
        dialog.addOnDismissListener(SsoAuthDismissListener(user, onSuccess, onError))
        FragmentNavigator.showDialog(dialog)
    }

    // Only sends the registration body built from the credentials and network. No token is stored
    // and no session is activated here.
    fun createNetwork(handler: SubscriptionHandler, user: ExternalUserCredentials, network: ExternalNetworkRegistration, onComplete: MNConsumer<AppSessionResult>)
    {
        Timber.d("Creating New Network...")
        NetworkPresenter.createNetwork(
            handler,
            UserBody.create(user, network),
            { MNCallback.safeInvoke(onComplete, AppSessionResult.success()) },
            { MNCallback.safeInvoke(onComplete, AppSessionResult.from(it)) }
        )
    }

    // Takes no network or token, so the request runs in whatever context NetworkPresenter holds
    // for the current session.
    fun restoreUserMembership(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        Timber.d("Attempting to restore user network membership...")
        NetworkPresenter.restoreNetworkMembership(
            handler,
            { onSuccess.run() },
            { MNCallback.safeInvoke(onError, it) }
        )
    }

    @JvmStatic
    fun intermediateSignIn(handler: SubscriptionHandler, user: ExternalUserCredentials, onComplete: MNConsumer<AppSessionResult>)
    {
        // The token request goes to intermediateNetwork.id, so without a valid intermediate
        // network it fails here with invalidPrecondition.
        if (!hasIntermediateNetwork)
        {
            Timber.e("Attempted to Sign In without an active intermediate network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
            return
        }

        // The token is stored and the session activated (ExternalSignInCoroutine), after the
        // two-step verification that the answer may ask for (CallbackDispatcher 13).
        NetworkPresenter.requestUserToken(
            handler,
            intermediateNetwork.id,
            UserAccessTokenBody.createFromCredentials(user),
            CallbackDispatcher(handler, onComplete, 13, user),
            { MNCallback.safeInvoke(onComplete, AppSessionResult.from(it)) }
        )
    }

    @JvmStatic
    fun intermediateSignUp(handler: SubscriptionHandler, user: ExternalUserCredentials, onComplete: MNConsumer<AppSessionResult>) {
        // Both sign-up paths below use intermediateNetwork.id, hence the same precondition as
        // intermediateSignIn.
        if (!hasIntermediateNetwork)
        {
            Timber.e("Attempted to Sign Up without an active intermediate network!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
            return
        }

        // A sign-up with external credentials only validates the user: no session is activated.
        val onUserValidated = MNAction {
            MNCallback.safeInvoke(onComplete, AppSessionResult.success())
        }

        // On the regular-credentials path the answer carries the new user's token: their session
        // starts with it (CheckboxSelectionCallback 5), after the two-step verification that the
        // answer may ask for (callbacks4.SwitchConsumer 13).
        if (!user.hasExternalCredentials() && !user.hasMobileUserAccessToken()) // If we have no external credentials, sign up and auth with regular credentials
        {
            Timber.d("Signing up with Regular Credentials...")
            NetworkPresenter.registerNewUser(
                handler,
                intermediateNetwork.id,
                UserBody.create(user, null),
                SwitchConsumer(CheckboxSelectionCallback(handler, onComplete, 5), onComplete, 13),
                SessionResultConsumer(3, onComplete as MNConsumer<Any?>)
            )
        }
        else // Otherwise, sign up with external credentials
        {
            Timber.d("Signing up with Token Credentials...")
            NetworkPresenter.userAccessToken(
                handler,
                intermediateNetwork.id,
                UserAccessTokenBody.createFromCredentials(user, true),
                { token: String ->
                    storeUserToken(intermediateNetwork.id, token)
                    // The token is stored under the intermediate network before success is
                    // reported, so a later activateSession for that ID finds it.
                    onUserValidated.run()
                },
                { MNCallback.safeInvoke(onComplete, AppSessionResult.from(it)) }
            )
        }
    }

    // The order matters: previousNetwork and previousUser copy the current pair before
    // currentNetwork is overwritten. currentUser itself is left unchanged, so until a new user is
    // set it still belongs to the previous network.
    internal fun promoteIntermediateNetwork()
    {
        Timber.d("Promoting Intermediate Network: ${intermediateNetwork.name} (${intermediateNetwork.id})")
        previousNetwork = currentNetwork
        previousUser = currentUser
        currentNetwork = intermediateNetwork
        intermediateNetwork = Network.EMPTY
    }

    // A non-empty token is put into the map, and an empty one removes any existing entry. For
    // example, storeUserToken(42, "") removes network 42's token.
    internal fun storeUserToken(networkId: Long, userToken: String)
    {
        if (!userToken.isNullOrEmpty())
        {
            Timber.d("Associating Network [$networkId] with User Token")
            userTokens[networkId] = userToken
        }
        else if (userTokens.containsKey(networkId))
        {
            Timber.d("Removing Mapped User Token for Network: $networkId")
            userTokens.remove(networkId)
        }

        // The whole map is written back on every call, even when nothing changed, so the saved
        // copy matches memory after each call.
        SharedPrefUtil.putString("pref_user_token_v2", JsonConverter.serializeStringMap(userTokens.toMap()))
    }

    // The handler may be null here because refresh passes on its own nullable handler.
    internal fun refreshNetwork(onComplete: MNConsumer<AppSessionResult>, handler: SubscriptionHandler?)
    {
        Timber.d("Fetching Network Data: ${currentNetwork.name} (${currentNetwork.id})")
        currentNetwork.refresh(
            handler,
            { MNCallback.safeInvoke(onComplete, AppSessionResult.success()) },
            { MNCallback.safeInvoke(onComplete, AppSessionResult.from(it)) }
        )
    }

    /*
      Resets the global models and binds the session to the current network and user.
     */
    fun finalizeNewSession(token: String)
    {
        // Does not change currentState; refresh or the caller sets the ready state.
        Timber.d("Finalizing New Session...")
        // The previous pair's unread counts are kept in its network switcher entry only when both
        // the network and the user are valid.
        if (previousNetwork.isValid && previousUser.isValid)
        {
            Timber.d("Synchronizing previous Network Switcher Indicators")
            IndicatorsRepository.networkSwitcherIndicators.find { indicators -> indicators.networkId == previousNetwork.id }
                ?.apply {
                    unreadMessageCount = previousUser.unreadChatCount
                    unreadNotificationCount = previousUser.unreadNotificationCount
                }
        }

        // Reset all model data

        Timber.d("Resetting Global Models...")
        // Models are reset before the token mapping and the realtime restart below, so the new
        // session starts without data from the previous network.
        NotificationManager.clear()
        AppModel.getInstance().reset()
        Conversations.clear()
        Presence.clear()
        IndicatorsRepository.clear()
        UserReactionsRepository.clearAllReactions()
        Spaces.onSessionInitialize()
        Feed.onSessionInitialize()
        QuizQuestions.onSessionInitialize()
        // Channels are unregistered and realtime stopped here, and later resumed and registered
        // again for the new network, so the old session's channels end first.
        RealtimeSession.unregisterSessionChannels()
        Realtime.clearAndStop()

        // Associate the current token with the new current network.

        Timber.d("Mapping User Token...")
        // The token goes under the new current network's ID; an empty token would remove that
        // mapping instead.
        storeUserToken(currentNetwork.id, token)

        // Update Crashlytics to use the new user.

        Timber.d("Configuring Crashlytics...")
        // Crash reports from here on carry the new user's ID.
        FirebaseCrashlytics.getInstance().setUserId(currentUser.id.toString())
        IntercomUtil.registerUser()

        // Set up for realtime communication.

        Timber.d("Configuring Realtime Communication...")
        Realtime.resume()
        RealtimeSession.registerSessionChannels()

        // Save the new network as the primary network.

        Timber.d("Setting Network as Primary...")
        AppConfig.setPrimaryNetwork(currentNetwork)

        // Finalize user access tracking

        Timber.d("Finalizing User...")
        currentUser.registerAnalytics()
        RemoteAsset.preloadImage(currentUser.avatarUrl)
    }

    // Allowed only in the ready state 100. It only deletes the membership on the server and leaves
    // the local tokens, network and user as they are.
    @JvmStatic
    fun terminateAccount(handler: SubscriptionHandler, onComplete: MNConsumer<AppSessionResult>)
    {
        if (currentState != 100)
        {
            Timber.d("Can not delete the current user account outside of a session ready state!")
            MNCallback.safeInvoke(onComplete, AppSessionResult.invalidPrecondition())
            return
        }

        Timber.d("Terminating User Account: ${currentUser.email}")

        NetworkPresenter.deleteNetworkMembership(
            handler,
            { MNCallback.safeInvoke(onComplete, AppSessionResult.success()) },
            { MNCallback.safeInvoke(onComplete, AppSessionResult.from(it)) }
        )
    }

    @JvmStatic
    fun terminateSession(handler: SubscriptionHandler, signOut: Boolean, onComplete: MNConsumer<AppSessionResult>)
    {
        // Targets the current network; the overload below takes any network ID.
        terminateSession(handler, currentNetwork.id, signOut, onComplete)
    }

    @JvmStatic
    fun terminateSession(handler: SubscriptionHandler, networkId: Long, signOut: Boolean, onComplete: MNConsumer<AppSessionResult>)
    {
        Timber.d("Terminating Session for Network $networkId")

        // Signing out on the server needs the token, so both conditions must hold before the
        // request is sent.
        if (signOut && hasUserToken(networkId))
        {
            NetworkPresenter.signOut(
                handler,
                networkId,
                getUserToken(networkId),
                {
                    // Local state is cleaned only after the server sign-out succeeds. On failure
                    // the token and the saved network stay, and onComplete gets the error.
                    cleanUpTerminatedSession(networkId)
                    MNCallback.safeInvoke(onComplete, AppSessionResult.success())
                },
                {
                    Timber.e("User sign out requesting failed with error: $it")
                    MNCallback.safeInvoke(onComplete, AppSessionResult.from(it))
                }
            )
        }
        else
        {
            Timber.w("Could not find a user token associated with the network: $networkId")
            // Cleans up locally without a server request and reports success.
            cleanUpTerminatedSession(networkId)
            MNCallback.safeInvoke(onComplete, AppSessionResult.success())
        }
    }

    @JvmStatic
    fun setIntermediateNetwork(handler: SubscriptionHandler, networkId: Long, onResult: MNConsumer<AppSessionResult>)
    {
        Timber.d("Requesting Network Data from Network ID: $networkId")
        // The network is fetched first and becomes intermediate only on success. A failed fetch
        // leaves any earlier intermediate network in place.
        NetworkPresenter.getNetwork(
            handler,
            networkId,
            false,
            { network -> setIntermediateNetwork(NetworkImpl(network)); MNCallback.safeInvoke(onResult, AppSessionResult.success()) },
            { error -> MNCallback.safeInvoke(onResult, AppSessionResult.from(error)) }
        )
    }

    @JvmStatic
    fun setIntermediateNetwork(network: Network)
    {
        // An invalid network is ignored and the current intermediate network stays unchanged.
        if (!network.isValid)
        {
            Timber.w("Attempted to set an invalid network as the intermediate network")
            return
        }

        Timber.d("Setting Intermediate Network: ${network.name} (${network.id})")
        intermediateNetwork = network
    }

    @JvmStatic
    fun clearIntermediateNetwork()
    {
        // Returns early so that clearing an already empty intermediate network does nothing and
        // logs nothing.
        if (!intermediateNetwork.isValid) return
        Timber.d("Clearing Intermediate Network: ${intermediateNetwork.name} (${intermediateNetwork.id})")
        intermediateNetwork = Network.EMPTY
    }

    @JvmStatic
    fun demoteCurrentNetwork()
    {
        if (!currentNetwork.isValid)
        {
            Timber.w("Attempt to demote current network with invalid current network")
            return
        }
        Timber.d("Demoting current network to intermediate network: ${currentNetwork.name} (${currentNetwork.id})")
        // After the next line, intermediate and previous are the same network. For example,
        // demoting network 7 leaves intermediate 7, previous 7 and an empty current network.
        intermediateNetwork = currentNetwork
        previousNetwork = intermediateNetwork
        currentNetwork = Network.EMPTY
    }

    @JvmStatic
    fun synchronize(handler: SubscriptionHandler, onComplete: MNConsumer<AppSessionResult>)
    {
        // Only states 10 and 11 are rejected; 0, 1 and 100 go on to the SSO check.
        when (currentState)
        {
            10 ->
            {
                Timber.w("Attempted to synchronize the user without a primary network!")
                MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
                return
            }
            11 ->
            {
                Timber.w("Attempted to synchronize the user without a current user!")
                MNCallback.safeInvoke(onComplete, AppSessionResult.invalidState())
                return
            }
        }

        // A network that isn't SSO is handed to refresh(handler, onComplete), which refreshes the
        // network and then the user.
        if (!Network.current().isSSO)
        {
            Timber.w("Attempted to synchronize the user on a non-SSO network. Redirecting to refresh.")
            refresh(handler, onComplete)
            return
        }

        NetworkPresenter.synchronizeSSOUser(
            handler,
            { MNCallback.safeInvoke(onComplete, AppSessionResult.success()) },
            { MNCallback.safeInvoke(onComplete, AppSessionResult.from(it)) }
        )
    }

    /**
     * Drops the signed-in user of the current network (saved network and token stay as they are)
     * and puts the session in [state], such as 11: a network without a user session.
     */
    @JvmStatic
    fun clearSession(state: Int)
    {
        // The network and saved tokens are kept, so a later sign-in on the same network can start
        // again from the given state.
        Timber.d("Clearing the user session (state $state)")
        currentUser = User.empty()
        currentState = state
    }

    // The sticky destination, the saved network and the token are removed for every network ID.
    // The full teardown below runs only when the ID belongs to the current network.
    fun cleanUpTerminatedSession(networkId: Long)
    {
        Timber.d("Cleaning Up Terminated Session for Network $networkId")

        Timber.d("Cleaning Up Sticky Space")
        SharedPrefUtil.removeValue(SharedPrefsConfig.getStickyNavigationDestinationKey())

        Timber.d("Removing Saved Network...")
        AppConfig.removeSavedNetwork(networkId)
        Timber.d("Removing User Token...")
        // An empty token makes storeUserToken remove this network's mapping and save the reduced
        // map.
        storeUserToken(networkId, "")

        // Perform additional cleanup if this is the current network.
        if (networkId == currentNetwork.id)
        {
            Timber.d("-- This is the Current Network --")

            //Force close pip live window
            MBApplication.eventBus.send(PipWindowForceCloseEvent(), MBApplication.scope)

            Timber.d("Stopping Realtime Communication...")
            // Realtime is stopped before the models are reset and the user is cleared, so no
            // realtime updates arrive for a session being torn down.
            RealtimeSession.unregisterSessionChannels()
            Realtime.clearAndStop()

            Timber.d("Synchronizing Network Switcher Indicators")
            // The counts are read here, before NotificationManager.clear() and before currentUser
            // is cleared further down; the other order would copy the reset values.
            IndicatorsRepository.networkSwitcherIndicators.find { indicators -> indicators.networkId == networkId }
                ?.apply {
                    unreadMessageCount = currentUser.unreadChatCount
                    unreadNotificationCount = NotificationManager.getUnreadNotificationsCount()
                }

            Timber.d("Resetting Global Models...")
            NotificationManager.clear()
            // A sign-out cleanup, unlike the reset() that finalizeNewSession uses when switching
            // sessions.
            AppModel.getInstance().cleanUpWhenSignOut()
            Conversations.clear()
            Presence.clear()
            Spaces.onSessionTerminate()
            IndicatorsRepository.clear()
            UserReactionsRepository.clearAllReactions()
            Feed.onSessionTerminate()
            QuizQuestions.onSessionTerminate()
            SearchResults.clear()

            Timber.d("Cleaning Up WebView...")
            HtmlComponent.clearCacheAndCookies()

            Timber.d("Clearing Current User...")
            // Only now are the user and network emptied, after every step above that reads them.
            currentUser = User.empty()
            Timber.d("Clearing Current Network...")
            currentNetwork = Network.EMPTY

            Timber.d("Clearing Crashlytics...")
            // Crash reports and the support session are detached from the user who signed out.
            FirebaseCrashlytics.getInstance().setUserId("")
            IntercomUtil.logoutUser()

            Timber.d("Shutting down Datadog RUM...")
            DatadogTracker.disableRUM()

            ExternalOnboarding.clear()

            membershipStatus.clear()

            Timber.d("Updating State...")
            // Same state as an initialize with no primary network, so refresh and synchronize
            // reject calls until a new network is set up.
            currentState = 10 // no network
        }
    }
    //endregion Methods
}
