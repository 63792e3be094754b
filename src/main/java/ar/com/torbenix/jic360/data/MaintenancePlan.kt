package ar.com.torbenix.jic360.data

/**
 * Features are shown in list order; note holds conditions outside the listed scope.
 */
data class MaintenancePlan(val name: String, val tagline: String, val features: List<String>, val note: String)
