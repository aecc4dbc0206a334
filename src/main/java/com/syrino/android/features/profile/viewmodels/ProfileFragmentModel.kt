/*
 * Holds the Compose-observed state for a profile screen. fetchPerson loads the shown person: the
 * current user is refreshed, and anyone else is fetched through MembersService. A successful load
 * then drives the follow button, the private chat flag, the lazy supplemental data and
 * similarities, and the gift flow. Loading states guard against duplicate triggers, and Empty
 * states carry a retry lambda. Before each toggleFollow or confirmUnfollow, the follow button is
 * reconciled with the follow record kept on User.current().
 */
package com.syrino.android.features.profile.viewmodels

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.isNull
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.chat.api.events.TogglePrivateChatEvent
import com.syrino.android.features.peopleexplorer.services.MembersService
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.models.CurrentUserGamificationSummaryState
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.ProfileScrollTargetState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

class ProfileFragmentModel(
    private val memberService: MembersService
) : BaseComposeFragmentModel<ProfileFragmentModel>() {
    /**
     * Builds the model only when asked for exactly ProfileFragmentModel; any other class, a
     * subclass included, throws.
     */
    class Factory(private val memberService: MembersService) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass == ProfileFragmentModel::class.java) {
                return ProfileFragmentModel(memberService) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
        }
    }

    /**
     * Kept in the ViewModel so scroll position and toolbar collapse outlive fragment view
     * recreation; scrolling starts at offset 0.
     */
    val scrollState = ScrollState(0)
    val collapsingToolbarState = CollapsingToolbarLayoutState(CollapsingToolbarState())

    /**
     * Holds the request id returned when the edit screen is opened for a result; it stays null
     * until the first edit click.
     */
    var profileEditRequestId: String? = null
        private set

    var personState: PersonState by mutableStateOf(PersonState.Empty)
    /**
     * Null while personState is Empty, Loading or Error, so the lazy loaders below do nothing
     * until a load succeeds.
     */
    val person: Person?
        get() = (personState as? PersonState.Success)?.person
    /**
     * The Empty callback reads person when it is invoked, not when it is built, so it fetches for
     * whoever is loaded at that moment.
     */
    var supplementalDataState: SupplementalDataState by mutableStateOf(
        SupplementalDataState.Empty { person?.let { fetchSupplementalData(it) } }
    )
    var similaritiesState: SimilaritiesState by mutableStateOf(
        SimilaritiesState.Empty { person?.let { loadSimilarities(it) } }
    )
    /**
     * Starts as Loading, and fetchPerson never changes it on the user's own profile;
     * updateFollowState leaves Loading alone.
     */
    var followButtonState: FollowButtonState by mutableStateOf(FollowButtonState.Loading)
    var currentUserGamificationSummaryState: CurrentUserGamificationSummaryState by mutableStateOf(
        CurrentUserGamificationSummaryState.Empty()
    )
    var isPrivateChatEnabled: Boolean by mutableStateOf(false)

    /**
     * A plain field, not Compose state, so changing it does not trigger recomposition.
     */
    var streakCalendarSeen = false

    /**
     * Member-scoped events are applied only when their userId matches the shown person; the chat
     * flag is then re-read from the person.
     */
    fun handleChatRealtime(event: ToggleMemberPrivateChatEvent) {
        person?.let { member ->
            if (event.userId == member.id) {
                person?.handlePrivateChatRealtime(event)
                isPrivateChatEnabled = person?.canChatWithCurrentUser() ?: false
            }
        }
    }

    /**
     * Unlike the member-scoped overload, this applies the event without checking any user id.
     */
    fun handleChatRealtime(event: TogglePrivateChatEvent) {
        person?.handlePrivateChatRealtime(event)
        isPrivateChatEnabled = person?.canChatWithCurrentUser() ?: false
    }

    /**
     * Clears the scroll target after the scroll so it runs only once; it does nothing unless a
     * person is loaded.
     */
    private fun onScrolledToTarget() {
        (personState as? PersonState.Success)?.let {
            personState = it.copy(scrollTargetState = null)
        }
    }

    internal fun onEditProfileClicked(target: ProfileEditScrollTarget) {
        profileEditRequestId = FragmentNavigator.showFragmentForResult(
            ProfileEditFragment.create(target)
        )
    }

    /**
     * If the load fails, state returns to Empty with a retry bound to the same person, so a later
     * tap refetches the same similarities.
     */
    fun loadSimilarities(person: Person) {
        // Ignore duplicate loading triggers
        if (similaritiesState is SimilaritiesState.Loading) return

        similaritiesState = SimilaritiesState.Loading
        person.fetchSimilarities(
            FragmentNavigator.subscriptionHandler,
            { similarities ->
                similaritiesState = SimilaritiesState.Success(
                    similarities = similarities,
                    focusOnInterests = false
                )
            },
            { similaritiesState = SimilaritiesState.Empty { loadSimilarities(person) } }
        )
    }

    /**
     * Success carries no payload here; on failure, state returns to Empty with a retry bound to
     * this person.
     */
    fun fetchSupplementalData(person: Person) {
        // Ignore duplicate loading triggers
        if (supplementalDataState is SupplementalDataState.Loading) return

        supplementalDataState = SupplementalDataState.Loading
        person.fetchAllSupplementalData(
            handler = FragmentNavigator.subscriptionHandler,
            { supplementalDataState = SupplementalDataState.Success },
            { supplementalDataState = SupplementalDataState.Empty { fetchSupplementalData(person) } }
        )
    }

    /**
     * Reconciles first, then proceeds only from NotFollowing; presses made while Following or
     * Loading fall through without a request.
     */
    fun toggleFollow(person: Person) {
        updateFollowState(person)

        if (followButtonState !is FollowButtonState.NotFollowing) return

        followButtonState = FollowButtonState.Loading
        NetworkPresenter.followUser(
            null,
            person.id,
            { success ->
                if (success) {
                    User.current().userFollowedMember(person.id)
                    // Keeps the visible count in step with the local record, e.g. 10 followers
                    // become 11 without a refetch.
                    person.followers += 1
                    followButtonState = FollowButtonState.Following { confirmUnfollow(person) }
                } else {
                    followButtonState = FollowButtonState.NotFollowing { toggleFollow(person) }
                }
            },
            { followButtonState = FollowButtonState.NotFollowing { toggleFollow(person) } }
        )
    }

    /**
     * Returns at once if a load is running; otherwise it replaces any earlier state, Error and
     * Success included.
     */
    suspend fun fetchPerson(id: Long, scrollTarget: ProfileScrollTarget) {
        if (personState is PersonState.Loading) return

        personState = PersonState.Loading
        val scrollTargetState = mutableStateOf(
            ProfileScrollTargetState(scrollTarget, ::onScrolledToTarget)
        )

        // The current user's refresh reports through callbacks, so a CompletableDeferred turns the
        // first one fired into a result this suspend function can await.
        val result = if (User.current().id == id) {
            // The current user is refreshed instead of being fetched as a member
            val completer = CompletableDeferred<SimpleResult<Person, CommandError>>()
            User.current().refresh(
                FragmentNavigator.subscriptionHandler,
                onSuccess = { completer.complete(SimpleResult.Success(User.current().toPerson())) },
                onError = { completer.complete(SimpleResult.Failure(it)) }
            )
            completer.await()
        } else {
            when (val memberResult = memberService.getMember(id)) {
                is SimpleResult.Success -> SimpleResult.Success(Person.create(memberResult.data))
                is SimpleResult.Failure -> SimpleResult.Failure(memberResult.error)
            }
        }

        when (result) {
            is SimpleResult.Success -> {
                val person = result.data
                personState = PersonState.Success(
                    person,
                    ::onEditProfileClicked,
                    scrollTargetState.value
                )
                // On the user's own profile the follow button is left in its initial Loading
                // state.
                if (!person.isCurrentUser) {
                    followButtonState = if (User.current().hasFollowedMember(person.id)) {
                        FollowButtonState.Following { confirmUnfollow(person) }
                    } else {
                        FollowButtonState.NotFollowing { toggleFollow(person) }
                    }
                }

                // Set on every successful load, so a reload also refreshes the chat flag.
                isPrivateChatEnabled = person.canChatWithCurrentUser()
            }

            is SimpleResult.Failure -> {
                // The retry repeats the same id and scroll target; the Error state is not Loading,
                // so the guard lets it run.
                personState = PersonState.Error(
                    result.error,
                    retryCallback = {
                        fetchPerson(id, scrollTarget)
                    }
                )
            }
        }
    }

    /**
     * Compares the button with User.current()'s record and corrects both the button and the count.
     * For example, a Following button whose record no longer lists the person drops 11 followers
     * to 10 and shows NotFollowing; a Loading button is never touched.
     */
    fun updateFollowState(person: Person) {
        val state = followButtonState
        when (state) {
            is FollowButtonState.Following -> {
                if (!User.current().hasFollowedMember(person.id)) {
                    person.followers -= 1
                    followButtonState = FollowButtonState.NotFollowing { toggleFollow(person) }
                }
            }

            FollowButtonState.Loading -> Unit

            is FollowButtonState.NotFollowing -> {
                if (User.current().hasFollowedMember(person.id)) {
                    person.followers += 1
                    followButtonState = FollowButtonState.Following { confirmUnfollow(person) }
                }
            }
        }
    }

    /**
     * Shows the dialog only if the button is still Following after reconciling.
     */
    fun confirmUnfollow(person: Person) {
        updateFollowState(person)

        if (followButtonState !is FollowButtonState.Following) return

        SmallDialog(
            content = {
                ConfirmationDialog(
                    title = "Confirm Unfollow".simpleRes(),
                    body = "Are you sure you would like to unfollow ${person.fullName}?".simpleRes(),
                    confirmText = "Unfollow".simpleRes(),
                    confirmAction = {
                        NetworkPresenter.unfollowUser(
                            person.id,
                            { success ->
                                if (success) {
                                    // The record changes only on success. The updateFollowState
                                    // calls that follow then flip the button and lower the count;
                                    // after a failure the button stays Following.
                                    User.current().userUnfollowedMember(person.id)
                                }
                                updateFollowState(person)
                            },
                            { updateFollowState(person) }
                        )
                    }
                )
            }
        ).show()
    }

    /**
     * Returns early when no person is loaded or a summary fetch is already running; the same
     * warning is logged in both cases.
     */
    fun onSendGift() {
        if (person.isNull() || currentUserGamificationSummaryState == CurrentUserGamificationSummaryState.Loading) {
            Timber.w("Person is null, cannot send gift.")
            return
        }

        // Marking Loading first makes a second tap return early until a callback resets the state
        // to Empty.
        currentUserGamificationSummaryState = CurrentUserGamificationSummaryState.Loading

        val onSuccess = {
            currentUserGamificationSummaryState = CurrentUserGamificationSummaryState.Empty()
            onUserUpdated()
        }
        val onError = { _: Any? ->
            currentUserGamificationSummaryState = CurrentUserGamificationSummaryState.Empty()
        }

        // Fetches the gamification summary for a Person built from the current user, not the shown
        // person, and then refreshes the shown person on success.
        User.current().toPerson().fetchSupplementalData(
            FragmentNavigator.subscriptionHandler,
            { onSuccess() },
            { error -> onError.invoke(error) },
            Person.SupplementalData.GAMIFICATION_SUMMARY
        )
    }

    /**
     * Copies the current user's data into the shown person and reassigns a copy of the state. The
     * fresh lambda makes the copy unequal to the old one, so Compose recomposes even though the
     * person object is the same. The scroll target is carried over by copy.
     */
    fun onUserUpdated() {
        (personState as? PersonState.Success)?.let { successState ->
            successState.person.updateFromCurrentUser()
            personState = successState.copy(
                successState.person,
                { target -> onEditProfileClicked(target) }
            )
        }
    }
}
