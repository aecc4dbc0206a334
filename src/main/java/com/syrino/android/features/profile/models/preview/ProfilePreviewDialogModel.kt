/*
 * Backs a profile preview popup. fetchPerson loads either the current user, by refreshing them, or
 * another member through MembersService, and publishes the result as Compose state. It also starts
 * loading all of that person's supplemental data. fetchPerson and loadSupplementalData each ignore
 * calls made while their own state is Loading. The person's edit action runs clearPreviewFlow,
 * which resets both states to Empty. Factory passes its MembersService to each model it builds.
 */
package com.syrino.android.features.profile.models.preview

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.peopleexplorer.services.MembersService
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.dialogs.compose.BaseComposePopupModel

import kotlinx.coroutines.CompletableDeferred

class ProfilePreviewDialogModel(
    private val membersService: MembersService,
) : BaseComposePopupModel() {

    /**
     * Empty until fetchPerson runs; clearPreviewFlow returns it to Empty.
     */
    var personState by mutableStateOf<PersonState>(PersonState.Empty)

    /**
     * The Empty state's action loads data for the person shown at the moment it is invoked.
     */
    var supplementalDataState by mutableStateOf<SupplementalDataState>(
        SupplementalDataState.Empty { person?.let { loadSupplementalData(it) } }
    )

    val person get() = (personState as? PersonState.Success)?.person

    /**
     * A call made while a load is in flight is dropped.
     */
    fun loadSupplementalData(person: Person) {
        if (supplementalDataState is SupplementalDataState.Loading) return

        supplementalDataState = SupplementalDataState.Loading
        // One fetch covers every kind of supplemental data. Unlike the profile tab, it does not
        // check which person is shown when it finishes.
        person.fetchAllSupplementalData(
            FragmentNavigator.subscriptionHandler,
            {
                supplementalDataState = SupplementalDataState.Success
            },
            {
                // Records the person shown when the error arrives, read from personState; this is
                // null if the preview was cleared meanwhile.
                supplementalDataState = SupplementalDataState.Failure(this.person)
            }
        )
    }

    /**
     * Ends the preview: the person and the supplemental data are let go, so nothing shows until a
     * new fetch.
     */
    fun clearPreviewFlow() {
        personState = PersonState.Empty
        // personState is already Empty here, so this action finds no person until a later fetch
        // succeeds.
        supplementalDataState = SupplementalDataState.Empty { person?.let { loadSupplementalData(it) } }
    }

    suspend fun fetchPerson(memberId: Long) {
        // A second call during a fetch returns at once.
        if (personState is PersonState.Loading) return

        personState = PersonState.Loading
        // Chooses the path by id. With a current user id of 42, fetchPerson(42) refreshes the
        // user, while fetchPerson(7) calls membersService.getMember(7) and wraps the member with
        // Person.create.
        val result: SimpleResult<Person, CommandError> = if (User.current().id == memberId) {
            // The current user is refreshed rather than fetched as a member
            val deferred = CompletableDeferred<SimpleResult<Person, CommandError>>()
            User.current().refresh(
                FragmentNavigator.subscriptionHandler,
                onSuccess = { deferred.complete(SimpleResult.Success(User.current().toPerson())) },
                onError = { deferred.complete(SimpleResult.Failure(it)) },
            )
            // Suspends until refresh calls one of its callbacks.
            deferred.await()
        } else {
            // A failure passes through with the same error, so both branches give one result type.
            when (val memberResult = membersService.getMember(memberId)) {
                is SimpleResult.Success -> SimpleResult.Success(Person.create(memberResult.data))
                is SimpleResult.Failure -> SimpleResult.Failure(memberResult.error)
            }
        }

        when (result) {
            is SimpleResult.Success -> {
                result.data.let {
                    // Started before Success is published, so supplemental state already reads
                    // Loading when the person shows.
                    loadSupplementalData(it)
                    // The edit action (whatever part it targets) ends the preview flow.
                    personState = PersonState.Success(it, { clearPreviewFlow() })
                }
            }
            is SimpleResult.Failure -> {
                personState = PersonState.Error(result.error) { }
            }
        }
    }

    class Factory(
        private val membersService: MembersService
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only this exact class is built; any other class throws.
            if (modelClass == ProfilePreviewDialogModel::class.java) {
                @Suppress("UNCHECKED_CAST")
                return ProfilePreviewDialogModel(
                    membersService
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
        }
    }
}
