package ar.com.torbenix.jic360

// Default content type for the work order list: no type for any item.
object NoWorkOrderContentType : (Any?) -> Nothing? {
    /**
     * Returning null puts every item in the same default content type, so any slot can be reused
     * for any item.
     */
    override fun invoke(item: Any?) = null
}
