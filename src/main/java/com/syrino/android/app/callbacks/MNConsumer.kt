package com.syrino.android.app.callbacks

/**
 * The app's consumer of values: [MNConsumerBase] (acceptThrows, and accept that catches and reports
 * what it throws) with T declared `in`, so that one consumer of Any? (the dispatcher lambdas that
 * serve several kinds) can be passed wherever a consumer of a narrower type is expected.
 */
fun interface MNConsumer<in T> : MNConsumerBase<@UnsafeVariance T>
