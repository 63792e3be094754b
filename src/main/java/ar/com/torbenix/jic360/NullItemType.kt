/*
 * Content-type function that returns null for any item it receives.
 */
package ar.com.torbenix.jic360

internal object NullItemType : (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}
