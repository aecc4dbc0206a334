package com.syrino.android.ui.screens

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.fragments.MBFragment

/**
 * Holds a screen's place with a spinner until its content is ready. Once its view exists it hands
 * itself to the consumer it was created with, which loads the content and puts the real screen in
 * its place.
 */
class PlaceholderFragment : MBFragment() {

    private var started = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            addView(ProgressBar(context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER,
            ))
        }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load starts once per placeholder, not again when its view is recreated.
        if (started) return
        started = true
        (arguments?.getSerializable(ARGUMENT_ON_READY) as? MNConsumer<PlaceholderFragment?>)?.accept(this)
    }

    companion object {
        private const val ARGUMENT_ON_READY = "on_ready"

        @JvmStatic
        fun create(onReady: MNConsumer<in PlaceholderFragment>): PlaceholderFragment = PlaceholderFragment().apply {
            arguments = Bundle().apply { putSerializable(ARGUMENT_ON_READY, onReady) }
        }

        /** A placeholder that shows its spinner until onLoad, given the placeholder, puts the content in place. */
        @JvmStatic
        fun createWithSpinner(onLoad: MNConsumer<in PlaceholderFragment>): PlaceholderFragment = create(onLoad)
    }
}
