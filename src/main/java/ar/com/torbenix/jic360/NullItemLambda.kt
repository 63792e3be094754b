/*
 * A shared function that ignores its argument and always returns null.
 */
package ar.com.torbenix.jic360

internal object NullItemLambda : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
