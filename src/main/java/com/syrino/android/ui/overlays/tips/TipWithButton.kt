/*
 * Builds a tip dialog from the arguments that create stores, then places its window next to a
 * TipTarget. create puts the title, body, target and theme into the arguments bundle, but keeps
 * the action in a field. onCreateView picks from the target whether the tip sits below or above
 * it, saves that choice under ARG_ARROW_UP and builds the views. onStart runs after the view
 * exists, reads the choice back and sets the window's gravity, width and y offset, while
 * BaseOverlay supplies the undimmed, transparent window.
 */
package com.syrino.android.ui.overlays.tips

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import app.touch.ClickRouter
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.overlays.BaseOverlay

/**
 * A tip that floats next to what it explains: a title, an optional body and a "Got it" button
 * that closes it (and runs the tip's action). It sits below its target, or above it when the
 * target is in the lower half of the screen (then its arrow faces down).
 */
class TipWithButton : BaseOverlay() {

    companion object {
        private const val ARG_TITLE = "tip_title"
        private const val ARG_BODY = "tip_body"
        private const val ARG_TARGET = "tip_target"
        private const val ARG_ARROW_UP = "tip_arrow_facing_up"
        private const val ARG_THEME = "tip_theme"

        @JvmStatic
        @JvmOverloads
        fun create(
            title: MNString,
            body: MNString,
            target: TipTarget,
            theme: ThemeData? = null,
            action: MNAction? = null,
        ): TipWithButton = TipWithButton().apply {
            arguments = bundleOf(
                ARG_TITLE to title,
                ARG_BODY to body,
                ARG_TARGET to target,
                ARG_THEME to theme,
            )
            this.action = action
        }

        @JvmStatic
        fun create(title: MNString, target: TipTarget): TipWithButton = create(title, MNString.EMPTY, target)
    }

    /**
     * Not part of the arguments bundle; only create sets it.
     */
    private var action: MNAction? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val target = getArgumentSafe(ARG_TARGET, null as TipTarget?)
        val screenHeight = resources.displayMetrics.heightPixels
        // A missing target counts as facing up. On a 2000-pixel screen, a target bottom of 900
        // gives true (tip below it), and a bottom of 1200 gives false (tip above it).
        val arrowFacingUp = target == null || target.bottom < screenHeight / 2
        // Stored so that onStart reads the same choice instead of working it out again.
        arguments?.putBoolean(ARG_ARROW_UP, arrowFacingUp)
        val theme = getArgumentSafe(ARG_THEME, null as ThemeData?)
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(android.R.drawable.dialog_holo_light_frame)
            addView(TextView(context).apply { text = getArgumentSafe(ARG_TITLE, MNString.EMPTY).get(context) })
            val body = getArgumentSafe(ARG_BODY, MNString.EMPTY)
            // An empty body, which the two-argument create passes, adds no text view, so the
            // button follows the title directly.
            if (body.isNotEmpty()) addView(TextView(context).apply { text = body.get(context) })
            addView(Button(context).apply {
                setText(R.string.got_it)
                theme?.let { setTextColor(it.linkColor.get(this)) }
                // With no action an empty MNAction is passed, so the button gets a listener either
                // way.
                setOnClickListener(ClickRouter(this@TipWithButton, action ?: MNAction { }, 4))
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
        }
    }

    override fun onStart() {
        super.onStart()
        // Without a target the window keeps the top-start placement that BaseOverlay set in
        // onViewCreated.
        val target = getArgumentSafe(ARG_TARGET, null as TipTarget?) ?: return
        val arrowFacingUp = getArgumentSafe(ARG_ARROW_UP, true)
        dialog?.window?.let { window ->
            window.attributes = window.attributes.apply {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                // As wide as the screen allows: a wrapped width left the "Got it" button no height.
                width = WindowManager.LayoutParams.MATCH_PARENT
                // Below the target the window starts at its bottom edge; above it, 160 dp over the
                // target's top, floored at 0. At density 2 a target top of 1100 gives 1100 − 320 =
                // 780, and a top of 200 gives 0.
                y = if (arrowFacingUp) target.bottom else (target.top - (160 * resources.displayMetrics.density).toInt()).coerceAtLeast(0)
            }
        }
    }
}
