package ar.com.torbenix.jic360

import androidx.compose.runtime.MutableIntState
import ar.com.torbenix.jic360.data.LocalRepository
import ar.com.torbenix.jic360.data.TrainingCourse

/** Sube 25% el avance del curso. */
internal class TrainingProgressIncrement(
    private val repo: LocalRepository,
    private val course: TrainingCourse,
    private val progress: Int,
    private val refresh: MutableIntState,
) : Function0<Unit> {
    override fun invoke() {
        // Adds 25 and caps at 100, so 90 becomes 100. The base is the progress captured when this
        // was built, not a fresh read.
        repo.setTrainingProgress(course.code, (progress + 25).coerceAtMost(100))
        // Increasing the counter forces readers of refresh to reload progress after the
        // write.
        writeTrainingRefresh(refresh, readTrainingRefresh(refresh) + 1)
    }
}
