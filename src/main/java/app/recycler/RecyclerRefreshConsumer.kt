/*
 * Handles a value for a RecyclerComponent by caseIndex: index 1 hides the keyboard for the
 * recycler's root view when given an Int, and every other index takes a CommandError and turns off
 * the refresh indicator.
 */
package app.recycler

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.recycler.RecyclerComponent
import java.io.Serializable

class RecyclerRefreshConsumer(val recycler: RecyclerComponent,val caseIndex: Int) : MNConsumer<Any?>, Serializable {
	override fun acceptThrows(p0: Any?) {
		when (caseIndex) {
			0 -> {
				val e = p0 as CommandError
				recycler.toggleRecyclerRefreshing(false) ;
			}
			1-> {
				val value = p0 as Int
				AppUtil.hideKeyboard(recycler.getRootView()) ;
			}
			else -> {
				val e = p0 as CommandError
				recycler.toggleRecyclerRefreshing(false) ;
			}
		}
	}
}
