/*
 * Caches the text enhancement types in a process-wide singleton. fetchTypes always calls the use
 * case, drops types whose isEmpty is true, stores the rest and passes them on. getOrFetchTypes
 * answers from the cache when it can, and refresh forces a new fetch.
 */
package com.syrino.android.features.textenhancement.data

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.TextEnhancementTypeData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.textenhancement.services.TextEnhancementServiceImpl
import com.syrino.android.features.textenhancement.usecases.GetTextEnhancementTypesImpl

@StabilityInferred(parameters = 0)
object TextEnhancementTypes {

	/**
	 * Null until the first successful fetch; a failed fetch leaves any earlier list in place.
	 */
	private var cachedTypes: ArrayList<TextEnhancementTypeData>? = null

	private val fetchTypesUseCase = GetTextEnhancementTypesImpl(TextEnhancementServiceImpl())

	suspend fun fetchTypes(
		onSuccess: MNConsumer<List<TextEnhancementTypeData>>,
		onError: MNConsumer<CommandError>,
	) {
		when (val result = fetchTypesUseCase()) {
			is SimpleResult.Success -> {
				// Filter out empty types
				val filtered = ArrayList(result.data.filter { !it.isEmpty })
				cachedTypes = filtered
				// The caller receives the same list instance that is cached.
				onSuccess.accept(filtered)
			}

			is SimpleResult.Failure -> onError.accept(result.error)
		}
	}

	suspend fun getOrFetchTypes(
		onSuccess: MNConsumer<List<TextEnhancementTypeData>>,
		onError: MNConsumer<CommandError>,
	) {
		// Any non-null cache counts, an empty list left after filtering included, so no fetch is
		// made then.
		cachedTypes?.let {
			onSuccess.accept(it)
		} ?: fetchTypes(onSuccess, onError)
	}

	suspend fun refresh(
		onSuccess: MNConsumer<List<TextEnhancementTypeData>>,
		onError: MNConsumer<CommandError>,
	) {
		fetchTypes(onSuccess, onError)
	}
}
