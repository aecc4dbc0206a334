package com.syrino.android.ui.dialogs.compose

/**
 * The view model of a small dialog; dialogs that keep state of their own extend it.
 */
open class SmallDialogModel : BaseComposePopupModel()
