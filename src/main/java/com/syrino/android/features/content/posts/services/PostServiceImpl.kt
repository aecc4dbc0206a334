/*
 * Turns the callback-style NetworkPresenter.getPost request into a single suspending call. The
 * success and error callbacks each complete one CompletableDeferred, and the caller gets that
 * value back wrapped in a SimpleResult.
 */
package com.syrino.android.features.content.posts.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PostData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class PostServiceImpl : PostService {
    /**
     * Fetch a post from API
     *
     * @param postId postId of the post to fetch from API
     * @return PostData on successful fetch from API, a CommandError otherwise
     */
    override suspend fun fetchPost(
            postId: Long
    ): SimpleResult<PostData, CommandError> {
        // The deferred connects the two callbacks to the suspended caller. Whichever callback runs
        // first sets the result. A CompletableDeferred ignores any later complete call, so a
        // second callback cannot overwrite the first.
        val deferred =
                CompletableDeferred<SimpleResult<PostData, CommandError>>()
        NetworkPresenter.getPost(
                MBApplication.getMainActivity(),
                postId,
                true,
                { result: PostData ->
                    deferred.complete(
                            SimpleResult.success(
                                    result
                            )
                    )
                },
                { error: CommandError ->
                    deferred.complete(
                            SimpleResult.error(
                                    error
                            )
                    )
                }
        )
        // The caller stays suspended until one of the two callbacks above has run.
        return deferred.await()
    }
}
