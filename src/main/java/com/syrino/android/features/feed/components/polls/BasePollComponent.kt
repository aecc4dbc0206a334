package com.syrino.android.features.feed.components.polls

import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * The answering part of a poll card (choices, a slider or a scale), inside a PollComposite.
 */
abstract class BasePollComponent<C : BasePollComponent<C, M>, M : PollModel<M, *>>(model: M) : BaseComponent<C, M>(model)
