/*
 * Routes typed web UI payloads to work posted on the UI thread. Header button data goes to
 * HeaderButtonRunnable, while attribution, confirm dialog and multi-item menu data go to
 * LambdaDispatcher. Each branch casts param, so a mismatched payload throws.
 */
package webhooks

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.data.json.webui.JSHeaderAttributionData
import com.syrino.android.data.json.webui.JSHeaderButtonData
import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.features.webui.WebJSHooks
import app.actions4.LambdaDispatcher

// Applies the web data on the UI thread
class HeaderDataHandler(
@JvmField val hooks : WebJSHooks,
@JvmField val type: Int) : (Any?) -> Unit
{
    override fun invoke(param: Any?)
    {
        when (type)
        {
            // Types 0 and 2 both carry JSHeaderButtonData and differ only in the code passed on: 1
            // here and 0 for type 2.
            0 -> { param as JSHeaderButtonData

                AppUtil.runOnUiThread(
                    HeaderButtonRunnable(hooks, param, 1)) }

            1 -> { param as JSHeaderAttributionData

                // Hooks comes before the data here but after it for codes 25 and 26, so each call
                // keeps its own argument order.
                AppUtil.runOnUiThread(
                    LambdaDispatcher(hooks, param, 24)) }

            2 -> { param as JSHeaderButtonData

                AppUtil.runOnUiThread(
                    HeaderButtonRunnable(hooks, param, 0)) }

            3 -> { param as JSConfirmDialogData

                AppUtil.runOnUiThread(
                    LambdaDispatcher(param, hooks, 25)) }

            else -> { param as JSMultiItemMenuData

                AppUtil.runOnUiThread(
                    LambdaDispatcher(param, hooks, 26)) }
        }
    }
}
