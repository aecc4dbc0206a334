package com.syrino.android.features.feed.components.events

import android.content.Context
import android.view.View
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

/** What a view made in code is built with: the context of the component that shows it. */
class ViewFactoryScope(val context: Context)

/**
 * Wraps a view made in code (built by [factory] from this component's view context) as a
 * component, so it can be laid out among the others.
 */
fun <V : View> BaseComponent<*, *>.viewComponent(factory: ViewFactoryScope.() -> V): ViewComponent<V> =
    ViewComponent(ViewFactoryScope(viewContext).factory())
