package app.actions5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.webui.WebUiNavigator
import java.io.Serializable

/**
 * Click handler of the about page's group-management row (kind 1): opens the member settings web
 * page of the captured [space].
 */
class GroupManagementClickHandler(@JvmField val kind: Int, @JvmField val space: OwnableSpace) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(model: Any?) {
        when (kind) {
            1 -> WebUiNavigator.inSpace(space).memberSettings().show()
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
