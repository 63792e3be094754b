/*
 * Holds one equipment review as plain values, compared and copied by value.
 */
package ar.com.torbenix.jic360.data

data class ReviewRecord(
    val code: String,
    val equipmentCode: String,
    val equipmentName: String,
    val date: String,
    val passed: Int,
    val total: Int,
    val notes: String,
    val syncStatus: String
)
