/*
 * Delegates to the list model's fetchNext and returns its result unchanged.
 */
package app.badges.coroutines

import com.syrino.android.features.badges.viewmodels.BadgeListFragmentModel

suspend fun BadgeListFetchNextCoroutine(model: BadgeListFragmentModel) = model.fetchNext()
