/*
 * Dispatches a delivered value by the case number fixed at construction. Each case first casts the
 * value to the type it expects, so a value of another type throws ClassCastException. A case may
 * then log the value, close the loading dialog, show an error as a dialog or a toast, open a
 * browser page or start navigation. Case 1 chains further work by handing a SwitchHandler and a
 * new case-3 SwitchConsumer to the installation update.
 */
package app.consumers2

import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.extensions.redact
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import handlers.SwitchHandler
import timber.log.Timber
import java.io.Serializable
import java.net.URISyntaxException

/** Consumer whose behaviour is selected by [caseId]. */
class SwitchConsumer(@JvmField val caseId: Int) : MNConsumer<Any?>, Serializable {

    @Throws(URISyntaxException::class)
    override fun acceptThrows(o: Any?) {
        when (caseId) {
            0 -> {
                //index = 0
                o as CommandError
            }
            1 -> {
                // A non-String value throws here before anything is logged or sent.
                val token = o as String
                // The token is logged only after redact is applied to it.
                Timber.d("FCM Registration Token: ${token.redact()}")
                // The new SwitchConsumer is built with case 3, whose branch below only casts its
                // value to CommandError.
                RegistrationIntentService.updateFCMInstallation(token, SwitchHandler(14), SwitchConsumer(3))
                // Topic subscriptions are requested one per TOPICS entry as soon as the update
                // call returns, without waiting for its outcome.
                for (topic in RegistrationIntentService.TOPICS) FirebaseMessaging.getInstance().subscribeToTopic(topic)
            }
            2 -> {
                o as Exception
                // Only the message is logged; the exception is not rethrown.
                Timber.d("Failed to complete token refresh: ${o.message}")
            }
            3 -> {
                //index = 3
                o as CommandError
            }
            4 -> {
                //index = 4
                o as CommandError
                // Case 4 differs from case 5 only in closing the loading dialog first.
                LoadingDialog.close()
                DialogUtil.showError(o)
            }
            5 -> {
                o as CommandError; DialogUtil.showError(o)
            }
            6 ->{
                //index = 6
                o as CommandError
                LoadingDialog.close()
                // Same as case 4, but the error goes to a toast rather than a dialog.
                ToastUtil.showError(o)
            }
            7 -> {
                //index = 7
                o as CommandError
                DialogUtil.showError(o)
            }
            8 -> {
                //index = 8
                o as CommandError
            }
            9 ->{
                //index = 9
                val e = o as CommandError
                Timber.d(e)
            }
            10 -> {
                //index = 10
                o as CommandError; DialogUtil.showError(o)
            }
            11 -> {
                o as CommandError; Timber.d(o)
            }
            12 -> {
                //index = 12
                o as CommandError
                DialogUtil.showError(o)
            }
            // Cases 13 and 14 only check that the value is an Int.
            13 -> {
                //index = 13
                o as Int
            }
            14 -> {
                //index = 14
                o as Int
            }
            15 -> {
                //index = 15
                o as CommandError
            }
            16 -> {
                //index = 16
                o as ExternalSignedInAsModel
                // Only the model's type is checked; the account management strategy starts
                // whatever the model holds.
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
            // Cases 17 to 19 accept a PriceModel and take no further action.
            17 -> {
                //index = 17
                o as PriceModel
            }
            18 -> {
                //index = 18
                o as PriceModel
            }
            19 -> {
                //index = 19
                o as PriceModel
            }
            20 -> {
                //index = 20
                o as CommandError
                DialogUtil.showError(o)
            }
            21 -> {//index = 21
                o as LegacyButtonModel
                // Cases 21 and 23 both open the help page link read from AppConfig at the time of
                // the call.
                AppUtil.launchBrowser(AppConfig.getHelpPageLink())
            }
            22 -> {
                //index = 22
                o as CommandError
                DialogUtil.showError(o)
            }
            23 -> {
                //index = 23
                o as LegacyButtonModel
                AppUtil.launchBrowser(AppConfig.getHelpPageLink())
            }
            24 -> {
                //index = 24
                o as IconGutterModel
                WebUiNavigator.inNetwork().talriNor().show()
            }
            25 -> {
                //index = 25
                o as CommandError
                // Cases 25 and 26 repeat the steps of cases 4 and 6.
                LoadingDialog.close()
                DialogUtil.showError(o)
            }
            26 -> {
                //index = 26
                o as CommandError
                LoadingDialog.close()
                ToastUtil.showError(o)
            }
            27 -> {
                //index = 27
                o as CommandError
                DialogUtil.showError(o)
            }
            28 -> {
                //index = 28
                o as CommandError
                DialogUtil.showError(o)
            }
            else -> {
                // Any case number not matched above, including negatives and values above 28, must
                // receive a MediaAttachmentModel, or this cast throws.
                o as MediaAttachmentModel
            }
        }
    }
}
