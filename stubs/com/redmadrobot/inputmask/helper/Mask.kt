// Stand-in for com.redmadrobot.inputmask.helper.Mask of redmadrobot's input-mask-android, which no
// registry here serves. It reads the library's mask syntax: inside [] 0 is a required digit, 9 an
// optional digit, A a required letter, a an optional letter, _ a required letter or digit, - an
// optional one, and … repeats the slot before it; characters in {} are fixed and go into the
// extracted value; any other character is fixed and only shown; \ escapes the next character.
package com.redmadrobot.inputmask.helper

import com.redmadrobot.inputmask.model.CaretString

/**
 * Formats typed text by a mask and extracts the value the user entered.
 */
class Mask(format: String) {
    /**
     * The formatted text with its caret, the extracted value, how well the text fitted the mask
     * (characters taken less characters dropped), and whether every required slot was filled.
     */
    data class Result(
        val formattedText: CaretString,
        val extractedValue: String,
        val affinity: Int,
        val complete: Boolean
    )

    private sealed class Element {
        class Slot(val required: Boolean, val accepts: (Char) -> Boolean) : Element()
        class Repeat(val slot: Slot) : Element()
        class Fixed(val char: Char, val extracted: Boolean) : Element()
    }

    private val elements: List<Element> = parse(format)

    fun apply(text: CaretString, autocomplete: Boolean): Result {
        val input = text.string
        val formatted = StringBuilder()
        val extracted = StringBuilder()
        var index = 0
        var affinity = 0
        var caret = -1
        var complete = true

        fun markCaret() {
            if (caret < 0 && index >= text.caretPosition) caret = formatted.length
        }

        loop@ for (element in elements) {
            when (element) {
                is Element.Fixed -> {
                    if (index < input.length) {
                        if (input[index] == element.char) {
                            index++
                            affinity++
                        }
                    } else if (!(autocomplete && text.caretPosition >= input.length)) {
                        break@loop
                    }
                    formatted.append(element.char)
                    if (element.extracted) extracted.append(element.char)
                    markCaret()
                }
                is Element.Slot -> {
                    var taken = false
                    while (index < input.length) {
                        val c = input[index]
                        if (element.accepts(c)) {
                            formatted.append(c)
                            extracted.append(c)
                            index++
                            affinity++
                            taken = true
                            break
                        }
                        if (!element.required) break
                        index++
                        affinity--
                    }
                    markCaret()
                    if (!taken && element.required) {
                        complete = false
                        break@loop
                    }
                }
                is Element.Repeat -> {
                    while (index < input.length) {
                        val c = input[index++]
                        if (element.slot.accepts(c)) {
                            formatted.append(c)
                            extracted.append(c)
                            affinity++
                        } else {
                            affinity--
                        }
                    }
                    markCaret()
                }
            }
        }
        affinity -= input.length - index
        if (caret < 0) caret = formatted.length
        return Result(CaretString(formatted.toString(), caret), extracted.toString(), affinity, complete)
    }

    private companion object {
        fun parse(format: String): List<Element> {
            val elements = ArrayList<Element>()
            var inSlots = false
            var inExtractedFixed = false
            var escaped = false
            for (c in format) {
                if (escaped) {
                    elements.add(Element.Fixed(c, inExtractedFixed))
                    escaped = false
                    continue
                }
                when {
                    c == '\\' -> escaped = true
                    c == '[' && !inExtractedFixed -> inSlots = true
                    c == ']' && inSlots -> inSlots = false
                    c == '{' && !inSlots -> inExtractedFixed = true
                    c == '}' && inExtractedFixed -> inExtractedFixed = false
                    inSlots -> elements.add(slotFor(c, elements))
                    else -> elements.add(Element.Fixed(c, inExtractedFixed))
                }
            }
            return elements
        }

        fun slotFor(c: Char, before: List<Element>): Element = when (c) {
            '0' -> Element.Slot(true, Char::isDigit)
            '9' -> Element.Slot(false, Char::isDigit)
            'A' -> Element.Slot(true, Char::isLetter)
            'a' -> Element.Slot(false, Char::isLetter)
            '_' -> Element.Slot(true, Char::isLetterOrDigit)
            '-' -> Element.Slot(false, Char::isLetterOrDigit)
            '…' -> Element.Repeat(
                (before.lastOrNull() as? Element.Slot)?.let { Element.Slot(false, it.accepts) }
                    ?: throw IllegalArgumentException("… must follow a slot")
            )
            else -> throw IllegalArgumentException("Unknown mask character '$c' inside []")
        }
    }
}
