/*
 * Maps a list index to the key of the item stored at that index.
 */
package ar.com.torbenix.jic360

internal class ItemKeyAt(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
