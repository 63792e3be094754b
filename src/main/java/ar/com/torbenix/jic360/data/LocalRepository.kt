/*
 * Keeps the app's field data offline in one SharedPreferences file: service requests, reviews,
 * work orders, per-order checklist items, evidence, messages, an event history, and course
 * progress. Each collection is a JSON array string under its own key. Every change reads the whole
 * array, edits it in memory and writes the whole array back. Order-level changes (status,
 * checklist, evidence, messages) also rewrite the matching WorkOrder with a pending-sync status,
 * and all but messages append an event. When nothing is stored, requests and orders fall back to
 * demo data, and checklists and events are built from the order.
 */
package ar.com.torbenix.jic360.data

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no cache; every getter parses the stored JSON again, so each read sees the latest apply()
 * from this instance, because SharedPreferences updates its in-memory copy before writing to disk.
 */
class LocalRepository(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("jic_offline", Context.MODE_PRIVATE)
    /**
     * Used by the date formatters and for lowercasing the priority text in seeded events.
     */
    private val locale = Locale.forLanguageTag("es-AR")

    /**
     * Builds on the stored list only, never on the demo list that getRequests may return, so demo
     * requests are never written into storage.
     */
    fun createRequest(service: String, description: String, contact: String): ServiceRequest {
        val current = getStoredRequests().toMutableList()
        // The counter defaults to 48, so the first request on a fresh install gets 49 and a ticket
        // like ST-<year>-0049; padStart keeps four digits until the sequence passes 9999.
        val sequence = prefs.getInt("request_seq", 48) + 1
        // Stored right away, so the next call continues from this number.
        prefs.edit().putInt("request_seq", sequence).apply()
        // The status is the pending-sync text that pendingSyncCount matches.
        val request = ServiceRequest(
            ticket = "ST-${year()}-${sequence.toString().padStart(4, '0')}",
            service = service,
            description = description,
            status = "Pendiente de sincronización",
            date = today(),
            contact = contact,
        )
        // Index 0 keeps the list newest first.
        current.add(0, request)
        saveRequests(current)
        return request
    }

    /**
     * Falls back to the demo requests while nothing is stored or the stored JSON fails to parse;
     * after the first createRequest the demo entries no longer appear.
     */
    fun getRequests(): List<ServiceRequest> {
        val stored = getStoredRequests()
        return stored.ifEmpty { DemoRepository.requests }
    }

    /**
     * A missing key or any malformed element yields an empty list: runCatching discards the whole
     * array, not just the bad element.
     */
    private fun getStoredRequests(): List<ServiceRequest> {
        val raw = prefs.getString("requests", null) ?: return emptyList()
        return runCatching {
            val array = JSONArray(raw)
            (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                // contact is optional and reads as an empty string when absent; the other fields
                // are required.
                ServiceRequest(
                    ticket = item.getString("ticket"),
                    service = item.getString("service"),
                    description = item.getString("description"),
                    status = item.getString("status"),
                    date = item.getString("date"),
                    contact = item.optString("contact", ""),
                )
            }
        }.getOrDefault(emptyList())
    }

    /**
     * Overwrites the whole "requests" key with the list in its given order; the field names must
     * match those read in getStoredRequests.
     */
    private fun saveRequests(items: List<ServiceRequest>) {
        val array = JSONArray()
        items.forEach { item ->
            array.put(
                JSONObject().apply {
                    put("ticket", item.ticket)
                    put("service", item.service)
                    put("description", item.description)
                    put("status", item.status)
                    put("date", item.date)
                    put("contact", item.contact)
                },
            )
        }
        prefs.edit().putString("requests", array.toString()).apply()
    }

    fun saveReview(
        equipmentCode: String,
        equipmentName: String,
        checks: Map<String, Boolean>,
        notes: String,
    ): ReviewRecord {
        // Reviews have no demo fallback, so on a fresh install this starts from an empty list.
        val current = getReviews().toMutableList()
        // The counter starts at 10, so the first saved review is numbered 11, for example
        // REV-<year>-0011.
        val sequence = prefs.getInt("review_seq", 10) + 1
        prefs.edit().putInt("review_seq", sequence).apply()
        // passed counts checks whose value is true, and total is the map size. {A=true, B=false,
        // C=true} gives 2 of 3; an empty map gives 0 of 0.
        val record = ReviewRecord(
            code = "REV-${year()}-${sequence.toString().padStart(4, '0')}",
            equipmentCode = equipmentCode,
            equipmentName = equipmentName,
            date = today(),
            passed = checks.count { it.value },
            total = checks.size,
            notes = notes,
            syncStatus = "Pendiente de sincronización",
        )
        current.add(0, record)
        saveReviews(current)
        return record
    }

    /**
     * A missing key or any parse failure yields an empty list. Records without notes or syncStatus
     * read as an empty string and "Guardada", which pendingSyncCount does not count.
     */
    fun getReviews(): List<ReviewRecord> {
        val raw = prefs.getString("reviews", null) ?: return emptyList()
        return runCatching {
            val array = JSONArray(raw)
            (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                ReviewRecord(
                    code = item.getString("code"),
                    equipmentCode = item.getString("equipmentCode"),
                    equipmentName = item.getString("equipmentName"),
                    date = item.getString("date"),
                    passed = item.getInt("passed"),
                    total = item.getInt("total"),
                    notes = item.optString("notes", ""),
                    syncStatus = item.optString("syncStatus", "Guardada"),
                )
            }
        }.getOrDefault(emptyList())
    }

    /**
     * Field names must match those read in getReviews.
     */
    private fun saveReviews(items: List<ReviewRecord>) {
        val array = JSONArray()
        items.forEach { item ->
            array.put(
                JSONObject().apply {
                    put("code", item.code)
                    put("equipmentCode", item.equipmentCode)
                    put("equipmentName", item.equipmentName)
                    put("date", item.date)
                    put("passed", item.passed)
                    put("total", item.total)
                    put("notes", item.notes)
                    put("syncStatus", item.syncStatus)
                },
            )
        }
        prefs.edit().putString("reviews", array.toString()).apply()
    }

    /**
     * A missing key or unparseable JSON returns the demo orders, so each mutator below starts from
     * them and its first saveOrders persists the whole demo list with the change. Missing fields
     * take defaults; syncStatus defaults to "Sincronizado", which does not contain the text
     * pendingSyncCount looks for.
     */
    fun getOrders(): List<WorkOrder> {
        val raw = prefs.getString("work_orders", null) ?: return DemoRepository.orders
        return runCatching {
            val array = JSONArray(raw)
            (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                WorkOrder(
                    code = item.getString("code"),
                    title = item.getString("title"),
                    technician = item.optString("technician", "Técnico Acme"),
                    status = item.optString("status", "Programada"),
                    scheduled = item.optString("scheduled", "A coordinar"),
                    equipmentCode = item.optString("equipmentCode", ""),
                    client = item.optString("client", "Cliente Acme"),
                    location = item.optString("location", ""),
                    priority = item.optString("priority", "Normal"),
                    description = item.optString("description", ""),
                    checklistCompleted = item.optInt("checklistCompleted", 0),
                    checklistTotal = item.optInt("checklistTotal", 0),
                    evidenceCount = item.optInt("evidenceCount", 0),
                    syncStatus = item.optString("syncStatus", "Sincronizado"),
                )
            }
        }.getOrDefault(DemoRepository.orders)
    }

    /**
     * Linear search that returns the first order with this code, or null.
     */
    fun getOrder(code: String): WorkOrder? = getOrders().firstOrNull { it.code == code }

    /**
     * Returns null and writes nothing when no order has the code. Otherwise it sets the new
     * status, marks the order pending sync and logs an event with the actor and detail.
     */
    fun updateOrderStatus(code: String, status: String, actor: String, detail: String): WorkOrder? {
        val orders = getOrders().toMutableList()
        val index = orders.indexOfFirst { it.code == code }
        if (index < 0) return null
        val updated = orders[index].copy(
            status = status,
            syncStatus = "Pendiente de sincronización",
        )
        orders[index] = updated
        // The event goes first, so that seeding it reads the status before this change.
        appendEvent(code, actor, "Estado actualizado: $status", detail)
        saveOrders(orders)
        return updated
    }

    /**
     * Field names must match those read in getOrders, or the order falls back to defaults or fails
     * to parse.
     */
    private fun saveOrders(items: List<WorkOrder>) {
        val array = JSONArray()
        items.forEach { item ->
            array.put(
                JSONObject().apply {
                    put("code", item.code)
                    put("title", item.title)
                    put("technician", item.technician)
                    put("status", item.status)
                    put("scheduled", item.scheduled)
                    put("equipmentCode", item.equipmentCode)
                    put("client", item.client)
                    put("location", item.location)
                    put("priority", item.priority)
                    put("description", item.description)
                    put("checklistCompleted", item.checklistCompleted)
                    put("checklistTotal", item.checklistTotal)
                    put("evidenceCount", item.evidenceCount)
                    put("syncStatus", item.syncStatus)
                },
            )
        }
        prefs.edit().putString("work_orders", array.toString()).apply()
    }

    /**
     * Stored items for the order win; otherwise five default items are built and returned without
     * being saved.
     */
    fun getChecklist(order: WorkOrder): List<WorkOrderChecklistItem> {
        val stored = getAllChecklist().filter { it.workOrderCode == order.code }
        if (stored.isNotEmpty()) return stored

        val labels = listOf(
            "Identificación del equipo y del lugar",
            "Condiciones y elementos de seguridad",
            "Diagnóstico y prueba inicial",
            "Trabajo técnico y materiales registrados",
            "Prueba final y recomendaciones",
        )
        // The first checklistCompleted items are marked done. With 3, items 1 to 3 are completed
        // and 4 and 5 are not; any value of 5 or more marks all five. Ids run from <code>-CHK-1 to
        // <code>-CHK-5.
        return labels.mapIndexed { index, label ->
            WorkOrderChecklistItem(
                id = "${order.code}-CHK-${index + 1}",
                workOrderCode = order.code,
                label = label,
                completed = index < order.checklistCompleted,
            )
        }
    }

    /**
     * Replaces every stored item of this order with the given list, even an empty one. This
     * happens before the order lookup, so the items are stored even when null is returned for an
     * unknown code, and then no event is logged.
     */
    fun saveChecklist(orderCode: String, items: List<WorkOrderChecklistItem>, actor: String): WorkOrder? {
        // Items of other orders keep their relative order, and the new ones are appended after
        // them.
        val others = getAllChecklist().filter { it.workOrderCode != orderCode }.toMutableList()
        others.addAll(items)
        saveAllChecklist(others)

        val orders = getOrders().toMutableList()
        val index = orders.indexOfFirst { it.code == orderCode }
        if (index < 0) return null
        // Counts come from the given list. For example, 2 completed of 5 items gives
        // checklistCompleted 2, checklistTotal 5 and the event detail "2 de 5 controles
        // registrados."
        val completed = items.count { it.completed }
        val updated = orders[index].copy(
            checklistCompleted = completed,
            checklistTotal = items.size,
            syncStatus = "Pendiente de sincronización",
        )
        orders[index] = updated
        saveOrders(orders)
        // Here the orders are saved before the event. Seeding reads only scheduled, technician,
        // priority and status, none of which this method changes.
        appendEvent(orderCode, actor, "Lista de control actualizada", "$completed de ${items.size} controles registrados.")
        return updated
    }

    /**
     * Uses the same all-or-nothing parse as the other readers; completed defaults to false and
     * notes to an empty string.
     */
    private fun getAllChecklist(): List<WorkOrderChecklistItem> {
        val raw = prefs.getString("work_order_checklist", null) ?: return emptyList()
        return runCatching {
            val array = JSONArray(raw)
            (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                WorkOrderChecklistItem(
                    id = item.getString("id"),
                    workOrderCode = item.getString("workOrderCode"),
                    label = item.getString("label"),
                    completed = item.optBoolean("completed", false),
                    notes = item.optString("notes", ""),
                )
            }
        }.getOrDefault(emptyList())
    }

    private fun saveAllChecklist(items: List<WorkOrderChecklistItem>) {
        val array = JSONArray()
        items.forEach { item ->
            array.put(
                JSONObject().apply {
                    put("id", item.id)
                    put("workOrderCode", item.workOrderCode)
                    put("label", item.label)
                    put("completed", item.completed)
                    put("notes", item.notes)
                },
            )
        }
        prefs.edit().putString("work_order_checklist", array.toString()).apply()
    }

    /**
     * A blank description returns null before anything is stored; otherwise the trimmed text is
     * saved.
     */
    fun addEvidence(
        orderCode: String,
        actor: String,
        category: String,
        description: String,
    ): WorkOrderEvidence? {
        if (description.isBlank()) return null
        // The id is the current time in milliseconds.
        val evidence = WorkOrderEvidence(
            id = "EVI-${System.currentTimeMillis()}",
            workOrderCode = orderCode,
            dateTime = now(),
            actor = actor,
            category = category,
            description = description.trim(),
        )
        val all = getAllEvidence().toMutableList()
        // Newest first, so getEvidence lists the latest evidence at the top.
        all.add(0, evidence)
        saveAllEvidence(all)

        // With an unknown order code, the evidence is still stored and the event still logged, but
        // no order is updated.
        val orders = getOrders().toMutableList()
        val index = orders.indexOfFirst { it.code == orderCode }
        if (index >= 0) {
            val order = orders[index]
            // The count is recomputed from all stored evidence for this code rather than
            // incremented, so it equals getEvidence(orderCode).size.
            orders[index] = order.copy(
                evidenceCount = all.count { it.workOrderCode == orderCode },
                syncStatus = "Pendiente de sincronización",
            )
            saveOrders(orders)
        }
        // The detail joins the category and the trimmed description with " · ".
        appendEvent(orderCode, actor, "Evidencia registrada", "$category · ${evidence.description}")
        return evidence
    }

    fun getEvidence(orderCode: String): List<WorkOrderEvidence> =
        getAllEvidence().filter { it.workOrderCode == orderCode }

    private fun getAllEvidence(): List<WorkOrderEvidence> {
        val raw = prefs.getString("work_order_evidence", null) ?: return emptyList()
        return runCatching {
            val array = JSONArray(raw)
            (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                WorkOrderEvidence(
                    id = item.getString("id"),
                    workOrderCode = item.getString("workOrderCode"),
                    dateTime = item.getString("dateTime"),
                    actor = item.getString("actor"),
                    category = item.getString("category"),
                    description = item.getString("description"),
                )
            }
        }.getOrDefault(emptyList())
    }

    private fun saveAllEvidence(items: List<WorkOrderEvidence>) {
        val array = JSONArray()
        items.forEach { item ->
            array.put(
                JSONObject().apply {
                    put("id", item.id)
                    put("workOrderCode", item.workOrderCode)
                    put("dateTime", item.dateTime)
                    put("actor", item.actor)
                    put("category", item.category)
                    put("description", item.description)
                },
            )
        }
        prefs.edit().putString("work_order_evidence", array.toString()).apply()
    }

    /**
     * Follows the same flow as addEvidence: a blank body returns null, the text is trimmed, the
     * message goes first and a matching order is marked pending sync. No event is logged.
     */
    fun addMessage(
        orderCode: String,
        sender: String,
        senderRole: String,
        body: String,
    ): WorkOrderMessage? {
        if (body.isBlank()) return null
        val message = WorkOrderMessage(
            id = "MSG-${System.currentTimeMillis()}",
            workOrderCode = orderCode,
            dateTime = now(),
            sender = sender,
            senderRole = senderRole,
            body = body.trim(),
        )
        val all = getAllMessages().toMutableList()
        all.add(0, message)
        saveAllMessages(all)

        val orders = getOrders().toMutableList()
        val index = orders.indexOfFirst { it.code == orderCode }
        if (index >= 0) {
            val order = orders[index]
            orders[index] = order.copy(
                syncStatus = "Pendiente de sincronización",
            )
            saveOrders(orders)
        }
        return message
    }

    fun getMessages(orderCode: String): List<WorkOrderMessage> =
        getAllMessages().filter { it.workOrderCode == orderCode }

    private fun getAllMessages(): List<WorkOrderMessage> {
        val raw = prefs.getString("work_order_messages", null) ?: return emptyList()
        return runCatching {
            val array = JSONArray(raw)
            (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                // Messages without syncStatus read back as pending. pendingSyncCount does not
                // count messages; they show only through the order's syncStatus.
                WorkOrderMessage(
                    id = item.getString("id"),
                    workOrderCode = item.getString("workOrderCode"),
                    dateTime = item.getString("dateTime"),
                    sender = item.getString("sender"),
                    senderRole = item.getString("senderRole"),
                    body = item.getString("body"),
                    syncStatus = item.optString("syncStatus", "Pendiente de sincronización"),
                )
            }
        }.getOrDefault(emptyList())
    }

    private fun saveAllMessages(items: List<WorkOrderMessage>) {
        val array = JSONArray()
        items.forEach { item ->
            array.put(
                JSONObject().apply {
                    put("id", item.id)
                    put("workOrderCode", item.workOrderCode)
                    put("dateTime", item.dateTime)
                    put("sender", item.sender)
                    put("senderRole", item.senderRole)
                    put("body", item.body)
                    put("syncStatus", item.syncStatus)
                },
            )
        }
        prefs.edit().putString("work_order_messages", array.toString()).apply()
    }

    /**
     * Stored events for the order come first. Without any, a seeded history is built from the
     * order and returned unsaved; an unknown code gives an empty list.
     */
    fun getEvents(orderCode: String): List<WorkOrderEvent> {
        val stored = getAllEvents().filter { it.workOrderCode == orderCode }
        if (stored.isNotEmpty()) return stored
        val order = getOrder(orderCode) ?: return emptyList()
        return seedEvents(order)
    }

    /**
     * Seeds the history on the first real event for an order, so the seeded entries are persisted
     * and stay visible once getEvents stops seeding. If the order is unknown, nothing is seeded
     * but the event is still stored.
     */
    private fun appendEvent(orderCode: String, actor: String, title: String, detail: String) {
        val all = getAllEvents().toMutableList()
        if (all.none { it.workOrderCode == orderCode }) {
            // Seeded events go at the end of the combined list, behind events of other orders.
            getOrder(orderCode)?.let { order -> all.addAll(seedEvents(order)) }
        }
        // New events go to index 0, so getEvents returns each order's events newest first, with
        // seeded ones last.
        all.add(
            0,
            WorkOrderEvent(
                id = "EV-${System.currentTimeMillis()}",
                workOrderCode = orderCode,
                dateTime = now(),
                actor = actor,
                title = title,
                detail = detail,
            ),
        )
        saveAllEvents(all)
    }

    /**
     * Both seeded events take their dateTime from scheduled, which is free text (its default is "A
     * coordinar") rather than a parsed date. Ids derive from the order code, so seeding the same
     * order twice gives the same ids.
     */
    private fun seedEvents(order: WorkOrder): List<WorkOrderEvent> {
        val items = mutableListOf(
            WorkOrderEvent(
                id = "${order.code}-EV-1",
                workOrderCode = order.code,
                dateTime = order.scheduled,
                actor = "Administración Acme",
                title = "Orden de servicio programada",
                detail = "${order.technician} · Prioridad ${order.priority.lowercase(locale)}.",
            ),
        )
        // Only a status equal to "Cerrada", ignoring case, adds the closing event. It is placed
        // before the scheduling event to keep the list newest first.
        if (order.status.equals("Cerrada", true)) {
            items.add(
                0,
                WorkOrderEvent(
                    id = "${order.code}-EV-2",
                    workOrderCode = order.code,
                    dateTime = order.scheduled,
                    actor = "Equipo técnico Acme",
                    title = "Servicio finalizado y cerrado",
                    detail = "Controles y evidencias registrados en el historial del equipo.",
                ),
            )
        }
        return items
    }

    /**
     * All six fields are required; one missing field in any element empties the whole history.
     */
    private fun getAllEvents(): List<WorkOrderEvent> {
        val raw = prefs.getString("work_order_events", null) ?: return emptyList()
        return runCatching {
            val array = JSONArray(raw)
            (0 until array.length()).map { i ->
                val item = array.getJSONObject(i)
                WorkOrderEvent(
                    id = item.getString("id"),
                    workOrderCode = item.getString("workOrderCode"),
                    dateTime = item.getString("dateTime"),
                    actor = item.getString("actor"),
                    title = item.getString("title"),
                    detail = item.getString("detail"),
                )
            }
        }.getOrDefault(emptyList())
    }

    private fun saveAllEvents(items: List<WorkOrderEvent>) {
        val array = JSONArray()
        items.forEach { item ->
            array.put(
                JSONObject().apply {
                    put("id", item.id)
                    put("workOrderCode", item.workOrderCode)
                    put("dateTime", item.dateTime)
                    put("actor", item.actor)
                    put("title", item.title)
                    put("detail", item.detail)
                },
            )
        }
        prefs.edit().putString("work_order_events", array.toString()).apply()
    }

    /**
     * Clamped to 0..100, so 130 stores 100 and -5 stores 0.
     */
    fun setTrainingProgress(code: String, progress: Int) {
        prefs.edit().putInt("course_$code", progress.coerceIn(0, 100)).apply()
    }

    /**
     * Returns defaultValue until a value has been set for this code.
     */
    fun getTrainingProgress(code: String, defaultValue: Int): Int = prefs.getInt("course_$code", defaultValue)

    /**
     * Counts entries whose status text contains "sincronización", ignoring case: requests by
     * status, reviews and orders by syncStatus. Demo requests are left out because stored requests
     * are read directly, but demo orders are included while no orders are stored. Evidence,
     * checklist and message changes count only through the order they mark.
     */
    fun pendingSyncCount(): Int =
        getStoredRequests().count { it.status.contains("sincronización", ignoreCase = true) } +
            getReviews().count { it.syncStatus.contains("sincronización", ignoreCase = true) } +
            getOrders().count { it.syncStatus.contains("sincronización", ignoreCase = true) }

    /**
     * Each call creates its own formatter. today gives day/month/year, now adds 24-hour hours and
     * minutes, and year feeds the ticket and review codes.
     */
    private fun today(): String = SimpleDateFormat("dd/MM/yyyy", locale).format(Date())
    private fun now(): String = SimpleDateFormat("dd/MM/yyyy HH:mm", locale).format(Date())
    private fun year(): String = SimpleDateFormat("yyyy", locale).format(Date())
}
