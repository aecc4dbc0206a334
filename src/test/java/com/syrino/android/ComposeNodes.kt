package com.syrino.android

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.text.AnnotatedString

/** What the Compose content under a view (a screen's, a popup's) shows, and a tap on it, as a user sees and taps. */
object ComposeNodes {

    private fun nodes(view: View?): List<SemanticsNode> = when (view) {
        is RootForTest -> view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun text(node: SemanticsNode): String? =
        node.config.getOrElseNullable(SemanticsProperties.Text) { null }?.joinToString(" ") { it.text }

    /** The texts shown under [view], a node at a time (a tappable row's texts merged into one). */
    fun texts(view: View?): List<String> = nodes(view).mapNotNull(::text)

    /** What the nodes under [view] say to accessibility, a node at a time (HTML text, drawn by a view, is described by its text). */
    fun descriptions(view: View?): List<String> =
        nodes(view).mapNotNull { it.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null }?.joinToString(" ") }

    /** Types [text] into the text field tagged [tag] under [view], as the keyboard does (what it held is replaced). */
    fun type(view: View?, tag: String, text: String) {
        fun input(node: SemanticsNode): SemanticsNode? =
            node.takeIf { SemanticsActions.SetText in it.config } ?: node.children.firstNotNullOfOrNull(::input)
        val field = nodes(view).first { it.config.getOrElseNullable(SemanticsProperties.TestTag) { null } == tag }
        input(field)!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /** Types [text] into the [nth] (from 0) text field under [view], one that carries no tag, as the keyboard does. */
    fun typeInField(view: View?, text: String, nth: Int = 0) {
        nodes(view).filter { SemanticsActions.SetText in it.config }[nth].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /** Swipes each sideways list under [view] to its end, as a user's swipe does. */
    fun swipeToEnd(view: View?) = nodes(view)
        .filter { SemanticsProperties.HorizontalScrollAxisRange in it.config && SemanticsActions.ScrollBy in it.config }
        .forEach { it.config[SemanticsActions.ScrollBy].action!!.invoke(10_000f, 0f) }

    /** Taps the first (or the [nth], from 0) tappable node under [view] that shows [shown] (as text, or an icon's description); [action] OnLongClick presses it long. */
    fun click(view: View?, shown: String, nth: Int = 0, action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>> = SemanticsActions.OnClick) {
        val node = nodes(view).filter {
            val said = text(it) ?: it.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null }?.joinToString(" ")
            said?.contains(shown) == true && action in it.config
        }[nth]
        node.config[action].action!!.invoke()
    }

    /** Taps the first tappable node under [view] that shows [shown] as soon as one does (a reload may take it away again). */
    fun clickWhenShown(view: View?, shown: String) = AppLaunch.runUntil {
        nodes(view).firstOrNull { text(it)?.contains(shown) == true && SemanticsActions.OnClick in it.config }
            ?.let { it.config[SemanticsActions.OnClick].action!!.invoke() } != null
    }

    /** Taps the node tagged [tag] under [view] (a bottom tab), or the first tappable node inside it. */
    fun clickTagged(view: View?, tag: String) {
        fun tappable(node: SemanticsNode): SemanticsNode? =
            node.takeIf { SemanticsActions.OnClick in it.config } ?: node.children.firstNotNullOfOrNull(::tappable)
        val tagged = nodes(view).first { it.config.getOrElseNullable(SemanticsProperties.TestTag) { null } == tag }
        tappable(tagged)!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /** Scrolls the first list under [view] to its item [index], as a swipe that brings the item into view. */
    fun scrollTo(view: View?, index: Int) {
        nodes(view).first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
    }
}
