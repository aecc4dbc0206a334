/*
 * Handles clicks from the about screen, choosing one of several actions by the actionIndex fixed
 * at construction. Indices 0, 2, 3 and 4 read the fragment's current space to play its header
 * video, send an invite, refresh the space or open its company link. Index 1 and every other index
 * treat the clicked model as a LegacyButtonModel and act only while that button is not busy.
 */
package com.syrino.android.ui.fragments

import app.actions4.LambdaDispatcher
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.LegacyButtonModel
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

class AboutFragmentActionConsumer(
    val fragment : BaseAboutFragment<*>,
    val actionIndex : Int)
    : MNConsumer<Any?>, Serializable
{
    override fun acceptThrows(model: Any?)
    {
        when(actionIndex)
        {
            0 -> {
                Timber.d("Video Link Clicked: %s", fragment.getSpace().headerVideo.url)
                VideoManager.launch(fragment, VideoSource.createFromHeader(fragment.getSpace().headerVideo))
            }
            1 -> {
                // A click model of any other type throws ClassCastException here, and the same
                // holds in the else branch.
                val buttonModel = model as LegacyButtonModel
                if(!buttonModel.isBusy)
                {
                    // The button is marked busy before scrolling, so repeated taps while it stays
                    // busy are ignored.
                    buttonModel.markBusy()
                    fragment.scrollToBottom()
                }
            }
            2 -> {
                LegacyAnalytics.sendEvent("clicked invite button on settings flyout bar", "click", "space",fragment.getSpace().id.toString(),
                    Network.current().id)
                ExternalServiceHelper.invite(OwnableSpace.get(fragment.getSpace().id), RxUtil.getEmptyAction())
            }
            3 -> {
                fragment.getSpace().memberCount
                // The refresh runs in a coroutine on the fragment's lifecycleScope, so it is
                // cancelled when that lifecycle ends.
                fragment.lifecycleScope.launch { fragment.refreshSpace() }
            }
            4 -> {
                Timber.d("Opening Link: %s", fragment.getSpace().companyUrl)
                AppUtil.launchBrowser(fragment.getSpace().companyUrl)
            }
            else -> {
                val buttonModel = model as LegacyButtonModel
                // The dispatcher is built on every click, but it is invoked only when the button
                // is free.
                val action = LambdaDispatcher<Unit>(fragment, buttonModel, 12)

                if(!buttonModel.isBusy)
                {
                    buttonModel.markBusy()
                    action()
                }
            }
        }
    }
}
