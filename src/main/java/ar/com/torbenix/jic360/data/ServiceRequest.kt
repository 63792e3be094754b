/*
 * Holds one service request, with contact defaulting to empty when omitted.
 */
package ar.com.torbenix.jic360.data

data class ServiceRequest(
    val ticket: String,
    val service: String,
    val description: String,
    val status: String,
    val date: String,
    val contact: String = ""
)
