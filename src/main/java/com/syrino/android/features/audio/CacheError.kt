package com.syrino.android.features.audio

/**
 * Sealed class hierarchy for domain-specific cache errors.
 */
sealed class CacheError(message: String) : Throwable(message) {
    
    /**
     * Error during cache file creation.
     */
    data class CreationFailed(
        val errorMessage: String
    ) : CacheError("Failed to create cache file: $errorMessage")
    
    /**
     * Error during cache file deletion.
     */
    data class DeletionFailed(
        val errorMessage: String
    ) : CacheError("Failed to delete cache file: $errorMessage")
    
    /**
     * Error during cache cleanup operations.
     */
    data class CleanupFailed(
        val errorMessage: String
    ) : CacheError("Cache cleanup failed: $errorMessage")
    
    /**
     * Error during file I/O operations.
     */
    data class OperationFailed(
        val errorMessage: String
    ) : CacheError("File operation failed: $errorMessage")
    
    /**
     * Determines if this error is recoverable.
     */
    fun isRecoverable(): Boolean {
        /**
         * Every case returns true. As a when expression over a sealed class, it must cover every
         * subclass, so adding one will not compile until it gets a branch here.
         */
        return when (this) {
            is CreationFailed -> true
            is DeletionFailed -> true
            is CleanupFailed -> true
            is OperationFailed -> true
        }
    }
}
