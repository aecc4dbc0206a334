/*
 * Builds the invite QR dialog in code, without a layout file: a vertical column with the space's
 * name, a QR image of the share message and a share button. The model travels in the fragment's
 * arguments as a Serializable, so the dialog must be made through create. The model getter reads
 * the arguments back on each access. encode turns the message into a bitmap with ZXing, and share
 * hands the same text to the system chooser.
 */
package com.syrino.android.features.invite.screens

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.syrino.android.R

/**
 * A dialog with the invite as a QR code: someone nearby scans it to get the invite message (with
 * its link); the share button sends the same message through another app.
 */
class QrCodeDialogFragment : DialogFragment() {

    /**
     * Reads and casts the argument on every access. requireArguments throws if the dialog was not
     * built with create, and the cast throws if the stored value is not a QrCodeViewModel.
     */
    private val model: QrCodeViewModel
        get() = requireArguments().getSerializable(ARGUMENT_MODEL) as QrCodeViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Converts dp to pixels: at density 2.0, 24 dp gives 48 px of padding and 240 dp a 480 px
        // code; toInt drops any fraction.
        val padding = (24 * resources.displayMetrics.density).toInt()
        val codeSize = (240 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                text = model.silo?.name.orEmpty()
                gravity = Gravity.CENTER
            })
            addView(ImageView(context).apply {
                // The code is encoded on the main thread while the view is built. The bitmap is
                // exactly codeSize square, matching the layout params below, so it shows unscaled.
                setImageBitmap(encode(model.shareMessage, codeSize))
            }, LinearLayout.LayoutParams(codeSize, codeSize))
            addView(Button(context).apply {
                setText(R.string.invite_chooser_title)
                setOnClickListener { share() }
            })
        }
    }

    /** Sends the invite message through the app the user picks. */
    private fun share() {
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, model.shareMessage)
            type = "text/plain"
        }, getString(R.string.invite_chooser_title)))
    }

    companion object {
        const val TAG = "QrCodeDialogFragment"
        private const val ARGUMENT_MODEL = "model"

        @JvmStatic
        fun create(model: QrCodeViewModel): QrCodeDialogFragment = QrCodeDialogFragment().apply {
            arguments = Bundle().apply { putSerializable(ARGUMENT_MODEL, model) }
        }

        /** The QR code of [text], [size] pixels square, black on white. */
        private fun encode(text: String, size: Int): Bitmap {
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
            // Fills the pixels row by row: index i maps to column i % size and row i / size, so
            // for size 480, i = 481 is column 1 of row 1.
            val pixels = IntArray(size * size) { i -> if (matrix.get(i % size, i / size)) Color.BLACK else Color.WHITE }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
        }
    }
}
