/*
 * Turns a per-row key function into an index-based one by looking up each row.
 */
package ar.com.torbenix.jic360

import ar.com.torbenix.jic360.data.ServiceArea

internal class HomeAreaItemKey(
  private val key: (Any?) -> Any,
  private val items: List<List<ServiceArea>>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}
