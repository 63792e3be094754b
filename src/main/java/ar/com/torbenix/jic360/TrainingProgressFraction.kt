package ar.com.torbenix.jic360

/** Fracción de progreso del curso. */
internal class TrainingProgressFraction(
    private val progress: Int,
) : Function0<Float> {
    /**
     * A percentage from 0 to 100 becomes 0.0 to 1.0, for example 75 gives 0.75.
     */
    override fun invoke(): Float = progress / 100f
}
