/*
 * Handles results on the plan settings screen, and kind picks the handler. Kinds 0 and 1 take an
 * onboarding result status with an optional command error, and in both a CANCELED status sets
 * shouldExit on the fragment. Only kind 0 acts on ERROR, where it rebuilds the screen. Any other
 * kind handles a link click in a text model and opens a browser page when the link's url matches
 * one of two localized strings.
 */
package app.actions5

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.text.TextModel

import java.io.Serializable

class PlanResultConsumer(private val fragment: SettingsPlanFragment, private val kind: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(p0: Any?, p1: Any?) {
        when (kind) {
            0 -> { val status = p0 as InternalOnboardingResultStatus
                val error = p1 as CommandError?
                when (status) {
                    InternalOnboardingResultStatus.CANCELED -> {
                        fragment.shouldExit = true
                    }
                    InternalOnboardingResultStatus.PLAN_PURCHASED -> Unit
                    InternalOnboardingResultStatus.ERROR -> {
                        // On ERROR the screen is rebuilt in this order: the body components are
                        // cleared, set up again, and then refresh is handed to fragment.post.
                        fragment.clearBodyComponents()
                        fragment.onSetupComponents()
                        fragment.post { fragment.refresh() }
                    }
                    InternalOnboardingResultStatus.COMPLETED -> Unit
                    else -> Unit
                }
            }
            1 -> { val status = p0 as InternalOnboardingResultStatus
                val error = p1 as CommandError?
                when (status) {
                    InternalOnboardingResultStatus.CANCELED -> {
                        fragment.shouldExit = true
                    }
                    InternalOnboardingResultStatus.PLAN_PURCHASED -> Unit
                    else -> Unit
                }
            }
            else -> { val model = p0 as TextModel?
                val info = p1 as LinkInfo
                // The url is compared with resolved string resources, so it must equal one of
                // those localized strings exactly. For example, a url equal to the contact support
                // string opens the help page link, and a url that matches neither string does
                // nothing.
                when (info.url) {
                    fragment.resolveString(R.string.settings_apple_payment_link_instruction) -> AppUtil.launchBrowser(AppConfig.getSubscriptionAppleManageLink())
                    fragment.resolveString(R.string.contact_support) -> AppUtil.launchBrowser(AppConfig.getHelpPageLink())
                }
            }
        }
    }
}
