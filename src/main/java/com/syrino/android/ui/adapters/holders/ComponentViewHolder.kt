package com.syrino.android.ui.adapters.holders

import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * RecyclerView holder for one component: its item view is the component's root view, so the
 * component must have created its view first.
 */
class ComponentViewHolder<C : BaseComponent<*, *>>(val component: C) : RecyclerView.ViewHolder(component.getRootView())
