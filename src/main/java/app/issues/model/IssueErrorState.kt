/*
 * Holds a mutable error message and a flag recording whether it was consumed.
 */
package app.issues.model

data class IssueErrorState(var isConsumed: Boolean = false, var message: String = "") {
}
