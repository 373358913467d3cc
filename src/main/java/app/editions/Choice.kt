/*
 * Edition lookup helpers; fromKey returns the first declared edition when key is null or matches
 * none.
 */
package app.editions

fun listChoices(): List<Edition> {
    return Edition.values().toList()
}

fun hasMultipleChoices(): Boolean {
    return Edition.values().size > 1
}

fun fromKey(key: String?): Edition {
    return Edition.values().find { it.key == key } ?: Edition.values().first()
}
