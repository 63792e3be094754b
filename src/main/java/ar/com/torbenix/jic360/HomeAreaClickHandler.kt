/*
 * Binds one service area to its callback as a no-argument click action.
 */
package ar.com.torbenix.jic360

import ar.com.torbenix.jic360.data.ServiceArea

internal class HomeAreaClickHandler(
  private val onArea: (ServiceArea) -> Unit,
  private val area: ServiceArea,
) : () -> Unit {
  override fun invoke() {
    onArea(area)
  }
}
