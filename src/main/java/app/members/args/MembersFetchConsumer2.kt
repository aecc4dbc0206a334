/*
 * Routes a member fetch callback to the list adapter. Indices 1, 2, 4 and 6 treat the argument as
 * a CommandError and report a failure. Indices 0, 3, 5 and any other value read the items of a
 * ListData and report success. The argument's runtime type must match its index, or the cast
 * throws ClassCastException.
 */
package app.members.args

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.members.screens.SpaceMembersListAdapter

import java.io.Serializable

/**
 * Forwards a member fetch result or error to [screen]; [index] selects the variant.
 */
class MembersFetchConsumer2(val screen: SpaceMembersListAdapter, val index: Int) :
    MNConsumer<Any>, Serializable {
    /**
     * Generic types are erased, so the cast only checks that the value is a ListData, not what
     * type its items are.
     */
    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(listData: Any) {
        when (this.index) {
            0 -> {
                this.screen.onFetchSuccess((listData as ListData<MemberListComponent>).items)
                return
            }
            1 -> {
                this.screen.onFetchFail(listData as CommandError)
                return
            }
            2 -> {
                this.screen.onFetchFail(listData as CommandError)
                return
            }
            3 -> {
                this.screen.onFetchSuccess((listData as ListData<MemberListComponent>).items)
                return
            }
            4 -> {
                this.screen.onFetchFail(listData as CommandError)
                return
            }
            5 -> {
                this.screen.onFetchSuccess((listData as ListData<MemberListComponent>).items)
                return
            }
            6 -> {
                this.screen.onFetchFail(listData as CommandError)
                return
            }
            else -> {
                this.screen.onFetchSuccess((listData as ListData<MemberListComponent>).items)
                return
            }
        }
    }
}
