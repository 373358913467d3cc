/*
 * Turns a label into display text by replacing every underscore with a space.
 */
package pinch.telegraafreader.model.triplea

internal fun String.formatLabel() = replaceUnderscores()

private fun String.replaceUnderscores(): String = replace("_", " ")
