package ar.com.torbenix.jic360

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ar.com.torbenix.jic360.data.LocalRepository
import ar.com.torbenix.jic360.data.WorkOrder
import ar.com.torbenix.jic360.data.WorkOrderChecklistItem
import ar.com.torbenix.jic360.ui.theme.JicWineLight

internal val ModuleInk = Color(0xFF151515)
internal val ModuleMutedInk = Color(0xFF626267)

private fun updateOrderStatusAndNotify(
    repository: LocalRepository,
    order: WorkOrder,
    next: String,
    note: String,
    onDone: () -> Unit,
    refreshCounter: androidx.compose.runtime.MutableIntState
) {
    // The repository write runs before the counter bump so anything recomposing on the new count
    // reads the updated status.
    repository.updateOrderStatus(order.code, next, note, detail = statusDetail(next))
    // Bumping this counter is what makes observers reload from the repository; skipping it leaves
    // the screen showing stale data.
    refreshCounter.intValue = refreshCounter.intValue + 1
    onDone()
}

private fun closeOrderWithConformity(
    repository: LocalRepository,
    order: WorkOrder,
    note: String,
    onDone: () -> Unit,
    refreshCounter: androidx.compose.runtime.MutableIntState
) {
    // Closing always sets the status to "Cerrada" with a fixed conformity detail, unlike the
    // generic status update which derives the detail from the next status.
    repository.updateOrderStatus(
        code = order.code,
        status = "Cerrada",
        note = note,
        detail = "El cliente registró su conformidad con el servicio."
    )
    refreshCounter.intValue = refreshCounter.intValue + 1
    onDone()
}

private fun toggleChecklistItem(checklist: MutableState<List<WorkOrderChecklistItem>>, index: Int, item: WorkOrderChecklistItem) {
    // A new list is assigned instead of mutating in place, so the state sees a different value and
    // recomposes. The index must be within the current list.
    val updated = checklist.value
        .toMutableList()
        .apply { this[index] = item.copy(completed = !item.completed) }
    checklist.value = updated
}

private fun setChecklistItemCompleted(checklist: MutableState<List<WorkOrderChecklistItem>>, index: Int, item: WorkOrderChecklistItem, completed: Boolean) {
    val updated = checklist.value
        .toMutableList()
        .apply { this[index] = item.copy(completed = completed) }
    checklist.value = updated
}

private fun saveChecklistAndNotify(
    repository: LocalRepository,
    order: WorkOrder,
    note: String,
    onDone: () -> Unit,
    checklist: MutableState<List<WorkOrderChecklistItem>>,
    refreshCounter: androidx.compose.runtime.MutableIntState
) {
    repository.saveChecklist(order.code, checklist.value, note)
    refreshCounter.intValue = refreshCounter.intValue + 1
    onDone()
}

private fun updateEvidenceDescription(value: String, evidenceDescription: MutableState<String>) {
    evidenceDescription.value = value
}

private fun addEvidenceAndNotify(
    repository: LocalRepository,
    order: WorkOrder,
    type: String,
    onDone: () -> Unit,
    evidenceDescription: MutableState<String>,
    evidenceUrl: MutableState<String>,
    refreshCounter: androidx.compose.runtime.MutableIntState
) {
    val evidence = repository.addEvidence(order.code, type, evidenceDescription.value, evidenceUrl.value)
    // A null result means the repository accepted nothing; the inputs are kept so the user can
    // retry, and no refresh or callback fires.
    if (evidence == null) return
    // Only the URL is cleared; the description stays so several evidences can share it.
    evidenceUrl.value = ""
    refreshCounter.intValue = refreshCounter.intValue + 1
    onDone()
}

private fun updateMessageDraft(value: String, messageDraft: MutableState<String>) {
    messageDraft.value = value
}

private fun addMessageAndNotify(
    role: UserRole,
    repository: LocalRepository,
    order: WorkOrder,
    authorName: String,
    onDone: () -> Unit,
    messageDraft: MutableState<String>,
    refreshCounter: androidx.compose.runtime.MutableIntState
) {
    // Any role other than EMPLOYEE is recorded as the client author.
    val author = if (role == UserRole.EMPLOYEE) "Técnico" else "Cliente"
    val message = repository.addMessage(order.code, authorName, author, messageDraft.value)
    // On a null result the draft is kept and onDone is not called, so the typed text is not lost.
    if (message == null) return
    messageDraft.value = ""
    refreshCounter.intValue = refreshCounter.intValue + 1
    onDone()
}

@Composable
private fun ModulePageTitle(eyebrow: String, title: String, message: String) {
    Text(
        eyebrow,
        color = JicWineLight,
        fontSize = 10.sp,
        fontWeight = FontWeight.Black,
        letterSpacing = 1.2.sp
    )
    Text(
        title,
        color = ModuleInk,
        fontSize = 25.sp,
        fontWeight = FontWeight.Black,
        lineHeight = 29.sp
    )
    Text(
        message,
        color = ModuleMutedInk,
        fontSize = 12.sp,
        lineHeight = 17.sp
    )
}

@Composable
internal fun ModuleSectionTitle(eyebrow: String, title: String) {
    Text(
        eyebrow,
        color = JicWineLight,
        fontSize = 10.sp,
        fontWeight = FontWeight.Black,
        letterSpacing = 1.1.sp
    )
    Text(
        title,
        modifier = Modifier.padding(bottom = 4.dp),
        color = ModuleInk,
        fontSize = 19.sp,
        fontWeight = FontWeight.Black
    )
}

@Composable
private fun ModuleInfoLine(label: String, value: String, valueColor: Color = ModuleInk, labelColor: Color = ModuleMutedInk) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            label,
            modifier = Modifier.weight(1f),
            color = labelColor,
            fontSize = 12.sp
        )
        Text(
            value,
            color = valueColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
