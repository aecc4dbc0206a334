/*
 * Wraps a loader so that calling it suspends and returns whatever fetchNext returns.
 */
package app.people.fetch

import com.syrino.android.features.peopleexplorer.models.PeopleExplorerLoader

class PeopleFetchLambda(@JvmField val loader: PeopleExplorerLoader) {
    suspend operator fun invoke() = loader.fetchNext()
}
