/*
 * Both tests share one setup, joinGatedBundle. It seeds a network with a host and a member, a
 * space, and a nonpaid bundle that sells that space through a zero-amount one-time plan, then
 * signs the member in and taps Join on the bundle's about page. The gates string is spliced into
 * the bundle's JSON, so each test turns on a different gate: screening questions, or host
 * approval. The setup stores ids in fields, and each test reads them afterwards to query
 * StandInServer directly, so joinGatedBundle must run before they are used.
 */
package com.syrino.android.features.onboarding.internal.screens

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragment
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalOnlyFragment
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragment
import com.syrino.android.features.payments.PaymentSeeds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member joins a nonpaid bundle whose host put a gate before it: the screening questions are
 * answered and sent, or the request to join waits for the host's approval on the membership status.
 */
@RunWith(RobolectricTestRunner::class)
class InternalGatesTest {

    private val host = "host@gates.example.org"
    private val member = "ada@gates.example.org"
    /**
     * These ids stay zero until joinGatedBundle sets them from the seeded objects; JUnit makes a
     * fresh instance for each test, so they never carry over between tests.
     */
    private var networkId = 0L
    private var spaceId = 0L
    private var bundleId = 0L

    /** The member taps Join on the about page of a nonpaid bundle with [gates]. */
    private fun joinGatedBundle(gates: String): FragmentActivity {
        networkId = StandInServer.seedNetwork("Gates Club", host)
        PeopleSeed.addMember(networkId, member, "Ada", "Lane")
        spaceId = ContentSeeds.send(StandInServer.userToken(networkId, host), "POST", "networks/$networkId/spaces", """{"name":"Fern walks"}""").get("id").asLong
        // The gates text is appended after the pricing type's leading comma, so it must begin with
        // a field name, for example "approval_enabled":true.
        bundleId = PaymentSeeds.bundle(networkId, host, "Fern circle", listOf(spaceId),
            """[{"name":"Members","amount":0,"currency":"usd","interval":"one_time","payment_platform":"stripe"}]""",
            ""","pricing_type":"nonpaid",$gates""").get("id").asLong
        val activity = PeopleSeed.startSignedIn(networkId, member)
        val about = PaymentSeeds.openBundleAbout(activity, spaceId, "Fern circle")
        // Waits until Join is both found and enabled; an earlier tap could find nothing to act on.
        AppLaunch.runUntil { AppLaunch.findText(about.view, activity.getString(R.string.join))?.isEnabled == true }
        assertTrue(ViewTaps.tapText(about.view, activity.getString(R.string.join)))
        return activity
    }

    /**
     * The onboarding container's view is searched for the Submit and Got it buttons; it is null
     * while no container is found.
     */
    private fun container(activity: FragmentActivity) = PeopleSeed.find(activity, InternalOnboardingContainerFragment::class.java)?.view

    @Test
    fun theScreeningQuestionsAreAnsweredAndSent() {
        val activity = joinGatedBundle(""""profile_questions_enabled":true,"profile_questions":[{"id":1,"text":"Why join?","required":true}]""")
        AppLaunch.runUntil { PeopleSeed.find(activity, InternalScreeningQuestionsFragment::class.java)?.isResumed == true }
        val questions = PeopleSeed.find(activity, InternalScreeningQuestionsFragment::class.java)!!
        // The required question's label carries a trailing asterisk.
        assertTrue("Why join? *" in ViewTaps.texts(questions.view))

        ViewTaps.type(ViewTaps.all(questions.view).filterIsInstance<EditText>().first(), "To walk among ferns")
        // Submit is looked up again on each try until the typed answer makes it enabled.
        AppLaunch.runUntil { AppLaunch.findText(container(activity), "Submit")?.isEnabled == true }
        assertTrue(ViewTaps.tapText(container(activity), "Submit"))
        val token = StandInServer.userToken(networkId, member)
        // Joining is over when the space reports the member as a member; polling covers the time
        // the submission takes.
        AppLaunch.runUntil { StandInServer.call("GET", "spaces/$spaceId", token).asJsonObject.get("is_member").asBoolean }

        // One question was set, so the single answer is at index 0.
        val answers = StandInServer.call("GET", "bundles/$bundleId/profile_question_answers", token).asJsonObject.getAsJsonArray("items")
        assertEquals("To walk among ferns", answers[0].asJsonObject.get("text").asString)
        assertTrue(StandInServer.call("GET", "spaces/$spaceId", token).asJsonObject.get("is_member").asBoolean)
    }

    @Test
    fun aRequestToJoinWaitsForApprovalOnTheMembershipStatus() {
        val activity = joinGatedBundle(""""approval_enabled":true""")
        AppLaunch.runUntil { PeopleSeed.find(activity, InternalAlertPendingApprovalOnlyFragment::class.java)?.isResumed == true }
        // Dismissing the pending-approval alert leads on to the membership status screen.
        assertTrue(ViewTaps.tapText(container(activity), "Got it"))

        AppLaunch.runUntil { "Wait for approval" in ViewTaps.texts(PeopleSeed.find(activity, InternalMembershipStatusFragment::class.java)?.view) }
        val status = ViewTaps.texts(PeopleSeed.find(activity, InternalMembershipStatusFragment::class.java)!!.view)
        assertTrue(status.toString(), "Request sent" in status && "Wait for approval" in status)
        // While approval is pending, the member is still outside the space.
        assertEquals(false, StandInServer.call("GET", "spaces/$spaceId", StandInServer.userToken(networkId, member)).asJsonObject.get("is_member").asBoolean)
    }
}
