/*
 * Returns null as the content type for any item given.
 */
package ar.com.torbenix.jic360

object NullItemContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
