/*
 * Turns an index into the content type of the item at that position.
 */
package ar.com.torbenix.jic360

class ItemContentTypeLambda2(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
