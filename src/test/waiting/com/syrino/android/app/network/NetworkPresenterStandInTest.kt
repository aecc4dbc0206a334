package com.syrino.android.app.network

import android.os.Looper
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.json.space.NetworkData
import com.syrino.stubs.api.ApiStandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * NetworkPresenter against the API stand-in: a paged call, a failing call, and data created
 * through one call read back through another. (Waits in src/test/waiting until NetworkPresenter
 * and its data classes leave pending.txt; then it moves to src/test/java.)
 */
@RunWith(RobolectricTestRunner::class)
class NetworkPresenterStandInTest {

    companion object {
        private lateinit var server: ApiStandIn

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = ApiStandIn.start()
            // CommandExecutor's service is made on first use, so the setting comes first.
            System.setProperty(Config.SERVER_URL_PROPERTY, server.baseUrl())
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            System.clearProperty(Config.SERVER_URL_PROPERTY)
            server.stop()
        }
    }

    /** Runs the main looper until one of the callbacks has been called. */
    private fun <T> awaitCallbacks(call: (MNConsumer<T>, MNConsumer<CommandError>) -> Unit): Pair<T?, CommandError?> {
        var value: T? = null
        var error: CommandError? = null
        var done = false
        call(MNConsumer { value = it; done = true }, MNConsumer { error = it; done = true })
        val deadline = System.currentTimeMillis() + 10_000
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return value to error
    }

    private fun createNetwork(name: String, email: String): NetworkData {
        val body = UserBody("Ada", "Lee", email, "s3cret-Pass", emptyList(), name, null)
        val (network, error) = awaitCallbacks<NetworkData> { ok, fail -> NetworkPresenter.createNetwork(null, body, ok, fail) }
        assertEquals(null, error)
        return network!!
    }

    @Test
    fun pagedCallGetsOnePageAndTheCounts() {
        createNetwork("Alpha Gardeners", "a1@example.org")
        createNetwork("Beta Gardeners", "b1@example.org")
        createNetwork("Gamma Gardeners", "c1@example.org")

        val (page, error) = awaitCallbacks<ListData<NetworkData>> { ok, fail ->
            NetworkPresenter.getNetworks(null, "gardeners", 2, 1, ok, fail)
        }

        assertEquals(null, error)
        assertEquals(1, page!!.size())
        assertEquals(3, page.totalCount)
        assertEquals(1, page.totalCountBefore)
        assertEquals(1, page.totalCountAfter)
    }

    @Test
    fun missingPostReachesTheErrorCallbackWithItsStatus() {
        val (post, error) = awaitCallbacks<com.syrino.android.data.json.PostData> { ok, fail ->
            NetworkPresenter.getPost(null, 424242L, true, ok, fail)
        }

        assertEquals(null, post)
        assertNotNull(error)
        assertEquals(404, error!!.status)
    }

    @Test
    fun networkCreatedThroughThePresenterReadsBackThroughGetNetwork() {
        val created = createNetwork("Readers Circle", "reader@example.org")

        val (read, error) = awaitCallbacks<NetworkData> { ok, fail ->
            NetworkPresenter.getNetwork(null, created.id, false, ok, fail)
        }

        assertEquals(null, error)
        assertEquals(created.id, read!!.id)
        assertEquals(created.name, read.name)
    }
}
