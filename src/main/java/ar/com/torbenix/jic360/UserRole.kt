package ar.com.torbenix.jic360

/**
 * GUEST is listed first, so its ordinal is zero.
 */
internal enum class UserRole {
  GUEST,
  CLIENT,
  EMPLOYEE,
}
