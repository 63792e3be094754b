package ar.com.torbenix.jic360

/** Key del ítem en la posición dada. */
internal class ReviewItemsKey(
    private val key: (Any) -> Any?,
    private val items: List<*>,
) : Function1<Int, Any?> {
    /**
     * Maps the list position to the caller's key for the item at that position.
     */
    override fun invoke(index: Int): Any? = key(items[index]!!)
}
