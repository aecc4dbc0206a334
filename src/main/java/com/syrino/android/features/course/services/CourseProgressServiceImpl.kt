/*
 * Turns the callback-based NetworkPresenter.deleteCourseProgress into a suspend call. Whichever
 * callback fires completes a CompletableDeferred, with a success wrapping the response or an error
 * wrapping the CommandError, and the coroutine waits on await until that happens.
 */
package com.syrino.android.features.course.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

/** Course progress through the API; each call waits for its response. */
class CourseProgressServiceImpl : CourseProgressService {

    override suspend fun deleteCourseProgress(courseId: Long): SimpleResult<Any, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<Any, CommandError>>()
        NetworkPresenter.deleteCourseProgress(
            MBApplication.getMainActivity(),
            courseId,
            { result: Any -> deferred.complete(SimpleResult.success(result)) },
            { error: CommandError -> deferred.complete(SimpleResult.error(error)) }
        )
        return deferred.await()
    }
}
