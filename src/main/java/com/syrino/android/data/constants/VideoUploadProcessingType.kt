/*
 * Lists two in-progress upload states and four separate error kinds.
 */
package com.syrino.android.data.constants

enum class VideoUploadProcessingType {
    UPLOADING,
    PROCESSING,
    PROCESSING_ERROR,
    DEFAULT_ERROR,
    PERMISSION_ERROR,
    CANNOT_FIND_ERROR
}
