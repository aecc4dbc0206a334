package com.syrino.android.features.content.posts.global.data

import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * What the create button can make in a space, grouped into the sections the feature selection
 * screen lists them under (features of one section are declared together).
 */
enum class SelectableFeature(val section: Section, @StringRes private val labelRes: Int) {
    QUICK_POST(Section.POSTS, R.string.create_feature_quick_post),
    ARTICLE(Section.POSTS, R.string.article),
    EVENT(Section.EVENTS, R.string.create_feature_event),
    CHAT(Section.CHAT, R.string.chat),
    QUESTION(Section.POLLS, R.string.question),
    MULTIPLE_CHOICE_POLL(Section.POLLS, R.string.create_feature_multiple_choice_poll),
    HOT_COLD_POLL(Section.POLLS, R.string.create_feature_hot_cold_poll),
    PERCENTAGE_POLL(Section.POLLS, R.string.create_feature_percentage_poll),
    LIVE(Section.LIVE, R.string.create_feature_live);

    val label: MNString get() = MNString.fromStringRes(labelRes)

    /** A group of features; its title heads the group. */
    enum class Section(@StringRes private val titleRes: Int) {
        POSTS(R.string.create_section_posts),
        EVENTS(R.string.create_section_events),
        CHAT(R.string.create_section_chat),
        POLLS(R.string.polls),
        LIVE(R.string.create_section_live);

        val title: MNString get() = MNString.fromStringRes(titleRes)
    }
}
