/*
 * Builds an MNAdapter over a GalteTroProvider whose loadMore answers at once with one item and
 * whose onLoadSuccess clears its more flag. A one-row header is placed before two items, and the
 * test records what the adapter tells its observers. Binding the loader's position starts the load
 * here. The recorded insert and removal, and the final count, show how the adapter moves the
 * loader row when the page arrives and the provider reports no more.
 */
package com.syrino.android.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A paged list with a header: the last page's load tells the list which row it took away. */
// A plain Application: the adapter needs nothing of the app's own.
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class MNAdapterTest {

    private fun row() = object : RecyclerView.ViewHolder(View(RuntimeEnvironment.getApplication())) {}

    @Test
    fun theLoaderRowAfterTheHeaderGoesWhenTheLastPageLoads() {
        val provider = object : GalteTroProvider<List<String>> {
            // Starts true so the loader row exists; the success callback sets it false, which is
            // what removes the loader after the page.
            var more = true
            override fun getViewHolder(): RecyclerView.ViewHolder = row()
            override fun hasMore() = more
            override fun loadMore(onSuccess: MNConsumer<List<String>>, onFailure: MNConsumer<CommandError>) = onSuccess.accept(listOf("c"))
            override fun onLoadSuccess(result: List<String>) { more = false }
            override fun onLoadFailed(failure: CommandError) = Unit
        }
        val adapter = MNAdapter<String, List<String>>(provider)
        adapter.header = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = row()
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            override fun getItemCount() = 1
        }
        adapter.items.addAll(listOf("a", "b"))
        val told = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { told += "inserted $positionStart" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { told += "removed $positionStart" }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { told += "changed $positionStart" }
        })

        // Rows: header 0, a 1, b 2, loader 3. The page adds c at 3; the loader, now at 4, goes.
        adapter.onBindViewHolder(row(), 3)

        assertEquals(listOf("inserted 3", "removed 4"), told)
        // Header plus a, b and c make four rows, with no loader now that hasMore is false.
        assertEquals(4, adapter.itemCount)
    }
}
