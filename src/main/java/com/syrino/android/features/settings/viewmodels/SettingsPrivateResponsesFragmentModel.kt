/*
 * Holds the state for the settings screen that lists and edits the current user's private
 * custom-field responses. Construction builds a pageable model of those fields, attaches it to the
 * current user and hooks its page loads. After each load, a pending scroll target set through
 * setCustomFieldIdScrollTarget is searched for, then highlighted and scrolled to. Edit taps route
 * by response type to screens opened for a result, and onSave commits the user's changes with a
 * guard against overlapping saves.
 */
package com.syrino.android.features.settings.viewmodels

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.customfields.constants.CustomFieldVisiblityType
import com.syrino.android.features.customfields.constants.ResponseType
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.features.profile.models.CustomFieldsPageableModel
import com.syrino.android.features.profile.screens.LongTextCustomFieldFragment
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel
import com.syrino.android.ui.dialogs.ActionDispatcher
import com.syrino.android.ui.fragments.ActionCallbackDispatcher
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

import kotlinx.coroutines.coroutineScope

@StabilityInferred(parameters = 0)
class SettingsPrivateResponsesFragmentModel : BaseComposeFragmentModel<SettingsPrivateResponsesFragmentModel>() {

	val customFields: CustomFieldsPageableModel
	/**
	 * Starts at the top of the list; onFirstPageLoaded scrolls it when a target field is being
	 * located.
	 */
	val lazyListState = LazyListState(firstVisibleItemIndex = 0, firstVisibleItemScrollOffset = 0)
	val galteTroModel : GalteTroModel<Long, CustomField>

	/**
	 * Request id returned by FragmentNavigator.showFragmentForResult for the last drilldown or
	 * long-text screen opened; only onCustomFieldEdit writes it.
	 */
	var drilldownSelectRequestId: String = ""
		private set

	fun setCustomFieldIdScrollTarget(customFieldId: Long?) {
		// A null id leaves any current target untouched.
		customFieldId ?: return
		// The LOADING state carries both the id and a callback that reruns the search for that
		// same id.
		customFieldScrollTargetState = CustomFieldScrollTargetState.LOADING(
			customFieldId = customFieldId,
			loadCallback = { onFirstPageLoaded(customFieldId) }
		)
	}

	// Highlights the target field and scrolls to it, or towards the end of the list when it is not loaded yet
	private suspend fun onFirstPageLoaded(customFieldId: Long) {
		// This is -1 when the field is not among the items loaded so far.
		val index = customFields.items.indexOfFirst { it.id == customFieldId }
		// Highlighted before scrolling; while more pages remain, the target goes back to LOADING
		// after the scroll.
		customFieldScrollTargetState = CustomFieldScrollTargetState.HIGHLIGHTED(customFieldId)
		if (index >= 0) {
			lazyListState.animateScrollToItem(index)
		} else if (customFields.nextPageLoadStrategy.hasMore) {
			// Example: with 20 items loaded and the field not among them, this scrolls to index 19
			// and the state is set back to LOADING for the next load.
			lazyListState.animateScrollToItem(customFields.items.size - 1)
			// Still pending, so the next page load looks for the field again.
			setCustomFieldIdScrollTarget(customFieldId)
			return
		}
		// Reached when the field was found and scrolled to, or when it is missing and no pages
		// remain; either way the target is cleared, so later page loads stop searching.
		coroutineScope {
			customFieldScrollTargetState = null
		}
	}

	val isSaving: Boolean
		get() = savingState.value
	internal val savingState: MutableState<Boolean> = mutableStateOf(false)

	/**
	 * Null means there is no scroll target; Compose observes changes through the state delegate.
	 */
	var customFieldScrollTargetState: CustomFieldScrollTargetState? by mutableStateOf(null)

	init {
		// The user's own private custom fields, all of them (answered or not), as
		// PrivateResponsesScreen loads them.
		val model = CustomFieldsPageableModel(User.current().id, false, CustomFieldVisiblityType.PRIVATE, false)
		User.current().customFields = model // Set the customFieldModel reference for addAnswerMetadataTo
		customFields = model

		// Runs after each page load; the search resumes only while a LOADING target is pending and
		// at least one item exists.
		model.nextPageLoadStrategy.onPageLoadListener = {
			val target = customFieldScrollTargetState
			if (target is CustomFieldScrollTargetState.LOADING && model.items.isNotEmpty()) {
				onFirstPageLoaded(target.customFieldId)
			}
		}

		galteTroModel = GalteTroModel(
			state = customFields)
	}

	fun onCustomFieldEdit(customField: CustomField) {
		// Example: a DROPDOWN_MULTI_SELECT field opens the drilldown list, while a TAG field only
		// sends a log to the server and leaves drilldownSelectRequestId unchanged.
		when (customField.responseType) {
			ResponseType.SHORT_TEXT,
			ResponseType.TAG,
			ResponseType.BADGE,
			null -> {
				Log.toServer(
					label = Log.Label.UNEXPECTED_FAULT,
					message = "Unexpected edit custom field tap from Private Responses: " +
						"id: ${customField.id}, type: ${customField.responseType}",
				)
			}
			// Nav to drilldown list to select one or more answers
			ResponseType.DROPDOWN_SINGLE_SELECT,
			ResponseType.DROPDOWN_MULTI_SELECT -> {
				drilldownSelectRequestId = FragmentNavigator.showFragmentForResult(
					CustomFieldsDrilldownFragment.createFor(customField))
			}
			// Nav to long text screen for input
			ResponseType.LONG_TEXT -> {
				drilldownSelectRequestId = FragmentNavigator.showFragmentForResult(
					LongTextCustomFieldFragment.createFor(customField))
			}
		}
	}

	fun onSave() {
		// A tap while a save is in flight, with savingState still true, returns without a second
		// commit.
		if (isSaving) return
		savingState.value = true
		val user = User.current()
		// Saved: back, with a toast (ActionDispatcher 2); refused: the error shows (ActionCallbackDispatcher 5).
		@Suppress("UNCHECKED_CAST")
		val onError = ActionCallbackDispatcher(this, 5) as MNConsumer<CommandError>
		user.commitChanges(
			handler = FragmentNavigator.subscriptionHandler,
			onSuccess = ActionDispatcher(this, 2),
			onError = onError
		)
	}

	@StabilityInferred(parameters = 1)
	class Factory : ViewModelProvider.Factory {

		@Suppress("UNCHECKED_CAST")
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			// Matches the exact class only; any other requested class, a subclass included, falls
			// through to the exception.
			if (modelClass == SettingsPrivateResponsesFragmentModel::class.java) {
				return SettingsPrivateResponsesFragmentModel() as T
			}

			throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.simpleName)
		}
	}
}
