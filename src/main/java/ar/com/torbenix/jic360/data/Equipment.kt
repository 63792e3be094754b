package ar.com.torbenix.jic360.data

/**
 * Status and nextDue are free text, nextDue as "dd/MM/yyyy"; nothing here validates them.
 */
data class Equipment(val code: String, val type: String, val description: String, val status: String, val nextDue: String)
