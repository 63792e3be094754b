package ar.com.torbenix.jic360

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ar.com.torbenix.jic360.data.LocalRepository
import ar.com.torbenix.jic360.data.WorkOrder

val ModuleInk = Color(0xFF151515)
val ModuleMutedInk = Color(0xFF626267)
val ModuleDivider = Color(0xFFE0E0E0)
private val ModuleSuccess = Color(0xFF16794D)
private val ModuleDarkPanel = Color(0xFF101316)

// Lists the service orders; they are reloaded whenever refreshKey changes.
@Composable
fun JicWorkOrdersScreen(repo: LocalRepository, role: UserRole, refreshKey: Int, onSelect: (WorkOrder) -> Unit) {
    // The list is read only when refreshKey changes, not on every recomposition; to show edits
    // made elsewhere, the caller must bump refreshKey.
    val orders = remember(refreshKey) { repo.getOrders() }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 18.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            // Employees see the technical-work wording, while every other role gets the follow-up
            // wording.
            ModulePageTitle(
                "ÓRDENES DE SERVICIO",
                if (role == UserRole.EMPLOYEE) "Trabajo técnico y trazabilidad" else "Seguimiento de servicios",
                if (role == UserRole.EMPLOYEE) "Agenda, controles, evidencias y comunicación dentro de cada intervención." else "Consultá el avance, las evidencias habilitadas y las novedades de cada intervención."
            )
        }
        // Each row is keyed by order code, so codes must be unique within the list; a duplicate
        // code makes LazyColumn throw. Stable keys keep a row's state attached to its order when
        // the list is reordered.
        items(orders, key = { it.code }) { order -> WorkOrderItem(order, onSelect) }
        item { DisclaimerCard() }
    }
}
