/*
 * Supplies the data types and the dark-themed pieces for a service management module. It has a
 * bundle of lists for active, planned and financial work, session and sync-state types, section
 * enums, a bottom navigation bar, a status top bar and one card for each kind of entry. The bars
 * hold no state: the caller keeps the selected section and the refreshing flag and passes
 * callbacks that change them. Most cards go through DarkCard for the charcoal shell and 16 dp
 * padding, while the equipment and customer cards are white. The item functions fit LazyColumn's
 * items(count, key, contentType, itemContent) form: content looks up the entry by index, and keys
 * come from the index alone.
 */
package ar.com.torbenix.jic360

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ar.com.torbenix.jic360.data.Equipment
import ar.com.torbenix.jic360.data.WorkOrder
import ar.com.torbenix.jic360.ui.theme.JicCharcoal
import ar.com.torbenix.jic360.ui.theme.JicGrey
import ar.com.torbenix.jic360.ui.theme.JicInk
import ar.com.torbenix.jic360.ui.theme.JicOutline
import ar.com.torbenix.jic360.ui.theme.JicWhite
import ar.com.torbenix.jic360.ui.theme.JicWine
import ar.com.torbenix.jic360.ui.theme.JicWineLight

/** What a caller hands ServiceManagementScreen; each section filters it by the session's role. */
data class ServiceManagementData(
    val activeServices: List<ActiveService> = emptyList(),
    val execution: List<ActiveService> = emptyList(),
    val planning: List<PendingService> = emptyList(),
    val workOrders: List<WorkOrder> = emptyList(),
    val equipment: List<Equipment> = emptyList(),
    val quotes: List<FinancialDocument> = emptyList(),
    val invoices: List<FinancialDocument> = emptyList(),
    val customers: List<Customer> = emptyList(),
)

/** A service in course; progress is a percentage. */
data class ActiveService(
    val workOrder: String,
    val asset: String,
    val system: String,
    val progress: Int,
    val assignedEmployeeCode: String = "",
    val foremanCode: String = "",
)

data class PendingService(val title: String, val detail: String)

/**
 * Amount and status are kept as display strings and printed as given.
 */
data class FinancialDocument(val code: String, val customer: String, val amount: String, val status: String)

/**
 * The customer item shows priority as a plain number, and nothing here sorts by it.
 */
data class Customer(val code: String, val name: String, val priority: Int)

data class UserSession(val role: UserRole, val profileCode: String)

/**
 * Each state carries the text that the top bar prints when no refresh is running.
 */
enum class OperationalRepositoryState(val label: String) {
    SYNCED("Sincronizado"),
    PENDING("Pendiente de sincronización"),
    OFFLINE("Sin conexión"),
}

enum class ModuleSection { CALENDAR, ACTIVE, PLANNING, EQUIPMENT, FINANCE, CUSTOMERS }

enum class ForemanTab { EXECUTION, PLANNING }

/**
 * Draws one item per entry in items, where each pair is a section with its label and icon. The
 * highlight follows selected, and the bar keeps no state of its own, so the caller must update
 * selected from onSelect for a tap to show.
 */
@Composable
internal fun EmployeeBottomNavigation(
    selected: ModuleSection,
    onSelect: (ModuleSection) -> Unit,
    items: List<Pair<ModuleSection, Pair<String, ImageVector>>>,
) {
    NavigationBar(containerColor = JicCharcoal) {
        items.forEach { (section, entry) ->
            NavigationBarItem(
                selected = section == selected,
                onClick = { onSelect(section) },
                icon = { Icon(entry.second, null) },
                label = { Text(entry.first, fontSize = 9.sp, fontWeight = FontWeight.Black) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = JicWhite,
                    selectedTextColor = JicWhite,
                    indicatorColor = JicWineLight,
                    unselectedIconColor = JicGrey,
                    unselectedTextColor = JicGrey,
                ),
            )
        }
    }
}

/**
 * While isRefreshing is true, the subtitle reads "Actualizando…" and the refresh button is
 * disabled, so repeated taps can't start another refresh until the caller clears the flag.
 */
@Composable
internal fun OperationalPreviewTopBar(
    roleLabel: String,
    state: OperationalRepositoryState,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(roleLabel, color = JicWhite, fontSize = 16.sp, fontWeight = FontWeight.Black)
            Text(if (isRefreshing) "Actualizando…" else state.label, color = JicGrey, fontSize = 11.sp)
        }
        IconButton(onClick = onRefresh, enabled = !isRefreshing) {
            Icon(Icons.Default.Refresh, "Actualizar", tint = JicWhite)
        }
    }
}

/**
 * Shared charcoal shell that stacks every child inside a padded Column.
 */
@Composable
private fun DarkCard(content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(containerColor = JicCharcoal),
        border = BorderStroke(1.dp, JicOutline),
    ) { Column(Modifier.padding(16.dp)) { content() } }
}

@Composable
internal fun ActiveServiceTile(service: ActiveService) {
    DarkCard {
        Text(service.workOrder, color = JicWineLight, fontSize = 10.sp, fontWeight = FontWeight.Black)
        Text(service.system, color = JicWhite, fontSize = 16.sp, fontWeight = FontWeight.Black)
        Text(service.asset, color = JicGrey, fontSize = 12.sp)
        Spacer(Modifier.height(8.dp))
        // progress is a percentage and is divided by 100 for the indicator, so 45 becomes 0.45;
        // the text below shows the raw number.
        LinearProgressIndicator(progress = { service.progress / 100f }, modifier = Modifier.fillMaxWidth(), color = JicWine, trackColor = JicOutline)
        Text("${service.progress}%", color = JicWhite, fontSize = 10.sp, fontWeight = FontWeight.Black)
    }
}

@Composable
internal fun PlanningRow(pending: PendingService) {
    DarkCard {
        Text(pending.title, color = JicWhite, fontSize = 14.sp, fontWeight = FontWeight.Black)
        Text(pending.detail, color = JicGrey, fontSize = 12.sp)
    }
}

@Composable
internal fun SectionTitle(title: String) {
    Text(title, color = JicWineLight, fontSize = 16.sp, fontWeight = FontWeight.Black, modifier = Modifier.padding(top = 8.dp))
}

@Composable
internal fun LiveQuoteAccessCard() {
    DarkCard {
        Text("COTIZADOR EN VIVO", color = JicWineLight, fontSize = 9.sp, fontWeight = FontWeight.Black)
        Text("Cada presupuesto aceptado pasa a factura.", color = JicWhite, fontSize = 12.sp)
    }
}

/**
 * As a RowScope extension it can only be placed inside a Row, where weight(1f) gives each KPI an
 * equal share, so three KPIs take a third each.
 */
@Composable
internal fun RowScope.FinanceKpi(label: String, value: String, caption: String) {
    Column(Modifier.weight(1f)) {
        DarkCard {
            Text(label, color = JicWineLight, fontSize = 9.sp, fontWeight = FontWeight.Black)
            Text(value, color = JicWhite, fontSize = 22.sp, fontWeight = FontWeight.Black)
            Text(caption, color = JicGrey, fontSize = 9.sp)
        }
    }
}

@Composable
private fun FinancialDocumentRow(document: FinancialDocument) {
    DarkCard {
        Row {
            // weight(1f) lets the code take the free width, which pushes the status to the right
            // edge.
            Text(document.code, color = JicWineLight, fontSize = 10.sp, fontWeight = FontWeight.Black, modifier = Modifier.weight(1f))
            Text(document.status, color = JicGrey, fontSize = 10.sp)
        }
        Text(document.customer, color = JicWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Text(document.amount, color = JicWhite, fontSize = 12.sp)
    }
}

/**
 * Keys come from the position, not from the equipment itself, so index 3 gives "equipment_3"; the
 * different prefixes keep equipment, quote and invoice keys apart when they share one list.
 */
internal fun equipmentKey(index: Int): Any = "equipment_$index"

internal fun equipmentContentType(index: Int): Any = "equipment"

/**
 * The index must lie within the list. The card body is the same EquipmentCardContent used
 * elsewhere, here in a card with 4 dp corners.
 */
internal fun equipmentItemContent(equipment: List<Equipment>): @Composable LazyItemScope.(Int) -> Unit = { index ->
    Card(
        shape = RoundedCornerShape(4.dp),
        colors = CardDefaults.cardColors(containerColor = JicWhite),
        content = EquipmentCardContent(equipment[index]),
    )
}

internal fun quoteKey(index: Int): Any = "quote_$index"

/**
 * Quotes and invoices share one content type, so the list may reuse a row composed for one kind to
 * show the other.
 */
internal fun quoteContentType(index: Int): Any = "financial_document"

internal fun quoteItemContent(quotes: List<FinancialDocument>): @Composable LazyItemScope.(Int) -> Unit = { FinancialDocumentRow(quotes[it]) }

internal fun invoiceKey(index: Int): Any = "invoice_$index"

internal fun invoiceContentType(index: Int): Any = "financial_document"

internal fun invoiceItemContent(invoices: List<FinancialDocument>): @Composable LazyItemScope.(Int) -> Unit = { FinancialDocumentRow(invoices[it]) }

/**
 * The name takes the free width and the priority sits at the end, 8 dp after it.
 */
internal fun customerProspectItemContent(customers: List<Customer>): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val customer = customers[index]
    Card(shape = RoundedCornerShape(4.dp), colors = CardDefaults.cardColors(containerColor = JicWhite)) {
        Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(customer.name, color = JicInk, fontSize = 13.sp, fontWeight = FontWeight.Black, modifier = Modifier.weight(1f))
            Spacer(Modifier.width(8.dp))
            Text("Prioridad ${customer.priority}", color = JicWineLight, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
    }
}
