/*
 * Adapts one result or error into the shape a downstream consumer expects, with caseIndex, fixed
 * at construction, choosing a branch of acceptThrows. Each branch first casts result to the type
 * that case expects. It may then log, close the loading dialog or reset deep link state, and
 * finally passes the value or a part of it to consumer. A result of the wrong type for the chosen
 * case throws ClassCastException before consumer is reached. Being Serializable, an instance
 * carries only the case number and the consumer.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MaintenanceMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.extensions.empty
import com.syrino.android.features.ai.json.response.AiChatTextData
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber
import java.io.Serializable

/**
 * Forwards a result or error to [consumer]; [caseIndex] selects how the value is unwrapped first.
 */
class CallbackRouter(
    val caseIndex: Int,
    val consumer: MNConsumer<Any?>?
) : MNConsumer<Any?>, Serializable {

    /**
     * Cases 0 through 7 pass a CommandError straight through; fn!! throws NullPointerException
     * when consumer is null, while the safeInvoke branches hand the nullable fn to MNCallback as
     * it is.
     */
    override fun acceptThrows(result: Any?) {
        val fn = consumer
        when (caseIndex) {
            0 -> {
                val v = result as CommandError
                fn!!.accept(v)
            }

            1 -> {
                val v = result as CommandError
                fn!!.accept(v)
            }

            2 -> {
                val v = result as CommandError
                fn!!.accept(v)
            }

            3 -> {
                val v = result as CommandError
                fn!!.accept(v)
            }

            4 -> {
                val v = result as CommandError
                fn!!.accept(v)
            }

            5 -> {
                val v = result as CommandError
                fn!!.accept(v)
            }

            6 -> {
                val v = result as CommandError
                fn!!.accept(v)
            }

            7 -> {
                val v = result as CommandError
                fn!!.accept(v)
            }

            // Cases 8 to 10 forward the file only when the optional holds a value and isImage is
            // true; an empty optional or a non-image file ends the call with nothing delivered.
            8 -> {
                val v = result as MNOptional<LocalFileInfo>
                v.value?.takeIf(LocalFileInfo::isImage)?.let { MNCallback.safeInvoke(fn, it) }
            }

            9 -> {
                val v = result as MNOptional<LocalFileInfo>
                v.value?.takeIf(LocalFileInfo::isImage)?.let { MNCallback.safeInvoke(fn, it) }
            }

            10 -> {
                val v = result as MNOptional<LocalFileInfo>
                v.value?.takeIf(LocalFileInfo::isImage)?.let { MNCallback.safeInvoke(fn, it) }
            }

            // Case 11 skips the image test, and fn?.accept also makes it do nothing when consumer
            // is null.
            11 -> {
                val v = result as MNOptional<LocalFileInfo>
                v.value?.let { fn?.accept(it) }
            }

            12 -> MNCallback.safeInvoke(fn, result as CommandError)
            // Cases 13 to 16 log the upload outcome before delivering; the failure cases include
            // the error's message at warning level.
            13 -> {
                val v = result as AssetData
                Timber.d("Asset URL Upload Success!")
                MNCallback.safeInvoke(fn, v)
            }

            14 -> {
                val v = result as CommandError
                Timber.w("Asset URL Failure: %s", v.message)
                MNCallback.safeInvoke(fn, v)
            }

            15 -> {
                val v = result as AssetData
                Timber.d("Base64 Image Upload Success!")
                MNCallback.safeInvoke(fn, v)
            }

            16 -> {
                val v = result as CommandError
                Timber.w("Base64 Image Upload Failure: %s", v.message)
                MNCallback.safeInvoke(fn, v)
            }

            // Deep link state is set to READY before the error is wrapped in
            // DeepLinkResult.endpointError, so the state already reads READY when consumer
            // receives the result.
            17 -> {
                val v = result as CommandError
                Timber.e("Deep Link Endpoint Failed: " + v.message)
                DeepLinkManager.updateState(DeepLinkState.READY)
                MNCallback.safeInvoke(fn, DeepLinkResult.endpointError(v))
            }

            // The loading dialog is closed before the error is delivered, so the consumer runs
            // with the dialog already closed.
            18 -> {
                val v = result as CommandError
                LoadingDialog.close()
                MNCallback.safeInvoke(fn, v)
            }

            19 -> {
                val v = result as CommandError
                LoadingDialog.close()
                MNCallback.safeInvoke(fn, v)
            }

            20 -> {
                val v = result as ListData<*>
                fn!!.accept(v)
            }

            // Only the text of the chat reply is passed on, not the whole AiChatTextData.
            21 -> {
                val v = result as AiChatTextData
                fn!!.accept(v.text)
            }

            22 -> {
                val v = result as AiChatTextData
                fn!!.accept(v.text)
            }

            // Case 23 yields the first item of the list, or a new ConversationData when the list
            // has no items; for a page of three conversations the consumer gets items[0], and a
            // null first item is passed on as null.
            23 -> {
                val v = result as ListData<*>
                fn!!.accept(
                    if (v.items.isEmpty()) ConversationData() else v.items[0] as ConversationData?
                )
            }

            24 -> {
                val v = result as ListData<*>
                fn!!.accept(v)
            }

            25 -> {
                val v = result as ListData<*>
                fn!!.accept(v)
            }

            // Cases 26 and the default pass only the items list, while cases 20, 24 and 25 pass
            // the whole ListData.
            26 -> {
                val v = result as ListData<*>
                fn!!.accept(v.items)
            }

            27 -> {
                val v = result as MaintenanceMessageData
                fn!!.accept(v.message)
            }

            // Case 28 ignores result entirely and always sends String.empty().
            28 -> fn!!.accept(String.empty())
            else -> {
                // Any caseIndex outside 0 to 28, negatives included, lands here and must receive a
                // ListData.
                val v = result as ListData<*>
                fn!!.accept(v.items)
            }
        }
    }
}
