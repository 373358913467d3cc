/*
 * Progress is either undetermined, passing 0, or determined with a value.
 */
package app.state.view

sealed class Progress(progress: Float) {
    class Undetermined : Progress(0f)
    data class Determined(private var determinedProgress: Float) : Progress(determinedProgress)
}
