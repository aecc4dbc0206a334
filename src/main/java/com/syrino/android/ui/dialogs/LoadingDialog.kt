/*
 * Keeps at most one full-screen loading dialog on the main activity and remembers it in
 * currentFragment. Each show call builds a fresh LoadingDialogFragment, packs its cancel handler
 * and overlay style into its arguments, closes whichever dialog is tracked, and then shows the new
 * one. The fragment reads those arguments back when its view is built. On back press it runs the
 * handler and closes itself through close.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.setBackgroundColorRes
import timber.log.Timber

object LoadingDialog {

    /**
     * Volatile so that a write from one thread is seen by reads from other threads; the show and
     * close sequences themselves take no lock.
     */
    @Volatile
    private var currentFragment: LoadingDialogFragment? = null

    enum class Style {
        BLACK_OVERLAY, DARK_OVERLAY, TRANSPARENT_OVERLAY
    }

    val instance: LoadingDialogFragment?
        get() = currentFragment

    @JvmStatic
    fun showDark(): Boolean {
        return show(null, Style.DARK_OVERLAY)
    }

    @JvmStatic
    fun showTransparent(): Boolean {
        return show(null, Style.TRANSPARENT_OVERLAY)
    }

    fun showBlack(): Boolean {
        return show(null, Style.BLACK_OVERLAY)
    }

    fun showBlack(onCancel: MNAction?): Boolean {
        return show(onCancel, Style.BLACK_OVERLAY)
    }

    fun showDark(onCancel: MNAction?): Boolean {
        return show(onCancel, Style.DARK_OVERLAY)
    }

    fun showTransparent(onCancel: MNAction?): Boolean {
        return show(onCancel, Style.TRANSPARENT_OVERLAY)
    }

    /**
     * Returns true once the show call returns without throwing. A null onCancel leaves
     * cancel_handler unset, so back press only closes the dialog.
     */
    fun show(onCancel: MNAction?, style: Style): Boolean {
        val fragment = LoadingDialogFragment()
        val arguments = Bundle()
        onCancel?.let {
            arguments.putSerializable("cancel_handler", onCancel)
        }
        arguments.putSerializable("dialog_style", style)
        fragment.arguments = arguments

        val mainActivity = MBApplication.getMainActivity()
        // Dismisses the dialog tracked so far before the new one replaces it in currentFragment.
        close()
        return try {
            currentFragment = fragment
            // If showing fails, the catch clears the reference and returns false.
            currentFragment?.show(mainActivity.supportFragmentManager)
            true
        }
        catch (e: Throwable) {
            Timber.d("Couldn't show loading dialog")
            e.printStackTrace()
            currentFragment = null
            false
        }
    }

    /** Closes the loading dialog that is showing, if any. */
    @JvmStatic
    fun hide() = close()

    /**
     * Clears currentFragment in finally even if dismiss throws, and even when the instance passed
     * is not the one being tracked. With a null instance nothing happens.
     */
    @JvmStatic
    @JvmOverloads
    fun close(instance: LoadingDialogFragment? = currentFragment) {
        instance?.run {
            try {
                dismiss()
            }
            catch (e: Throwable) {
                Timber.w(e)
            }
            finally {
                this@LoadingDialog.currentFragment = null
            }
        }
    }

    class LoadingDialogFragment : MBDialog() {
        private var cancelHandler: MNAction? = null
        private var style = Style.DARK_OVERLAY

        override fun isViewAvailable(): Boolean {
            return view != null
        }

        override fun onBackPressed() {
            cancelHandler?.run()
            close(this)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setStyle(STYLE_NORMAL, R.style.dialog_no_floating_window)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            // Arguments are read here rather than in onCreate. A missing dialog_style falls back
            // to DARK_OVERLAY, which is also the field's own default.
            cancelHandler = getArgumentSafe("cancel_handler", null)
            style = getArgumentSafe("dialog_style", Style.DARK_OVERLAY)

            val root = inflater.inflate(R.layout.loading_dialog, container, false)
            // The inflated layout must contain dialog_root, otherwise this throws.
            val dialogLayout: FrameLayout = root.findViewById(R.id.dialog_root)!!
            // The style picks only the outer overlay colour; the inner dialog_root is always
            // painted day_glass below.
            when (style) {
                Style.BLACK_OVERLAY -> root.setBackgroundColorRes(R.color.black_overlay)
                Style.DARK_OVERLAY -> root.setBackgroundColorRes(R.color.dark_overlay)
                Style.TRANSPARENT_OVERLAY -> root.setBackgroundColorRes(R.color.transparent_overlay)
            }
            ColorPainter.paintBackground(dialogLayout, R.color.day_glass)

            return root
        }
    }
}
