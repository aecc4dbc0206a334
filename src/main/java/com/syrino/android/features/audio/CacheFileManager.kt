package com.syrino.android.features.audio

import android.content.Context
import java.io.File
import timber.log.Timber

/**
 * Manages cache files stored in per-type subdirectories of the app cache directory.
 */
internal object CacheFileManager {

    /**
     * Gets the cache subdirectory for audio files.
     * 
     * @param context Android context for cache directory access
     * @param subdirectory The subdirectory name
     * @return The cache subdirectory File
     */
    fun getCacheSubdir(context: Context, subdirectory: String): File {
        // Only builds the path. The directory is not created here, and the name is not checked.
        return File(context.cacheDir, subdirectory)
    }

    /**
     * Creates a cache file in the specified subdirectory.
     * 
     * Checks cache size before creating new files.
     * If the cache exceeds the threshold, older files are automatically cleaned up.
     * 
     * @param context Android context for cache directory access
     * @param cacheType The type of cache to use
     * @param prefix File prefix for identification
     * @param extension File extension including dot
     * @return The created cache file
     * @throws CacheError.CreationFailed if file creation fails
     * @throws IllegalArgumentException if prefix is blank or extension doesn't start with dot
     */
    @Throws(CacheError.CreationFailed::class)
    fun createCacheFile(
        context: Context,
        cacheType: CacheType,
        prefix: String,
        extension: String
    ): File {
        // These checks run before the try block, so their IllegalArgumentException reaches the
        // caller unwrapped.
        require(prefix.isNotBlank()) { "Prefix cannot be blank" }
        require(extension.startsWith(".")) { "Extension must start with dot" }

        // Any exception in this block is rethrown as a new CreationFailed. That includes the
        // CreationFailed thrown below, whose message ends up nested inside the new one.
        return try {
            // Check cache size and cleanup if over threshold
            checkAndCleanupIfNeeded(context, cacheType)
            
            val cacheDir = getCacheSubdir(context, cacheType.subdirectory)
            
            // Ensure cache directory exists
            if (!cacheDir.exists()) {
                val created = cacheDir.mkdirs()
                if (!created) {
                    Timber.e("CacheFileManager: Failed to create cache directory: ${cacheDir.path}")
                    throw CacheError.CreationFailed("Failed to create cache directory: ${cacheDir.path}")
                }
            } else if (!cacheDir.isDirectory) {
                Timber.e("CacheFileManager: Failed to create cache directory: ${cacheDir.path}")
                throw CacheError.CreationFailed("Failed to create cache directory: ${cacheDir.path}")
            }

            val timestamp = System.currentTimeMillis()
            // For example, prefix "rec", timestamp 1234 and ".m4a" give "rec-1234.m4a". Two calls
            // with the same prefix in the same millisecond give the same name.
            val fileName = "$prefix-$timestamp$extension"
            val file = File(cacheDir, fileName)

            Timber.d("CacheFileManager: Created cache file: ${file.absolutePath}")
            // Only a path is returned. Nothing is written to disk here.
            file
        } catch (e: Exception) {
            Timber.e(e, "CacheFileManager: Exception creating cache file")
            throw CacheError.CreationFailed("Failed to create cache file: ${e.message}")
        }
    }

    /**
     * Deletes a cache file safely.
     * Non-throwing operation that returns success status.
     * 
     * @param file The file to delete
     * @return true if file was deleted successfully or didn't exist, false on error
     */
    fun deleteFile(file: File): Boolean {
        return try {
            // A directory at this path is left alone and still reported as true.
            if (file.exists() && file.isFile) {
                file.delete()
            } else {
                true // Consider non-existent files as successfully "deleted"
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Cleans up expired cache files based on age.
     * Deletes all files older than maxAgeMs.
     * 
     * @param context Android context for cache directory access
     * @param cacheType The type of cache to clean up
     * @param maxAgeMs Maximum age in milliseconds (default: cacheType.maxFileAgeMs)
     * @return Number of files deleted
     * @throws IllegalArgumentException if maxAgeMs is negative
     */
    fun cleanupOldFiles(
        context: Context,
        cacheType: CacheType,
        maxAgeMs: Long = cacheType.maxFileAgeMs
    ): Int {
        require(maxAgeMs >= 0) { "maxAgeMs must be non-negative" }

        return try {
            val cacheDir = getCacheSubdir(context, cacheType.subdirectory)
            
            if (!cacheDir.exists()) {
                return 0 // No cache directory exists, nothing to clean
            }

            var deletedCount = 0

            // Only top-level files are checked, and subdirectories are skipped. A null listing
            // means nothing is deleted.
            cacheDir.listFiles()?.forEach { file ->
                if (file.isFile) {
                    val fileAge = System.currentTimeMillis() - file.lastModified()
                    // The age must be strictly greater than maxAgeMs. With 0, every file modified
                    // before now is deleted. Failed deletes are not counted.
                    if (fileAge > maxAgeMs) {
                        if (file.delete()) {
                            deletedCount++
                            Timber.d("CacheFileManager: Deleted expired file: ${file.name}")
                        }
                    }
                }
            }

            if (deletedCount > 0) {
                Timber.i("CacheFileManager: Cleaned up $deletedCount expired files from ${cacheType.name} cache")
            }

            deletedCount
        } catch (e: Exception) {
            Timber.e(e, "CacheFileManager: Error during cleanup")
            // Errors are swallowed, so 0 can mean either that nothing expired or that cleanup
            // failed.
            0 // Don't throw exception, just log and return 0
        }
    }

    /**
     * Gets the current cache size in bytes.
     * Sums the size of all files in the specified cache directory.
     *
     * @param context Android context for cache directory access
     * @param cacheType The type of cache to measure
     * @return Total cache size in bytes (0 if directory doesn't exist or on error)
     */
    fun getCacheSize(context: Context, cacheType: CacheType): Long {
        return try {
            val cacheDir = getCacheSubdir(context, cacheType.subdirectory)
            if (!cacheDir.exists()) {
                return 0L
            }
            // listFiles() returns null on an I/O error or when the path is not a directory, and
            // that is reported as 0.
            cacheDir.listFiles()?.filter { it.isFile }?.sumOf { it.length() } ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Checks cache size and cleans up if over threshold.
     * Called before creating new files to prevent unlimited cache growth.
     *
     * @param context Android context for cache directory access
     * @param cacheType The type of cache to check
     */
    fun checkAndCleanupIfNeeded(context: Context, cacheType: CacheType) {
        try {
            val currentSize = getCacheSize(context, cacheType)
            val threshold = cacheType.cleanupThresholdBytes

            // Cleanup starts only when size is strictly above the threshold. It then trims down to
            // cleanupTargetBytes rather than to the threshold.
            if (currentSize > threshold) {
                Timber.d("CacheFileManager: Cache ${cacheType.name} over threshold " +
                    "(${currentSize / (1024 * 1024)}MB > ${threshold / (1024 * 1024)}MB), cleaning up")
                val targetSize = cacheType.cleanupTargetBytes
                cleanupToSize(context, cacheType, targetSize)
            }
        } catch (e: Exception) {
            Timber.e(e, "CacheFileManager: Error checking cache size")
            // Don't throw, just log
        }
    }

    /**
     * Cleans up cache files until size is under target.
     * Deletes oldest files first.
     *
     * @param context Android context for cache directory access
     * @param cacheType The type of cache to clean
     * @param targetSizeBytes Target size in bytes after cleanup
     * @return Number of files deleted
     */
    fun cleanupToSize(
        context: Context,
        cacheType: CacheType,
        targetSizeBytes: Long
    ): Int {
        return try {
            val cacheDir = getCacheSubdir(context, cacheType.subdirectory)
            if (!cacheDir.exists()) return 0

            var deletedCount = 0

            // Pair files with their sizes, sorted by last modified (oldest first)
            val filesToDelete = cacheDir.listFiles()
                ?.filter { it.isFile }
                ?.map { it to it.length() }
                ?.sortedBy { it.first.lastModified() }
                ?: return 0

            var remainingSize = filesToDelete.sumOf { it.second }

            for ((file, fileSize) in filesToDelete) {
                // For example, files of 3, 2 and 4 MB (oldest first) total 9 MB. With a 5 MB
                // target, the 3 MB and 2 MB files are deleted, leaving 4 MB.
                if (remainingSize <= targetSizeBytes) break

                // A failed delete leaves remainingSize unchanged, and the loop moves on to the
                // next newer file.
                if (file.delete()) {
                    remainingSize -= fileSize
                    deletedCount++
                    Timber.d("CacheFileManager: Deleted file for size cleanup: ${file.name} (${fileSize / 1024}KB)")
                }
            }

            if (deletedCount > 0) {
                Timber.i("CacheFileManager: Size cleanup completed - deleted $deletedCount files, " +
                    "new size: ${remainingSize / (1024 * 1024)}MB")
            }

            deletedCount
        } catch (e: Exception) {
            Timber.e(e, "CacheFileManager: Error during size cleanup")
            0
        }
    }
}
