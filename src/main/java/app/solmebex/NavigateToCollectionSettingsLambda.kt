/*
 * Suspending call that sends one navigation command on the fragment's navigation bus, targeting
 * the fragment's collection and carrying two callback wrappers built around the same action.
 */
package app.solmebex

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.commands.NavigateToCollectionSettings
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment

import app.billing.MultiActionConsumer
import app.callback.CallbackAction

class NavigateToCollectionSettingsLambda(private val fragment: SolmeBexCollectionFragment, private val action: MNAction) {
    suspend operator fun invoke(){
        fragment.navigationBus.send(NavigateToCollectionSettings(fragment.solmeBexCollection, CallbackAction(4, action), MultiActionConsumer(11, action)))
    }
}
