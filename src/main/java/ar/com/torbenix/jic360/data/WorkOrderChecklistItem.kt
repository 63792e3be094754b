/*
 * Immutable checklist entry, linked to its work order by code, with completion flag and notes.
 */
package ar.com.torbenix.jic360.data

data class WorkOrderChecklistItem(
    val id: String,
    val workOrderCode: String,
    val label: String,
    val completed: Boolean,
    val notes: String = ""
)
