package com.syrino.android.ui.components.subcomponent

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a sub-component, an item that a component places inside its own layout (such as the
 * items in a title's gutters).
 */
abstract class BaseSubComponentModel<T> : BaseComponentModel<T>()
