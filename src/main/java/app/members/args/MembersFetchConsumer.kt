/*
 * Routes a fetch result to the list adapter, and the kind fixed at construction decides how the
 * untyped data is read. Kinds 0, 1, 3, 5, 7, 9, 11 and 14 expect a ListData and pass its items to
 * onFetchSuccess. Kinds 2, 4, 6, 8, 10, 12 and 13, and every other value including negative ones,
 * expect a CommandError and call onFetchFail.
 */
package app.members.args

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.members.screens.GeneralMembersListAdapter
import java.io.Serializable

class MembersFetchConsumer(
    private val presenter: GeneralMembersListAdapter,
    private val kind: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(data: Any) {
        when (kind) {
            0 -> {
                // Data that is not a ListData throws ClassCastException here, before the adapter
                // is called.
                val listData = data as ListData<*>
                presenter.onFetchSuccess(listData.items)
            }
            1 -> {
                val listData = data as ListData<*>
                presenter.onFetchSuccess(listData.items)
            }
            2 -> {
                // The error object is passed on unchanged, and anything that is not a CommandError
                // throws at the cast.
                presenter.onFetchFail(data as CommandError)
            }
            3 -> {
                val listData = data as ListData<*>
                presenter.onFetchSuccess(listData.items)
            }
            4 -> {
                presenter.onFetchFail(data as CommandError)
            }
            5 -> {
                val listData = data as ListData<*>
                presenter.onFetchSuccess(listData.items)
            }
            6 -> {
                presenter.onFetchFail(data as CommandError)
            }
            7 -> {
                val listData = data as ListData<*>
                presenter.onFetchSuccess(listData.items)
            }
            8 -> {
                presenter.onFetchFail(data as CommandError)
            }
            9 -> {
                val listData = data as ListData<*>
                presenter.onFetchSuccess(listData.items)
            }
            10 -> {
                presenter.onFetchFail(data as CommandError)
            }
            11 -> {
                val listData = data as ListData<*>
                presenter.onFetchSuccess(listData.items)
            }
            12 -> {
                presenter.onFetchFail(data as CommandError)
            }
            13 -> {
                presenter.onFetchFail(data as CommandError)
            }
            14 -> {
                val listData = data as ListData<*>
                presenter.onFetchSuccess(listData.items)
            }
            else -> {
                // Any kind above 14 also lands here, so a new success kind needs its own branch
                // above; otherwise a ListData that reaches this line throws at the cast.
                presenter.onFetchFail(data as CommandError)
            }
        }
    }
}
