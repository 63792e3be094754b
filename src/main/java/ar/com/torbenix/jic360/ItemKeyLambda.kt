/*
 * Turns an index into the key computed for that list item.
 */
package ar.com.torbenix.jic360

class ItemKeyLambda(private val key: (Any?) -> Any?, private val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
