/*
 * Immutable evidence record for a work order, classified by free-text category and actor.
 */
package ar.com.torbenix.jic360.data

data class WorkOrderEvidence(
    val id: String,
    val workOrderCode: String,
    val dateTime: String,
    val actor: String,
    val category: String,
    val description: String
)
