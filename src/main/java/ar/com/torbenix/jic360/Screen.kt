/*
 * Names the sixteen destinations as plain constants, visible only inside this module.
 */
package ar.com.torbenix.jic360

internal enum class Screen {
  HOME,
  AREA,
  LOGIN,
  PANEL,
  EQUIPMENT,
  EQUIPMENT_DETAIL,
  REVIEW,
  REQUESTS,
  WORK_ORDERS,
  WORK_ORDER_DETAIL,
  NEW_REQUEST,
  DOCUMENTS,
  TRAINING,
  PROFILE,
  CONTACT,
  ABOUT,
}
