package ar.com.torbenix.jic360.data

object ApiConfig {
  /**
   * Base del backend, terminada en "/".
   */
  const val BASE_URL: String = "https://api.acme.example/"

  /**
   * Declared as a compile-time constant, so branches on it are fixed at build time.
   */
  const val OFFLINE_FIRST: Boolean = true
}
