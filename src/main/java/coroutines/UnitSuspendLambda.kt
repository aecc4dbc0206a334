package coroutines

/**
 * Suspending action that does nothing.
 */
class UnitSuspendLambda :
    suspend () -> Unit {
    /**
     * Returns at once without suspending, for callers that need a suspend action but nothing to
     * happen.
     */
    override suspend fun invoke() {
    }
}
