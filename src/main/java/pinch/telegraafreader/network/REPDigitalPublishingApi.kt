/*
 * Retrofit service whose calls each return an RxJava Single: one checks for a receipt on an access
 * date, one posts a Play Store receipt, and one fetches the list of issues.
 */
package pinch.telegraafreader.network

import io.reactivex.Single
import pinch.telegraafreader.model.api.REPIssueInfo
import pinch.telegraafreader.model.api.REPReceipt
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface REPDigitalPublishingApi {

    companion object Anchor

    @GET("counter/receipt/")
    fun hasReceipt(@Query("accessDate") date: String): Single<Response<Void>>

    @POST("counter/receipt/playstore/")
    fun postReceipt(@Body receipt: REPReceipt): Single<Response<Void>>

    @GET
    fun getIssues(@Url url: String): Single<List<REPIssueInfo>>
}
