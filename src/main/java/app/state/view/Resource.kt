/*
 * Result wrapper: Success carries data, Error a message and Loading a progress; Success and Error
 * both report determined progress of 100.
 */
package app.state.view

sealed class Resource<T>(val data: T?, val message: String?, progress: Progress) {

    data class Success<T>(private var successData: T) : Resource<T>(successData, null, Progress.Determined(100f))

    data class Error<T>(private var errorMessage: String?) : Resource<T>(null, errorMessage, Progress.Determined(100f))

    data class Loading<T>(private var loadingProgress: Progress) : Resource<T>(null, null, loadingProgress)
}
