/*
 * Maps a list index to the content type computed for that item.
 */
package ar.com.torbenix.jic360

class ItemContentTypeLambda(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
   override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
