package Ba

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.legacy.BroadcastUtil
import java.io.Serializable

/**
 * Runs once the server has recorded that the space's table of contents was seen (kind 1): the
 * space's new-coursework flag is cleared, then the coursework change is broadcast.
 */
class TableOfContentsSeenCallback(
    @JvmField val fragment: TableOfContentsFragment,
    @JvmField val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            1 -> {
                val space = fragment.space
                space.courseFeature.clearHasNewCourseworkFlag()
                BroadcastUtil.sendLocalBroadcast("event:data:coursework_activity", Bundle().withSpaceId(space.id))
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
