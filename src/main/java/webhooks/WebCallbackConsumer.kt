/*
 * Sends native results back to the page's JavaScript functions, with type choosing both how param
 * is cast and which function gets it. Type 0 links to types 3 and 4: a granted contacts permission
 * starts a fetch whose list and error return through new instances of this class. Types 5 and 7
 * take text gutter models, while 6 and any other type take icon gutter models. Each passes only
 * the click on to a header button handler.
 */
package webhooks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.presenters.utils.PhoneContactsHandler
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import java.io.Serializable
import timber.log.Timber

// Forwards native results back to the web functions
class WebCallbackConsumer(
@JvmField val hooks : WebJSHooks,
@JvmField val type: Int): MNConsumer<Any>, Serializable
{
    override fun acceptThrows(param: Any)
    {
        when (type)
        {
            0 ->
            {
                // param is the result of the contacts permission request made by HooksAction type
                // 1.
                param as Boolean

                if (param)
                {
                    // Success comes back as a contact list through type 3, and failure comes back
                    // as a Throwable through type 4.
                    PhoneContactsHandler.fetchContactMailList(
                        FragmentNavigator.getSubscriptionHandler(),
                        WebCallbackConsumer(hooks, 3),
                        WebCallbackConsumer(hooks, 4)
                    )
                }

                else { hooks.webJsFunctions.resetContactsStatus() }
            }

            1 -> { param as String
                Timber.d("Multi-Item Menu Selection: [$param]")
                hooks.webJsFunctions.multiMenuSelect(param) }


            2 -> { param as Boolean
                Timber.d("Confirmation Dialog Selection: [$param]")
                hooks.webJsFunctions.confirmComplete(param) }


            3 -> { @Suppress("UNCHECKED_CAST") val contacts = param as MutableList<ContactBody>
                hooks.webJsFunctions.getContactsSuccess(contacts) }

            4 -> { param as Throwable
                Timber.w(param)

                // A throwable without a message is reported as an empty string.
                hooks.webJsFunctions.getContactsError(param.message ?: "") }

            // The cast only checks the model type; the model itself is not passed on.
            5 -> { param as TextGutterModel
                hooks.webJsFunctions.handleHeaderButton() }

            6 -> { param as IconGutterModel
                hooks.webJsFunctions.handleHeaderButton() }

            7 -> { param as TextGutterModel
                hooks.webJsFunctions.handleSecondaryHeaderButton() }

            else -> { param as IconGutterModel
                hooks.webJsFunctions.handleSecondaryHeaderButton() }
        }
    }
}
