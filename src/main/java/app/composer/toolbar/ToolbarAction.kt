/*
 * Runs one of several composer toolbar actions, picked by mode, when the MNAction is invoked. The
 * odd modes 1, 3, 5 and 7 first run the model's remove-attachment action, if one is set, then
 * follow the steps of the even mode just below them. Where a handler is created, the odd mode
 * gives it a different mode number. Modes 0 and 1 show the media chooser, and modes 4 and 5 the
 * image chooser, each with a ComposerToolbarHandler. Modes 2 and 3 start a GET_CONTENT activity
 * whose result goes to ActivityResultHandler, modes 6 and 7 open the GIF picker, and any other
 * mode hides the hashtag coachmark.
 */
package app.composer.toolbar

import android.content.Intent
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.extensions.visible
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * ToolbarClickListener builds modes 0 to 7 and passes them to checkAttachmentAssociatedToDraft;
 * ToolbarLazyValue builds mode 8 as the hashtag tip's button action.
 */
class ToolbarAction : MNAction, Serializable
{
    val mode: Int
    // The component's model supplies the remove-attachment action, the analytics context and the
    // draft key.
    val component: ComposerToolbarComponent

    constructor(component: ComposerToolbarComponent, mode: Int)
    {
        this.mode = mode
        this.component = component
    }

    // No exception from the chooser, dialog, activity start or popup calls is caught here, so each
    // one reaches the caller.
    @Throws(Throwable::class)
    override fun runThrows()
    {
        when (this.mode) {
            0 -> {
                // The wildcard MIME type lets the chooser offer every file type.
                val mimetypes = arrayOf("*/*")
                DialogUtil.showMediaChooserDialog(
                    mimetypes,
                    ComposerToolbarHandler(
                        this.component,
                        2
                    )
                )
                AppUtil.hideKeyboard()
            }
            1 -> {
                // The action is nullable; when it is null this step is skipped and the chooser
                // still opens.
                val actionOnRemoveAttachment: MNAction? = this.component.getModel().getOnRemoveAttachment()
                actionOnRemoveAttachment?.run()
                val mimetypes = arrayOf("*/*")
                DialogUtil.showMediaChooserDialog(
                    mimetypes,
                    ComposerToolbarHandler(
                        this.component,
                        3
                    )
                )
                AppUtil.hideKeyboard()
            }
            2 -> {
                // GET_CONTENT with CATEGORY_OPENABLE limits the picker to content that can be
                // opened as a stream.
                val intent = Intent("android.intent.action.GET_CONTENT")
                intent.addCategory("android.intent.category.OPENABLE")
                intent.setType("*/*")
                // Each launch gets a fresh request code, and ActivityResultHandler compares
                // against it to tell this launch's result from others.
                val requestCode = IdFactory.generateActivityResultRequestCode()
                val dialog = FullScreenContainerDialog.getInstance()

                // Without a dialog instance, no handler is registered and no activity is started,
                // so the action ends with no effect.
                if (dialog != null) {
                    // The handler is registered before the activity starts, and its mode 0
                    // forwards the picked file to the model's onFilePicked.
                    dialog.setActivityResultHandler(ActivityResultHandler(requestCode, dialog, this.component, 0))
                    dialog.startActivityForResult(intent, requestCode)
                }
            }
            3 -> {
                val actionOnRemoveAttachment: MNAction? = this.component.getModel().getOnRemoveAttachment()
                actionOnRemoveAttachment?.run()
                val intent = Intent("android.intent.action.GET_CONTENT")
                intent.addCategory("android.intent.category.OPENABLE")
                intent.setType("*/*")
                val requestCode = IdFactory.generateActivityResultRequestCode()
                val dialog = FullScreenContainerDialog.getInstance()

                if (dialog != null) {
                    // The handler's mode 1 runs the same steps as mode 0.
                    dialog.setActivityResultHandler(ActivityResultHandler(requestCode, dialog, this.component, 1))
                    dialog.startActivityForResult(intent, requestCode)
                }
            }
            4 -> {
                DialogUtil.showImageChooserDialog(
                    ComposerToolbarHandler(
                        this.component,
                        0
                    )
                )
                AppUtil.hideKeyboard()
            }
            5 -> {
                val actionOnRemoveAttachment: MNAction? = this.component.getModel().getOnRemoveAttachment()
                actionOnRemoveAttachment?.run()
                DialogUtil.showImageChooserDialog(
                    ComposerToolbarHandler(
                        this.component,
                        1
                    )
                )
                AppUtil.hideKeyboard()
            }
            6 -> {
                // The open is reported to analytics with the model's screen name before the popup
                // is created.
                LegacyAnalytics.sendEvent(
                    "open gif_picker",
                    "click",
                    "gif_picker",
                    this.component.getModel().getAnalyticsContext().screenName
                )
                // The popup is tied to the current draft through the model's draft repository key.
                val gifPickerPopup = GifPickerPopup.create(this.component.getModel().getDraftRepositoryKey(),
                    this.component.getModel().getAnalyticsContext())
                gifPickerPopup.show()
            }
            7 -> {
                val actionOnRemoveAttachment: MNAction? = this.component.getModel()
                    .getOnRemoveAttachment()
                actionOnRemoveAttachment?.run()
                LegacyAnalytics.sendEvent(
                    "open gif_picker",
                    "click",
                    "gif_picker",
                    this.component.getModel().getAnalyticsContext().screenName
                )
                val gifPickerPopup = GifPickerPopup.create(this.component.getModel().getDraftRepositoryKey(),
                    this.component.getModel().getAnalyticsContext())
                gifPickerPopup.show()
            }
            else -> this.component.getBinding().hashtagButtonCoachmark.visible(false)
        }
    }

}
