package com.syrino.android.features.payments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment

/** Bundles of a network and what the payment provider reports of a member's subscription, through the stand-in's own calls. */
object PaymentSeeds {

    /** A monthly plan of [amount] cents in the currency [currency], as a host writes it. */
    fun monthly(amount: Int, currency: String = "usd") =
        """{"name":"Monthly","amount":$amount,"currency":"$currency","interval":"month","payment_platform":"stripe"}"""

    /** A bundle of [networkId] that sells access to [productIds], made by its host [hostEmail]; [plans] is a JSON array. */
    fun bundle(networkId: Long, hostEmail: String, name: String, productIds: List<Long>, plans: String, extra: String = ""): JsonObject =
        StandInServer.call("POST", "networks/$networkId/bundles", StandInServer.userToken(networkId, hostEmail),
            """{"name":"$name","pitch":"Everything about $name","product_ids":$productIds,"plans":$plans$extra}""").asJsonObject

    /** The first plan's id of [bundle]. */
    fun firstPlanId(bundle: JsonObject): Long = bundle.getAsJsonObject("plans").getAsJsonArray("items")[0].asJsonObject.get("id").asLong

    /** The payment provider reports [userId]'s subscription to [bundle]'s first plan in [status]. */
    fun report(bundle: JsonObject, userId: Long, status: String) {
        StandInServer.call("POST", "bundles/${bundle.get("id").asLong}/subscriptions", null,
            """{"user_id":$userId,"plan_id":${firstPlanId(bundle)},"status":"$status"}""")
    }

    /**
     * A member outside [spaceId] opens it (its About page, as the drawer opens a space) and taps the
     * card of the bundle [bundleName] that sells it: the bundle's about page.
     */
    fun openBundleAbout(activity: FragmentActivity, spaceId: Long, bundleName: String): InternalPlanAboutFragment {
        MBApplication.navigationBus.send(NavigateToSpace(spaceId))
        fun aboutPage() = PeopleSeed.find(activity, AboutSolmeBexFragment::class.java)?.view
        AppLaunch.runUntil { AppLaunch.findText(aboutPage(), bundleName) != null }
        check(ViewTaps.tapText(aboutPage(), bundleName)) { "the About page offers $bundleName" }
        AppLaunch.runUntil { PeopleSeed.find(activity, InternalPlanAboutFragment::class.java)?.isResumed == true }
        return checkNotNull(PeopleSeed.find(activity, InternalPlanAboutFragment::class.java))
    }

    /** The text view inside [root] whose text contains [text] (a plan's row, a price), null while none does. */
    fun textContaining(root: View?, text: String): TextView? = when {
        root is TextView && text in root.text.toString() -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { textContaining(root.getChildAt(it), text) }
        else -> null
    }
}
