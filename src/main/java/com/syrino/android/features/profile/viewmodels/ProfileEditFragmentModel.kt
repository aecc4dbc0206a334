/*
 * A view model for the profile edit screen that keeps its Compose state: the user form state, the
 * scroll position and the request ids of child screens opened for a result. populateUser moves the
 * state to Loading, optionally refreshes the user, then hands off to a loader that fills in the
 * form. Child screens report back through onAboutMeSuggestionResult, onLocationResult and the
 * custom field handlers, and onSaveProfile commits the edits. Most updates first require a
 * UserState.Success, do nothing otherwise, and replace the whole state with a copy rather than
 * changing it in place.
 */
package com.syrino.android.features.profile.viewmodels

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.mivero.callbacks.MiveRoImagesLoader
import app.callbacks.dispatch.DeferredAction
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestions
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.features.location.screens.LocationDrilldownFragment
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.features.profile.models.GeneratedAboutMeState
import com.syrino.android.features.profile.models.ScrollTargetState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.screens.LongTextCustomFieldFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

class ProfileEditFragmentModel(
    val aboutMeUseCase: GetAboutMeQuestions
) : BaseComposeFragmentModel<ProfileEditFragmentModel>() {

    /**
     * Backed by mutableStateOf so each assignment triggers recomposition, which is why every
     * update assigns a new copy instead of mutating fields.
     */
    private val userStateHolder = mutableStateOf<UserState>(UserState.Empty)
    var userState: UserState by userStateHolder

    /**
     * The ScrollState is held in the model instead of the composable, so the scroll position lasts
     * as long as the model.
     */
    private val scrollStateHolder = mutableStateOf(ScrollState(0))
    val scrollState: ScrollState by scrollStateHolder

    /**
     * Request id of the shown [AboutMeSuggestionFragment], used to match its result.
     */
    var aboutMeQuestionsRequestId = ""
        internal set

    /**
     * Request id of the shown [CustomFieldsDrilldownFragment] or [LongTextCustomFieldFragment], used to match its result.
     */
    var customFieldRequestId = ""
        private set

    /**
     * Request id of the shown [LocationDrilldownFragment], used to match its result.
     */
    var locationRequestId = ""
        internal set

    private val customFieldScrollTargetStateHolder =
        mutableStateOf<CustomFieldScrollTargetState?>(null)
    var customFieldScrollTargetState: CustomFieldScrollTargetState? by
    customFieldScrollTargetStateHolder

    /**
     * Stays null until a suggestion result arrives, then holds the interaction id passed to
     * onAboutMeSuggestionResult.
     */
    internal var aboutMeInteractionId: Long? = null

    /**
     * Runs once per model: it builds a pageable model over the current user's public custom
     * fields, including those without responses and fetching all segments.
     */
    init {
        with(User.current()) {
            val customFields = CustomFieldsPageableModel(
                userId = User.current().id, includeBadges = false,
                customFieldVisiblity = CustomFieldVisiblityType.PUBLIC,
                includeOnlyWithResponses = false,
                fetchAllSegments = true
            )

            // After each page loads, the Success state gets a fresh User.current() so newly loaded
            // fields appear; while the state is Loading or Error, pages load without a UI update.
            customFields.nextPageLoadStrategy.onPageLoadListener = {
                    val currentUserState = userState as? UserState.Success
                    if (currentUserState != null) {
                        userState = currentUserState.copy(user = User.current())
                    }
                }

            // Unqualified this here is the receiver of with, so the model is stored on the user
            // returned by User.current(), not on this view model.
            this.customFields = customFields
        }
    }

    /**
     * This does nothing unless the form is loaded, and it shows Loading in the about-me section
     * while the use case runs.
     */
    internal suspend fun fetchAboutMeQuestions() {
        val currentUserState = userState as? UserState.Success ?: return
        userState = currentUserState.copy(
            aboutMeState = GeneratedAboutMeState.Loading
        )

        val fetchResult = aboutMeUseCase()
        val generatedState = when (fetchResult) {
            is SimpleResult.Success -> {
                // On success the suggestion screen opens at once; the retry below reopens it with
                // the same questions without fetching again.
                aboutMeQuestionsRequestId = FragmentNavigator.showFragmentForResult(
                    AboutMeSuggestionFragment.create(fetchResult.data)
                )

                GeneratedAboutMeState.Success(
                    questions = fetchResult.data,
                    retry = {
                        aboutMeQuestionsRequestId = FragmentNavigator.showFragmentForResult(
                            AboutMeSuggestionFragment.create(fetchResult.data)
                        )
                    }
                )
            }

            is SimpleResult.Failure -> {
                ToastUtil.showError(R.string.unable_to_load_error)
                // The failure state offers this same function as its retry, so a tap starts the
                // whole fetch over.
                GeneratedAboutMeState.Default(
                    getSuggestions = this::fetchAboutMeQuestions
                )
            }
        }

        // The copy is built from the snapshot taken before the suspending call, so any other
        // changes made to userState in the meantime are replaced.
        userState = currentUserState.copy(
            aboutMeState = generatedState
        )
    }

    /**
     * Passed to ScrollTargetState as its callback. Only a custom field target with an id changes
     * anything. For id 42, the state becomes HIGHLIGHTED(42) and, 300 ms later, IDLE(42).
     * coroutineScope makes the caller wait through the delay.
     */
    internal suspend fun onScrolledToTarget() {
        val currentUserState = userState as? UserState.Success ?: return

        val scrollTarget = currentUserState.scrollTargetState?.scrollTarget

        // If we're targeting a custom field, we should highlight the container
        if (scrollTarget is ProfileEditScrollTarget.CustomField && scrollTarget.customFieldId != null) {
            userState = currentUserState.copy(
                scrollTargetState = currentUserState.scrollTargetState?.copy(
                    scrollTarget = scrollTarget.copy(
                        state = CustomFieldScrollTargetState.HIGHLIGHTED(scrollTarget.customFieldId)
                    )
                )
            )

            // Make sure we don't set it back to [IDLE] before recomposing and highlighting
            coroutineScope {
                delay(300)
                userState = currentUserState.copy(
                    scrollTargetState = currentUserState.scrollTargetState?.copy(
                        scrollTarget = scrollTarget.copy(
                            state = CustomFieldScrollTargetState.IDLE(scrollTarget.customFieldId)
                        )
                    )
                )
            }
        }
    }

    /**
     * The text field gets User.current().introductionText, not anything carried by the result; the
     * interaction id is only stored.
     */
    fun onAboutMeSuggestionResult(interactionId: Long) {
        val currentUserState = userState as? UserState.Success ?: return

        with(currentUserState.textFieldValues) {
            aboutMeTextFieldValue.setTextAndPlaceCursorAtEnd(User.current().introductionText)
        }

        aboutMeInteractionId = interactionId

        userState = currentUserState.copy(
            aboutMeState = GeneratedAboutMeState.Complete
        )
    }

    fun onLocationResult(result: LocationData) {
        // The location is saved on the user even when the form is not loaded; only the UI refresh
        // needs a Success state.
        User.current().locationData = result

        val currentUserState = userState as? UserState.Success ?: return
        userState = currentUserState.copy(
            user = User.current(),
            onLocationEdit = { onLocationEditClicked() }
        )
    }

    fun onSaveProfile(fragment: ProfileEditFragment, onComplete: () -> Unit) {
        // The dialog is shown before the commit starts, so it covers the whole request.
        LoadingDialog.showDark()

        // On success the result is posted, onComplete runs and the dialog closes (DeferredAction
        // kind 4). On failure only the dialog is hidden, so the caller stays on the edit screen.
        User.current().commitChanges(
            FragmentNavigator.getSubscriptionHandler(),
            DeferredAction(this, fragment, 4, onComplete),
            { LoadingDialog.hide() }
        )
    }

    /**
     * The guard drops calls while a load is already running, so repeated triggers cannot start
     * parallel loads.
     */
    fun populateUser(refresh: Boolean, scrollTarget: ProfileEditScrollTarget) {
        if (userState is UserState.Loading) return
        userState = UserState.Loading

        // The scroll target is wrapped in mutable state so the loader and the screen share one
        // value that either can replace.
        val scrollTargetState = mutableStateOf(
            ScrollTargetState(
                scrollTarget = scrollTarget,
                onScrolledToTarget = ::onScrolledToTarget
            )
        )

        /**
         * This lambda consolidates the population logic for both refreshed and non-refreshed cases:
         * the user's personal links and custom fields are fetched, then the form shows (ActionInvoker
         * kind 6), or the error with its retry.
         */
        val populateData = { MiveRoImagesLoader(refresh, this, scrollTargetState, scrollTarget).invoke() }

        // Refresh needs to fetch the user again
        if (refresh) {
            // On failure the Error state carries a retry that calls populateUser again with the
            // same arguments; since the state is then no longer Loading, the retry passes the
            // guard.
            User.current().refresh(
                FragmentNavigator.getSubscriptionHandler(),
                onSuccess = { populateData() },
                onError = { userState = UserState.Error(it) { populateUser(refresh, scrollTarget) } }
            )

        } else {
            populateData()
        }
    }

    internal fun onLocationEditClicked() {
        // Each launch overwrites the stored id, so only the most recently opened location screen's
        // result can match.
        locationRequestId = FragmentNavigator.showFragmentForResult(LocationDrilldownFragment())
    }

    /**
     * Only the dropdown and long-text types open an editor; each launch replaces
     * customFieldRequestId.
     */
    internal fun onCustomFieldEditClicked(field: CustomField) {
        when (field.responseType) {
            ResponseType.DROPDOWN_SINGLE_SELECT, ResponseType.DROPDOWN_MULTI_SELECT -> {
                customFieldRequestId = FragmentNavigator.showFragmentForResult(
                    CustomFieldsDrilldownFragment.createFor(field)
                )
            }
            ResponseType.LONG_TEXT -> {
                customFieldRequestId = FragmentNavigator.showFragmentForResult(
                    LongTextCustomFieldFragment.createFor(field)
                )
            }
            // These types have no editor here, so a tap is only reported to the server. Null is
            // listed so that the when covers every case.
            ResponseType.SHORT_TEXT, ResponseType.BADGE, ResponseType.TAG, null -> {
                Log.toServer(
                    Log.Label.UNEXPECTED_FAULT,
                    "Unexpected edit custom field tap from ProfileEdit: id: ${field.id}, type ${field.responseType}"
                )
            }
        }
    }

    internal fun onCustomFieldClearClicked(field: CustomField) {
        // Clearing saves an empty segment list for the field id on the current user; userState is
        // not changed here.
        User.current().setSelectedSegments(field.id, emptyList<Any>())
    }

    /**
     * Builds only ProfileEditFragmentModel with the given use case; any other requested class
     * throws IllegalArgumentException naming that class.
     */
    class Factory(private val aboutMeUseCase: GetAboutMeQuestions) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return when (modelClass) {
                ProfileEditFragmentModel::class.java -> ProfileEditFragmentModel(aboutMeUseCase) as T
                else -> throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.simpleName}")
            }
        }
    }
}
