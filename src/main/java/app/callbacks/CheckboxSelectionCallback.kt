package app.callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.data.json.LinkData
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Success handler of resolving a web URL through the server: the loading dialog shown for it
 * closes when [closeLoadingDialog] is set, the app link the server returned is opened (clearing
 * the back stack when [closeCurrentFragment] is set), and [consumer] learns whether it was
 * handled.
 */
class CheckboxSelectionCallback(
    val closeLoadingDialog: Boolean,
    val closeCurrentFragment: Boolean,
    val consumer: MNConsumer<Boolean>?
) : MNConsumer<LinkData>, Serializable {
    override fun acceptThrows(linkData: LinkData) {
        if (closeLoadingDialog) {
            LoadingDialog.close()
        }
        val link = UrlUtil.applyScheme(linkData.link)
        DeepLinkManager.handleLink(
            link,
            closeCurrentFragment,
            MNConsumer { result -> MNCallback.safeInvoke(consumer, result.isSuccess) }
        )
    }
}
