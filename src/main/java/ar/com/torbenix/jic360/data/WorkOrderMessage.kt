/*
 * Immutable work order message carrying sender and role; syncStatus starts from a preset string
 * unless another is passed.
 */
package ar.com.torbenix.jic360.data

data class WorkOrderMessage(
    val id: String,
    val workOrderCode: String,
    val dateTime: String,
    val sender: String,
    val senderRole: String,
    val body: String,
    val syncStatus: String = "Pendiente de sincronización"
)
