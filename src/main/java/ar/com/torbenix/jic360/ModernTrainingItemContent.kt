/*
 * Draws one training course from a lazy list as a white card with rounded corners and a border,
 * choosing the course by its list index. It reads the stored progress from the repository, and it
 * passes the same repository and refresh counter into the inner course card.
 */
package ar.com.torbenix.jic360

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.dp

import ar.com.torbenix.jic360.data.LocalRepository
import ar.com.torbenix.jic360.data.TrainingCourse
import ar.com.torbenix.jic360.ui.theme.JicWhite

class ModernTrainingItemContent(
    private val items: List<TrainingCourse>,
    private val repo: LocalRepository,
    private val refresh: MutableIntState,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must be within the bounds of items, or this lookup throws.
        val course = items[index]
        val trainingProgress = repo.getTrainingProgress(course.code, course.progress)
        // Read the refresh counter so the card recomposes when it changes
        refresh.intValue
        Card(
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = JicWhite),
            border = BorderStroke(1.dp, ModuleDivider),
        ) {
            // The inner card gets the same refresh state, so its changes reach this wrapper too.
            ModernTrainingCourseCard(course, trainingProgress, repo, refresh)
        }
    }
}
