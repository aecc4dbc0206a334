/*
 * Holds the Compose state for the current user's own profile tab: a gamification screen model, the
 * person, the state of their supplemental data and an unread count. fetchPerson refreshes the
 * current user through a callback API and suspends until it answers. It then starts the
 * supplemental load and publishes the person together with an edit action. Opening the editor
 * records the request id, and onUserUpdated republishes the refreshed user and reloads their data.
 * Factory builds the model with no arguments.
 */
package com.syrino.android.features.profile.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.gamification.models.GameCenterScreenModel
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

class YourProfileFragmentModel : BaseComposeFragmentModel<YourProfileFragmentModel>() {

    /**
     * Built from the current user and network; points show only when the network enables them
     * and the member isn't limited. The network's gifts come in once fetched.
     */
    var screenModel by mutableStateOf(GameCenterScreenModel(
        User.current().id,
        Network.current().giftDefinitions,
        Network.current().isGamificationPointsEnabled && !User.current().isLimitedMember,
        Network.current().isStreaksEnabled,
    ))
        /**
         * Only this model replaces it: the gift fetch below swaps in a copy.
         */
        private set

    /**
     * Initialisers and init run in declaration order, so screenModel exists here but personState
     * and the fields below it do not; the callback touches only screenModel.
     */
    init {
        // The network's gifts, fetched as the gift popup fetches them (SendGiftModel.load).
        if (screenModel.giftDefinitions.isEmpty()) {
            // Skipped when the network already holds gifts. On success, copy replaces only
            // giftDefinitions and keeps the id and flags fixed at construction; on failure the
            // list stays empty.
            Network.current().fetchGiftDefinitions(
                FragmentNavigator.subscriptionHandler,
                MNAction { screenModel = screenModel.copy(giftDefinitions = Network.current().giftDefinitions) },
                MNConsumer { error -> Timber.w("Could not load the gifts: %s", error.message) },
            )
        }
    }

    /**
     * Starts Empty; fetchPerson moves it through Loading to Success or Error.
     */
    var personState by mutableStateOf<PersonState>(PersonState.Empty)

    /**
     * The Empty state's action loads data for whichever person is shown when it is invoked, and
     * does nothing while none is.
     */
    var supplementalDataState by mutableStateOf<SupplementalDataState>(
        SupplementalDataState.Empty { person?.let { loadSupplementalData(it) } }
    )

    /**
     * Read once from IntercomUtil.client when the model is built; nothing in this class updates it
     * afterwards.
     */
    var helpCenterIndicatorCount by mutableIntStateOf(IntercomUtil.client.unreadConversationCount)

    /**
     * Null whenever personState is anything but Success.
     */
    val person get() = (personState as? PersonState.Success)?.person

    fun loadSupplementalData(person: Person) {
        // A call made while a load is in flight is dropped; the load goes on with the person shown by then, if another.
        if (supplementalDataState is SupplementalDataState.Loading) return

        supplementalDataState = SupplementalDataState.Loading
        // Recursive on success: it compares the fetched person by identity with the one now shown.
        // For example, if A's load finishes after B is shown, load(B) runs while the state stays
        // Loading, and Success is set only once they match or nothing is shown.
        fun load(person: Person) {
            person.fetchSupplementalData(
                FragmentNavigator.subscriptionHandler,
                {
                    val shown = this.person
                    if (shown != null && shown !== person) {
                        load(shown)
                    } else {
                        supplementalDataState = SupplementalDataState.Success
                    }
                },
                {
                    // Failure keeps the person whose load failed, which after a rerun may not be
                    // the one first passed in.
                    supplementalDataState = SupplementalDataState.Failure(person)
                },
                Person.SupplementalData.GAMIFICATION_SUMMARY,
                Person.SupplementalData.GAMIFICATION_STREAKS,
                // The tab shows the member's own answers and links (YourProfileFragment).
                Person.SupplementalData.CUSTOM_FIELDS,
                Person.SupplementalData.PERSONAL_LINKS
            )
        }
        load(person)
    }

    suspend fun fetchPerson(memberId: Long) {
        // A second call during a fetch returns at once, without waiting for the first.
        if (personState is PersonState.Loading) return

        personState = PersonState.Loading
        // Bridge the callback-based refresh into a suspendable result
        val deferred = CompletableDeferred<SimpleResult<Person, CommandError>>()
        // Always refreshes the current user; memberId is used only by the retry action below.
        User.current().refresh(
            FragmentNavigator.subscriptionHandler,
            onSuccess = { deferred.complete(SimpleResult.Success(User.current().toPerson())) },
            onError = { deferred.complete(SimpleResult.Failure(it)) },
        )
        // Suspends until one callback completes the deferred; if neither ever fires, it waits
        // until the coroutine is cancelled.
        deferred.await().also { result ->
            when (result) {
                is SimpleResult.Success -> {
                    // Loading starts before Success is published, so supplemental state already
                    // reads Loading when the person appears.
                    result.data.let { person ->
                        loadSupplementalData(person)
                        personState = PersonState.Success(person, ::onEditProfileClicked)
                    }
                }
                is SimpleResult.Failure -> {
                    // The retry action repeats the fetch with the same id.
                    personState = PersonState.Error(result.error) {
                        fetchPerson(memberId)
                    }
                }
            }
        }
    }

    /**
     * Overwritten each time the editor opens, so only the latest request id is kept.
     */
    var profileEditRequestId: String? = null
        private set

    private fun onEditProfileClicked(target: ProfileEditScrollTarget) {
        profileEditRequestId = FragmentNavigator.showFragmentForResult(ProfileEditFragment.create(target))
    }

    /** The current user changed (the editor saved, or they were fetched anew): shown as they are now, their answers and links loaded again. */
    fun onUserUpdated() {
        (personState as? PersonState.Success)?.let { personState = it.copy(person = User.current().toPerson()) }
        // Runs after the copy, so it reloads for the new Person. If a load is in flight, this call
        // is dropped and that load's identity check moves on to the new person. When personState
        // is not Success, person is null and nothing reloads.
        person?.let(::loadSupplementalData)
    }

    class Factory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this exact class is built; any other class throws.
            if (modelClass == YourProfileFragmentModel::class.java) {
                @Suppress("UNCHECKED_CAST")
                return YourProfileFragmentModel() as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
        }
    }
}
