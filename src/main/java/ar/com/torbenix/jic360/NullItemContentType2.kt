/*
 * Maps every item, including null, to a null result.
 */
package ar.com.torbenix.jic360

object NullItemContentType2 : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
