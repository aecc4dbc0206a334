// Stand-in for com.redmadrobot.inputmask.model.CaretString of redmadrobot's input-mask-android,
// which no registry here serves.
package com.redmadrobot.inputmask.model

/**
 * A text with the caret's position in it.
 */
data class CaretString(val string: String, val caretPosition: Int)
