/*
 * Calls NetworkPresenter's callback-based methods directly, without starting the app.
 * awaitCallbacks turns each call into a value and error pair. It pumps the main looper until
 * either callback has run or ten seconds have passed. The tests cover a paged search over three
 * created networks, a 404 for a post that was never created, and a network created and then read
 * back by its id.
 */
package com.syrino.android.app.network

import android.os.Looper
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.body.UserBody
import com.syrino.android.data.models.MarketingInfo
import com.syrino.android.models.utils.FixedSizeHashMap
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * NetworkPresenter against the API stand-in: a paged call, a failing call, and data created
 * through one call read back through another.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkPresenterStandInTest {

    @Before
    fun useStandIn() {
        // Reading the lazy property starts the server and sets the server URL property before any
        // presenter call is made.
        StandInServer.server
    }

    /** Runs the main looper until one of the callbacks has been called. */
    private fun <T> awaitCallbacks(call: (MNConsumer<T>, MNConsumer<CommandError>) -> Unit): Pair<T?, CommandError?> {
        var value: T? = null
        var error: CommandError? = null
        var done = false
        // Both callbacks set the same done flag, so whichever fires first ends the wait below.
        call(MNConsumer { value = it; done = true }, MNConsumer { error = it; done = true })
        val deadline = System.currentTimeMillis() + 10_000
        // Idles the main looper on each pass so callbacks posted to it get run; the short sleep
        // keeps the loop from spinning while a response is still on its way.
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // If neither callback ran before the deadline, both halves are null, so callers see a
        // timeout as no value and no error.
        return value to error
    }

    private fun createNetwork(name: String, email: String): NetworkData {
        val user = ExternalUserCredentials().apply {
            firstName = "Ada"; lastName = "Lee"; this.email = email; setPassword("s3cret-Pass", "s3cret-Pass")
        }
        // No UTM history yet (MainActivity's start loads it from the preferences).
        MarketingInfo.getInstance().utmHistory = FixedSizeHashMap<Any?, Any?>()
        val body = UserBody.create(user, ExternalNetworkRegistration().setName(name))
        // A null first argument is passed to createNetwork, as in every presenter call in this
        // class.
        val (network, error) = awaitCallbacks<NetworkData> { ok, fail -> NetworkPresenter.createNetwork(null, body, ok, fail) }
        assertEquals(null, error)
        // The double-bang throws when the call timed out, since then neither a network nor an
        // error was set.
        return network!!
    }

    @Test
    fun pagedCallGetsOnePageAndTheCounts() {
        createNetwork("Alpha Gardeners", "a1@example.org")
        createNetwork("Beta Gardeners", "b1@example.org")
        createNetwork("Gamma Gardeners", "c1@example.org")

        // All three names contain "gardeners". With one network per page, page 2 has one before it
        // and one after it, which matches the size 1 and the counts 3, 1 and 1 asserted below.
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
        // Asks for a post id that no test here creates, so the server answers with an error
        // status.
        val (post, error) = awaitCallbacks<com.syrino.android.data.json.PostData> { ok, fail ->
            NetworkPresenter.getPost(null, 424242L, true, ok, fail)
        }

        assertEquals(null, post)
        assertNotNull(error)
        // The HTTP status reaches the error callback through CommandError.status.
        assertEquals(404, error!!.status)
    }

    @Test
    fun networkCreatedThroughThePresenterReadsBackThroughGetNetwork() {
        val created = createNetwork("Readers Circle", "reader@example.org")

        val (read, error) = awaitCallbacks<NetworkData> { ok, fail ->
            NetworkPresenter.getNetwork(null, created.id, false, ok, fail)
        }

        assertEquals(null, error)
        // Compares id and name from the separate GET, so the network is known to be stored on the
        // server, not only echoed back by the create call.
        assertEquals(created.id, read!!.id)
        assertEquals(created.name, read.name)
    }
}
