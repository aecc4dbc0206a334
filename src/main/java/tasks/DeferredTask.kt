package tasks

/** Work posted to run later. */
fun interface DeferredTask {
    fun execute()
}
