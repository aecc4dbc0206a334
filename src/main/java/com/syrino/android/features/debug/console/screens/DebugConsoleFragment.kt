/*
 * Runs an interactive debug console screen with a title bar and a ConsoleView that fills the body.
 * Tapping the title clears the console, and the two right icons reprint either the full intro or
 * only the prompt. Submitted input lines go to CheckboxSelectionCallback. The DebugConsoleOutput
 * methods colour the text with spans that cover the whole string and then forward it to the
 * console, so they only work once onSetupComponents has created it.
 */
package com.syrino.android.features.debug.console.screens

import android.text.SpannableString
import app.billing.CheckboxSelectionCallback
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.features.debug.console.DebugConsoleOutput
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.ConsoleView

class DebugConsoleFragment : FullComponentFragment(), DebugConsoleOutput, DisableSpaceContext
{
    private val titleModel = TitleModel.createFor(this)
        .setColorStyle(TitleColorStyle.DEFAULT_DEBUG)

    // This is assigned only in onSetupComponents. writeLine, write, clear and writeIntro all
    // dereference it, so calling any of them earlier throws UninitializedPropertyAccessException.
    private lateinit var console: ConsoleView

    override fun writeLine()
    {
        console.writeLine()
    }

    override fun writeLine(message: String, foregroundColor: MNColor, backgroundColor: MNColor)
    {
        console.writeLine(styleLine(message, foregroundColor, backgroundColor))
    }

    override fun write(message: String, foregroundColor: MNColor, backgroundColor: MNColor)
    {
        console.write(styleLine(message, foregroundColor, backgroundColor))
    }

    override fun clear()
    {
        console.clear()
    }

    // Wraps the message in one SpannableString with a foreground span and a background span, both
    // running from 0 to length, so the whole text takes both colours. SPAN_EXCLUSIVE_EXCLUSIVE
    // stops the spans from growing over text that is later inserted at either edge.
    private fun styleLine(message: String, foregroundColor: MNColor, backgroundColor: MNColor): SpannableString
    {
        val spannableString = SpannableString(message)
        spannableString.setSpan(ForegroundColorSpan(foregroundColor.get(this)), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(BackgroundColorSpan(backgroundColor.get(this)), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    // When showColorizedOutput is true, this first prints the intro string, the full version info
    // and a blank line. The prompt string is printed in every case, using write rather than
    // writeLine, so no line break follows it. The console then scrolls to the end.
    internal fun writeIntro(showColorizedOutput: Boolean)
    {
        if (showColorizedOutput)
        {
            val text = R.string.debug_console_intro
            writeLine(resolveString(text), MNColor.white, MNColor.black_alpha0)
            writeLine(AppUtil.getFullVersionInfo(), MNColor.textTertiaryColor, MNColor.black_alpha0)
            writeLine()
        }
        var text = R.string.debug_console_intro_2
        var foregroundColor = MNColor.fromColorRes(R.color.console_prompt)
        var backgroundColor = MNColor.black_alpha0
        write(resolveString(text), foregroundColor, backgroundColor)
        console.scrollToEnd()
    }

    override fun onSetupComponents()
    {
        // The three click lambdas only run on a tap, which comes after console is assigned further
        // down, so they can call clear and writeIntro safely.
        titleModel.setTitle(R.string.debug_console_title) { clear() }
                  .setPrimaryRightIcon(R.drawable.icon_question) { writeIntro(true) }
                  .setSecondaryRightIcon(R.drawable.ic_settings_desired) { writeIntro(false) }
                  .run { TitleComponent(this).attachToFragment(this@DebugConsoleFragment) }

        // The view is built in code and sized to match its parent both ways. Tapping it requests
        // focus, so input can resume after focus has moved elsewhere.
        console = ConsoleView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setInputEnabled(true)
            setEchoEnabled(true)
            setAutoScroll(true)
            // Each submitted line runs as a console command, then a fresh prompt is printed
            // (CheckboxSelectionCallback kind 3).
            setInputHandler { line -> CheckboxSelectionCallback(this@DebugConsoleFragment, this, 3).accept(null, line) }
            setOnClickListener { it.requestFocus() }
        }

        ViewComponent(console)
            .apply { model.setMatchParentHeight() }
            .run { addBodyComponent(this) }

        // This must come after console is assigned, because writeIntro writes to it straight away.
        writeIntro(true)

        console.requestFocus()
    }

    override fun isPopupNavigation(): Boolean = true
}
