package ar.com.torbenix.jic360

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ar.com.torbenix.jic360.data.Equipment
import ar.com.torbenix.jic360.data.LocalRepository
import ar.com.torbenix.jic360.data.ReviewRecord
import ar.com.torbenix.jic360.data.WorkOrder

// Detail of one piece of equipment: its work orders and reviews in a scrolling list.
// The filtered lists are recomputed when the equipment code or refreshKey changes.
@Composable
fun JicEquipmentDetailScreen(repo: LocalRepository, role: UserRole, equipment: Equipment, refreshKey: Int, onBack: () -> Unit, onReview: () -> Unit, onOrder: (WorkOrder) -> Unit) {
    // repo.orders is read inside remember, so the list does not follow repository changes on its
    // own; callers bump refreshKey after saving to force a new filter.
    val orders = remember(refreshKey, equipment.code) { repo.orders.filter { it.equipmentCode == equipment.code } }
    val reviews = remember(equipment.code, refreshKey) { repo.reviews.filter { it.equipmentCode == equipment.code } }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 18.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TextButton(onClick = onBack) { Text("Volver") }
                Column(Modifier.weight(1f)) {
                    Text(equipment.code, fontWeight = FontWeight.Bold, color = Color.White)
                    // The role is shown under the code as its enum name, not a translated label.
                    Text(role.name, color = Color(0xFFB9B1A4), fontSize = 13.sp)
                }
                TextButton(onClick = onReview) { Text("Nueva revisión") }
            }
        }
        // Orders come before reviews, each in repository order; no sorting is applied here.
        items(orders) { order ->
            OrderCard(order) { onOrder(order) }
        }
        items(reviews) { review ->
            ReviewListItem(review)
        }
    }
}


@Composable
private fun OrderCard(order: WorkOrder, onOpen: () -> Unit) {
    // The whole order card is the tap target; onOpen passes the order to onOrder.
    DashboardCard(onClick = onOpen) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("Orden ${order.code} · ${order.type.label}", fontWeight = FontWeight.Bold, color = Color.White)
                Text(order.equipmentName, color = Color(0xFFB9B1A4), fontSize = 13.sp)
            }
            StatusPill(order.status.label)
        }
    }
}

@Composable
private fun ReviewListItem(item: ReviewRecord) {
    // Cards with anomalies are highlighted and get an extra red line, so both signals rest on the
    // same flag.
    DashboardCard(highlight = item.hasAnomalies) {
        // take(10) keeps the first ten characters of createdAt, e.g. "2024-05-03T14:20" shows as
        // "2024-05-03"; a shorter string is shown whole.
        Text("${item.equipmentName} · ${item.createdAt.take(10)}", fontWeight = FontWeight.Bold, color = Color.White)
        Text(item.technicianName, color = Color(0xFFB9B1A4), fontSize = 13.sp)
        if (item.hasAnomalies) Text("Anomalías detectadas", color = Color(0xFFFF615C), fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}
