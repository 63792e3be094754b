/*
 * Turns a per-row content-type function into an index-based one by looking up each row.
 */
package ar.com.torbenix.jic360

import ar.com.torbenix.jic360.data.ServiceArea

internal class HomeAreaContentType(
  private val contentType: (Any?) -> Any?,
  private val items: List<List<ServiceArea>>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
