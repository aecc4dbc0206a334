package app.containers

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import java.io.Serializable

/**
 * Work to run against the main container shown when it runs, not the one shown when it was
 * queued; null when no container is shown.
 */
fun interface MainContainerHandler : Serializable {
    fun invoke(container: MainContainerFragment?)
}
