/*
 * Draws one training course as a card. The top row holds the code and area, then the title, with
 * an "Obligatoria" badge when the course is mandatory. Below it come the duration, a progress bar,
 * the percentage and, while the course is unfinished, a button. The caller supplies progress; this
 * code does not read it from repo. The repo, course, progress and refresh values are only handed
 * on to the click handler that the button receives. The function extends ColumnScope, so it can
 * only be called inside a Column's content.
 */
package ar.com.torbenix.jic360

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.School
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ar.com.torbenix.jic360.data.LocalRepository
import ar.com.torbenix.jic360.data.TrainingCourse
import ar.com.torbenix.jic360.ui.theme.JicWineLight

@Composable
internal fun ColumnScope.ModernTrainingCourseCard(course: TrainingCourse, progress: Int, repo: LocalRepository, refresh: MutableIntState) {
    Column(Modifier.padding(16.dp)) {
        // With weight(1f), the text column takes whatever width the badge leaves over. A long
        // title therefore wraps instead of pushing the badge out of the row. When there is no
        // badge, the text column fills the row.
        Row(verticalAlignment = Alignment.Top) { Column(Modifier.weight(1f)) { Text(course.code + " · " + course.area, color = JicWineLight, fontSize = 9.sp, fontWeight = FontWeight.Black); Text(course.title, color = ModuleInk, fontSize = 16.sp, fontWeight = FontWeight.Black) }; if (course.mandatory) Surface(shape = RoundedCornerShape(12.dp), color = Color(0xFFF4DDE2)) { Text("Obligatoria", color = JicWineLight, fontSize = 9.sp, fontWeight = FontWeight.Black, modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp)) } }
        Text(course.duration, color = ModuleMutedInk, fontSize = 11.sp, modifier = Modifier.padding(top = 4.dp, bottom = 10.dp))
        // The bar's value comes from TrainingProgressFraction(progress), not from the raw
        // percentage. Clipping with CircleShape rounds both ends of the 7dp bar.
        LinearProgressIndicator(progress = TrainingProgressFraction(progress), modifier = Modifier.fillMaxWidth().height(7.dp).clip(CircleShape), color = JicWineLight, trackColor = Color(0xFFE2E2E2))
        // Shows the integer exactly as passed in, so a progress of 50 prints "Progreso: 50%".
        Text("Progreso: $progress%", color = ModuleMutedInk, fontSize = 11.sp, modifier = Modifier.padding(top = 4.dp))
        // A finished course (100 or more) shows no button.
        if (progress < 100) {
            // Each click adds 25 to the stored progress, capped at 100, and bumps refresh so the
            // card reads it again.
            OutlinedButton(onClick = TrainingProgressIncrement(repo, course, progress, refresh), modifier = Modifier.fillMaxWidth().padding(top = 9.dp), colors = ButtonDefaults.outlinedButtonColors(contentColor = JicWineLight), border = BorderStroke(1.dp, JicWineLight)) { Icon(Icons.Default.School, null, Modifier.size(15.dp)); Spacer(Modifier.width(6.dp)); Text("Ver capacitacion") }
        }
    }
}
