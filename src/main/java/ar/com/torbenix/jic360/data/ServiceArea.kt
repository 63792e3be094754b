/*
 * Carries a named service area with short and long text.
 */
package ar.com.torbenix.jic360.data

data class ServiceArea(
    val name: String,
    val summary: String,
    val details: String
)
