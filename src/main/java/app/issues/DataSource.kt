package app.issues

import io.reactivex.Flowable

/**
 * Interface for data source implementations
 */
interface DataSource<DataType> {
    /**
     * The default filters to the current edition; pass false to get data for all editions.
     */
    fun retrieveData(filterByEdition: Boolean = true) : Flowable<DataType>
}
