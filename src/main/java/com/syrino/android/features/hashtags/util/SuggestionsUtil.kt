/*
 * Computes colour spans for an edit text as its content changes, and inserts a chosen hashtag at
 * the cursor. doOnTextChanged sorts each change into paste, cut, delete, full replace or typing
 * and sends it to a helper. The helpers find the surrounding token with findTokenStart and
 * findTokenEnd, whose results are inclusive indices. Each span list holds the token in the base
 * text colour, plus hashtag matches in the network theme's link colour. The edit text's paste and
 * cut flags are cleared here, so the method must be called exactly once per change.
 */
package com.syrino.android.features.hashtags.util

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.views.CustomEditText
import timber.log.Timber

internal object SuggestionsUtil
{
    const val AT_MENTION_COMPLETION_THRESHOLD = 1

    const val AT_MENTION_MAX_KEYWORDS = 3

    const val DELIMITERS = "#@"

    // Returns the base span for the whole token, then at most one link span. The link span always
    // begins at the token start and is as long as the first hashtag match. For example, in "ab cd"
    // with the space as the only break character, position 1 gives start 0 and end 1 + 1 = 2, so
    // the span covers "ab".
    private fun createTokenColorizations(
        position: Int,
        color: MNColor,
        sequence: CharSequence
    ): ArrayList<TextColorizationWrapper>
    {
        val start = findTokenStart(sequence, position)
        val end = findTokenEnd(sequence, position) + 1

        val tokenColorizationList = arrayListOf<TextColorizationWrapper>()

        //Detect hashtags inside the current token.
        val hashtagsMatcher = StringUtil.getHashtagsMatcher(
            sequence.subSequence(start, end).toString()
        )

        tokenColorizationList.add(TextColorizationWrapper(color, start, end))

        if (hashtagsMatcher.find()) {
            tokenColorizationList.add(
                TextColorizationWrapper(
                    Network.current().theme.linkColor,
                    start,
                    start + hashtagsMatcher.group().length
                )
            )
        }

        return tokenColorizationList
    }

    @JvmStatic
    fun addHashtag(hashtag: String, customEditText: CustomEditText)
    {
        customEditText.tokenizer?.let { tokenizer ->
            val tokenStart =
                tokenizer.findTokenStart(customEditText.text, customEditText.selectionStart)
            val tokenEnd = tokenizer.findTokenEnd(customEditText.text, customEditText.selectionStart)
            customEditText.setText(customEditText.text.replace(tokenStart, tokenEnd, hashtag))
            // The selection is set after setText because setting the text moves the cursor.
            customEditText.setSelection(tokenStart + hashtag.length)
            customEditText.appendSpace()
        }
    }

    // Returns the inclusive index of the token's last character. If the start position is itself a
    // break character, it returns that position, so the caller's +1 yields a one-character range.
    private fun findTokenEnd(sequence: CharSequence, position: Int): Int
    {
        if (sequence.isEmpty()) {
            Timber.w("Can't find end of token on an empty character sequence")
            return 0
        }

        var pos = position

        // Out-of-range positions are clamped instead of failing, because callers pass values such
        // as position - 1 and start + count.
        if (pos < 0) {
            Timber.w("Starting scan with negative initial position -- starting from 0")
            pos = 0
        } else if (pos >= sequence.length) {
            Timber.w("Starting scan with pos > size -- starting from end of character sequence")
            pos = sequence.length - 1
        }

        if (StringUtil.isWordBreakCharacter(sequence[pos])) {
            Timber.w("Attempting to find the start of a token when at a character break character")
            return pos
        }

        while (pos < (sequence.length - 1)) {
            if (!StringUtil.isWordBreakCharacter(sequence[pos])) {
                pos++
            } else {
                break
            }
        }

        // The loop stops on the break character that follows the token, so it steps back one
        // place. At the last index of the text, the loop exits on a token character and no step
        // back happens.
        if (StringUtil.isWordBreakCharacter(sequence[pos])) {
            pos--
        }

        return pos
    }

    // Returns the inclusive index of the token's first character, mirroring findTokenEnd but
    // scanning backwards. For example, in "ab cd" with the space as a break, position 4 walks back
    // to the space at 2 and returns 3.
    private fun findTokenStart(sequence: CharSequence, position: Int): Int
    {
        if (sequence.isEmpty()) {
            Timber.w("Can't find start of token on an empty character sequence")
            return 0
        }

        var pos = position.coerceIn(0, sequence.length - 1)

        if (StringUtil.isWordBreakCharacter(sequence[pos])) {
            Timber.w("Attempting to find the start of a token when at a character break character")
            return pos
        }

        while (pos > 0) {
            if (!StringUtil.isWordBreakCharacter(sequence[pos])) {
                pos--
            } else {
                break
            }
        }

        // Index 0 is left as is when it is a token character, because the loop stops there without
        // reaching a break.
        if (StringUtil.isWordBreakCharacter(sequence[pos])) {
            pos++
        }

        return pos
    }

    // Recolours both the token at position and the one before it. After a deletion, start points
    // at the character just after the gap, and the two tokens on either side may have joined or
    // split. At position 0, position - 1 is clamped to 0, so the same token is listed twice.
    private fun colorizeTokensAround(
        position: Int,
        color: MNColor,
        sequence: CharSequence
    ): ArrayList<TextColorizationWrapper>
    {
        if (sequence.isEmpty())
            return arrayListOf()

        val tokenColorizationList = arrayListOf<TextColorizationWrapper>()

        tokenColorizationList.addAll(
            createTokenColorizations(position, color, sequence)
        )//We want to colorize the current and previous tokens

        tokenColorizationList.addAll(
            createTokenColorizations(position - 1, color, sequence)
        )

        return tokenColorizationList
    }

    // Spans from the token containing start to the token containing start + lengthAfter, which is
    // the end of the inserted text. Unlike createTokenColorizations, it adds a link span for every
    // hashtag match, offset by tokenStart into whole-text indices.
    private fun colorizeTextRange(
        sequence: CharSequence,
        start: Int,
        lengthAfter: Int,
        color: MNColor
    ): ArrayList<TextColorizationWrapper>
    {
        val tokenColorizationList = arrayListOf<TextColorizationWrapper>()

        val tokenStart = findTokenStart(sequence, start)
        val tokenEnd = findTokenEnd(sequence, start + lengthAfter) + 1

        tokenColorizationList.add(TextColorizationWrapper(color, tokenStart, tokenEnd))

        val hashtagsMatcher = StringUtil.getHashtagsMatcher(
            sequence.subSequence(tokenStart, tokenEnd).toString()
        )

        while (hashtagsMatcher.find()) {
            tokenColorizationList.add(
                TextColorizationWrapper(
                    Network.current().theme.linkColor,
                    tokenStart + hashtagsMatcher.start(),
                    tokenStart + hashtagsMatcher.end()
                )
            )
        }

        return tokenColorizationList
    }

    @JvmStatic
    fun getDuration(keywords: String): Long = when {
        keywords.isBlank() -> 50
        else -> 300
    }

    // start, before and count follow the TextWatcher convention: at start, before characters were
    // replaced by count new ones.
    fun doOnTextChanged(
        customEditText: CustomEditText,
        text: CharSequence?,
        start: Int,
        before: Int,
        count: Int,
    ): ArrayList<TextColorizationWrapper>
    {
        if (text.isNullOrBlank()) return arrayListOf()

        // Typing several characters at once without a paste counts as typed, just like a single
        // character.
        val typed = (count - before == 1) || (count > 1 &&
            !customEditText.isPasteDetected) // One character added OR more than one character added without pasting
        val deleted = (before - count > 0) &&
            !customEditText.isCutDetected //Any character(s) deleted except when using context-menu cut option
        val replaced = (count == text.length && start == 0) //Entire text replaced

        val color = MNColor.fromColor(customEditText.textColors.defaultColor)

        // Branch order matters. Paste and cut flags win over the counts, deletion wins over typed
        // when both hold, and replaced is checked before typed. So the first character typed into
        // an empty field (start 0, count 1, length 1) is handled as a full replace.
        when {

            // The flag is cleared first so the next change is not also treated as a paste.
            customEditText.isPasteDetected -> {
                customEditText.clearPasteDetected()
                return colorizeTextRange(text, start, count, color)
            }
            customEditText.isCutDetected -> {
                customEditText.clearCutDetected()
                return colorizeTokensAround(start, color, text)
            }
            deleted -> {
                return colorizeTokensAround(start, color, text)
            }
            replaced -> {
                return colorizeTextRange(text, start, count, color)
            }
            typed -> {
                if (text.isEmpty())
                    return arrayListOf()

                val tokenColorizationList = arrayListOf<TextColorizationWrapper>()

                //If a word-breaking character was typed in front of a token,
                //recolorize the token that now starts at the next position.
                if ((start < text.length - 1) &&
                    StringUtil.isWordBreakCharacter(text[start]) &&
                    !StringUtil.isWordBreakCharacter(text[start + 1])
                ) {
                    tokenColorizationList.addAll(
                        createTokenColorizations(start + 1, color, text)
                    )
                }

                //Recolorize the token at the typed position,
                //or the token before it when a word-breaking character was typed.

                val positionToScan = when {
                    StringUtil.isWordBreakCharacter(text[start]) -> start - 1
                    else -> start
                }

                tokenColorizationList.addAll(
                    createTokenColorizations(positionToScan, color, text)
                )

                return tokenColorizationList
            }
            else -> {
                return arrayListOf<TextColorizationWrapper>().toMutableList() as ArrayList<TextColorizationWrapper>
            }
        }
    }
}
