package ar.com.torbenix.jic360

/** Tipo de contenido por defecto: ninguno. */
internal object ReviewItemsNullContentType : Function1<Any, Void?> {
    /**
     * Gives no key or content type, so every item is treated as one kind.
     */
    override fun invoke(item: Any): Void? = null
}
