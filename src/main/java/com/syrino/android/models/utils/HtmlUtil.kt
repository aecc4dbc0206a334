/*
 * Converts text between a bracket-tag markup, markdown-style links, escaped text and HTML, using
 * Jsoup to parse and sanitize and Commons Text to escape. Most functions return an empty string
 * for blank input before doing any work. The shared safelist starts empty and gets its tags in the
 * init block, and the clean step in stripInvalidHtml keeps only those tags.
 */
package com.syrino.android.models.utils

import java.util.regex.Pattern
import org.apache.commons.text.StringEscapeUtils
import org.jsoup.Jsoup
import org.jsoup.safety.Safelist

object HtmlUtil {
    private val safelist = Safelist.none()
    /**
     * Matches [label](target): group 1 is the label, which cannot contain a closing bracket, and
     * group 2 is the target, which cannot contain a closing parenthesis.
     */
    private val markdownLinkPattern = Pattern.compile("\\[([^\\]]*)\\]\\(([^)]*)\\)")

    fun boldText(text: String): String = when {
        text.isBlank() -> ""
        else -> "<strong>$text</strong>"
    }

    @JvmStatic
    fun convertMetaHtml(input: String): String {
        val htmlTextUpdated: String = input
            .replace("[bold]", "<strong>")
            .replace("[/bold]", "</strong>")
            .replace("[italic]", "<i>")
            .replace("[/italic]", "</i>")
            .replace("[strike]", "<del>")
            .replace("[/strike]", "</del>")
            .replace("[br]", "<br/>")

        // Tags are replaced before links, so "[bold][site](x)[/bold]" becomes <strong><a
        // href="x">site</a></strong>.
        return HtmlUtil.convertMarkdownLinks(htmlTextUpdated)
    }

    private fun convertMarkdownLinks(htmlText: String): String {
        val matcher = markdownLinkPattern.matcher(htmlText)
        if (matcher.find()) {
            // $2 and $1 are Matcher group references: the target goes into href and the label
            // becomes the link text.
            val replacement = "<a href=\"$2\">$1</a>"
            return matcher.replaceAll(replacement)
        }
        return htmlText
    }

    @JvmStatic
    fun getBreaks(numberOfBreaks: Int) = "<br/>".repeat(numberOfBreaks)

    @JvmStatic
    fun stripHtml(input: String): String = when {
        input.isBlank() -> ""
        else        -> StringUtil.removeJunk(input.parse().body().text())
    }

    /**
     * Closing li and p tags become breaks before cleaning, so list and paragraph boundaries
     * survive as br tags, which the safelist keeps. The p tags themselves are dropped by clean.
     * After that, newlines are removed, pre becomes tt, and the final regex trims every trailing
     * run of breaks.
     */
    @JvmStatic
    fun stripInvalidHtml(input: String): String = when {
        input.isBlank() -> ""
        else -> StringUtil.removeJunk(
            input.replace("</li>", "<br/>")
                .replace("</p>", "<br/><br/>")
                .replace("<p>", "<p></p>")
                .clean()
                .replace("\n", "")
                .replace("<pre>", "<tt>")
                .replace("</pre>", "</tt>")
                .replace("(^)?(<br\\s*\\/?>\\s*)+$".toRegex(), "")
        )
    }

    fun escapeHtml(text: String): String = when {
        text.isBlank() -> ""
        else -> StringEscapeUtils.escapeHtml4(text)
    }

    /**
     * Parsing decodes the entities. Any tags in the input are dropped, not kept as text.
     */
    fun unescapeHtml(text: String): String = when {
        text.isBlank() -> ""
        else -> text.parse().text()
    }

    fun replaceNewlineWithBreak(input: String): String = when {
        input.isBlank() -> ""
        else -> StringUtil.replaceNewlines(input, "<br/>")
    }

    fun replaceBreakWithNewline(input: String): String = when {
        input.isBlank() -> ""
        else -> input.replace("(<br\\s*/?>\\s*)".toRegex(), "\n")
    }

    private fun String.clean() = Jsoup.clean(this, safelist)
    private fun String.parse() = Jsoup.parse(this)

    /**
     * Runs after the property initializers, so safelist already exists. Links keep only their href
     * attribute.
     */
    init {
        with(safelist) {
            addTags("strong", "em", "br", "a", "b", "pre", "del")
            addAttributes("a", "href")
        }
    }
}
