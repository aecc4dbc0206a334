package com.syrino.android.data.models

import com.syrino.android.data.json.ChoiceData
import java.io.Serializable

/**
 * The choices of a poll in their order, with their tallies.
 */
class ChoicesEntity : Serializable {
    var rawDataList: List<ChoiceData> = emptyList()
        private set

    /**
     * The answers given to all choices together.
     */
    val totalTally: Int get() = rawDataList.sumOf { it.tally }

    fun initialize(choices: List<ChoiceData>) {
        rawDataList = choices.toList()
    }

    /**
     * Puts the choice with the same id in place of the one held; an unknown id changes nothing.
     */
    fun updateChoice(choice: ChoiceData) {
        rawDataList = rawDataList.map { if (it.id == choice.id) choice else it }
    }

    /**
     * The choice's text cut to [SHORT_LENGTH] characters, as tabs show it; blank for an unknown id.
     */
    fun getShortDisplayString(choiceId: String): String {
        val text = rawDataList.firstOrNull { it.id == choiceId }?.text ?: return ""
        return if (text.length <= SHORT_LENGTH) text else text.take(SHORT_LENGTH - 1).trimEnd() + "\u2026"
    }

    companion object {
        const val SHORT_LENGTH = 20
    }
}
