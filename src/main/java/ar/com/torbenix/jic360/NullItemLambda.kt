package ar.com.torbenix.jic360

import kotlin.jvm.internal.Lambda

/**
 * Returns null for every item. It serves as a key or content type function that gives no value.
 */
internal object NullItemLambda : Lambda<Nothing?>(1), (Any?) -> Nothing? {
  override fun invoke(p1: Any?): Nothing? = null
}
