/*
 * Immutable work order event record; dateTime is a plain, unparsed string.
 */
package ar.com.torbenix.jic360.data

data class WorkOrderEvent(
    val id: String,
    val workOrderCode: String,
    val dateTime: String,
    val actor: String,
    val title: String,
    val detail: String
)
