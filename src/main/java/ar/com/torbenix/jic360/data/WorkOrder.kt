/*
 * Holds one work order as value-compared data; only the first five fields must be given, the rest
 * take defaults such as a zero-of-zero checklist.
 */
package ar.com.torbenix.jic360.data

data class WorkOrder(
    val code: String,
    val title: String,
    val technician: String,
    val status: String,
    val scheduled: String,
    val equipmentCode: String = "",
    val client: String = "Cliente Acme",
    val location: String = "",
    val priority: String = "Normal",
    val description: String = "",
    val checklistCompleted: Int = 0,
    val checklistTotal: Int = 0,
    val evidenceCount: Int = 0,
    val syncStatus: String = "Sincronizado"
)
