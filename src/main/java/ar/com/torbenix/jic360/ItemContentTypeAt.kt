/*
 * Maps a list index to the content type of the item stored at that index.
 */
package ar.com.torbenix.jic360

internal class ItemContentTypeAt(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
