/*
 * Six user roles as bare constants, carrying no permissions or data.
 */
package ar.com.torbenix.jic360

enum class UserRole {
  GUEST,
  CLIENT,
  EMPLOYEE,
  SUPERADMIN,
  FOREMAN,
  UNASSIGNED_EMPLOYEE,
}
