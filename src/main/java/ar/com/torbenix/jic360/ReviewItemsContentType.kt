/*
 * Returns the content type of the item at an index; a null item throws.
 */
package ar.com.torbenix.jic360

internal class ReviewItemsContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<*>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index]!!)
}
