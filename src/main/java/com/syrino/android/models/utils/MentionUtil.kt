package com.syrino.android.models.utils

import com.linkedin.android.spyglass.mentions.MentionsEditable
import com.syrino.android.data.models.MemberMention

/**
 * At-mentions in post and comment text: a mention is stored as an anchor to the member's profile
 * link (/networks/{network}/members/{member}) around their name, which the deep-link router opens
 * as their profile.
 */
object MentionUtil {

    private val anchorPattern = Regex("""<a href="/networks/\d+/members/(\d+)">""")

    @JvmStatic
    fun createMentionAnchor(networkId: Long, memberId: Long, fullName: String): String =
        "<a href=\"/networks/$networkId/members/$memberId\">${HtmlUtil.escapeHtml(fullName)}</a>"

    /** The member ids of the anchors in [content], each once, in order. */
    @JvmStatic
    fun findMemberIdsFromMentionAnchors(content: String): List<Long> =
        anchorPattern.findAll(content).mapNotNull { it.groupValues[1].toLongOrNull() }.distinct().toList()

    /** The member ids of the mentions picked in an edit text, each once, in order. */
    @JvmStatic
    fun getMentionMemberIdsFromMentionsText(mentionsText: MentionsEditable): List<Long> =
        mentionsText.mentionSpans
            .sortedBy { mentionsText.getSpanStart(it) }
            .mapNotNull { (it.mention as? MemberMention)?.memberId }
            .distinct()
}
