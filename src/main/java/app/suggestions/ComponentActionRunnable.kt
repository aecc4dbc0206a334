package app.suggestions

/**
 * Work a suggestion component queues to run later, once its view is bound.
 */
fun interface ComponentActionRunnable : Runnable
