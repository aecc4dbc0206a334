/*
 * Hosts a RecyclerView in a bare ComponentActivity, with an adapter from
 * LegacyComponentAdapter.create. Its source has no items yet but reports earlier and later pages
 * and the BOTH strategy. The fetches do nothing, so no callback ever fires and both loaders stay.
 * After the main looper idles, the list's laid-out children must be exactly the two loader rows.
 */
package com.syrino.android.ui.components.recycler

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.InfiniteLoadStrategy
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A list that pages both ways, with too little data to fill the screen, shows both its loader rows. */
@RunWith(RobolectricTestRunner::class)
class LegacyComponentAdapterTest {

    @Test
    fun aShortListThatPagesBothWaysShowsBothLoaders() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Earlier and later pages exist, none has come yet, and fetches stay open.
        val source = object : LegacyIndexablePageableModel<String> {
            override val loadStrategy = InfiniteLoadStrategy.BOTH
            override val count = 0
            override val hasPrevious = true
            override val hasNext = true
            // The source holds no items, so any index lookup throws; with count 0 the adapter must
            // not ask for an item.
            override fun getItem(index: Int) = throw IndexOutOfBoundsException("$index")
            override fun getItemPosition(item: String) = -1
            override fun iterator() = emptyList<String>().iterator()
            override fun fetchPrevious(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) = Unit
            override fun fetchNext(handler: SubscriptionHandler, onSuccess: MNConsumer<Int>, onError: MNConsumer<CommandError>) = Unit
            override fun clear() = Unit
        }
        val handler = object : SubscriptionHandler {
            override val lifecycle: Lifecycle get() = activity.lifecycle
            override fun getViewContext(): Context = activity
            // Subscriptions follow the activity's lifecycle, which setup() has taken to resumed,
            // and the view always reports itself available.
            override fun isViewAvailable() = true
        }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = LegacyComponentAdapter.create(handler, source, LoadingViewHolder(activity))
        activity.setContentView(list)
        ShadowLooper.idleMainLooper()

        // childCount counts only laid-out views, so 2 means both loaders were bound and placed.
        assertEquals(2, list.childCount)
    }
}
