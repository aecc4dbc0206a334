package com.syrino.android.features.media.attachments

/**
 * Something shown attached to a post, comment, draft or chat message: an image, a video, a file,
 * an embedded link, audio, or nothing ([EmptyAttachment]).
 */
abstract class BaseAttachment
