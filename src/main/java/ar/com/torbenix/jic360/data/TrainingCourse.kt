/*
 * Describes one training course, its progress number and mandatory flag.
 */
package ar.com.torbenix.jic360.data

data class TrainingCourse(
    val code: String,
    val title: String,
    val area: String,
    val duration: String,
    val progress: Int,
    val mandatory: Boolean
)
