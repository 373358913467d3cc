/*
 * Buys one in-app product through the Play billing client, posts its receipt to a backend API and
 * reports progress on purchaseStatusSubject. connect() builds the client; once setup succeeds,
 * owned purchases are replayed and the product's price is fetched, while a disconnect schedules
 * delayed reconnects through the connectionStatus observer. launchPurchaseFlow saves the chosen
 * issue date in preferences before the billing UI opens, and onPurchasesUpdated reads it back to
 * build the receipt. A successful post leads to consumePurchase, which clears the saved date.
 */
package app.billing

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.billing.ConnectionState.CONNECTED
import app.billing.ConnectionState.DISCONNECTED
import app.billing.IssueStatus.Downloading
import app.billing.IssueStatus.Idle
import app.billing.IssueStatus.Error as Processing
import app.log.logError
import app.log.toMainThread
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponse
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.trab.news.R
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlin.properties.Delegates
import pinch.telegraafreader.core.REPApp
import pinch.telegraafreader.core.di.DeviceUuid
import pinch.telegraafreader.model.api.REPReceipt
import pinch.telegraafreader.network.REPDigitalPublishingApi
import java.util.concurrent.TimeUnit

class PurchaseManager(private val context: Context) : PurchasesUpdatedListener {
    @Inject
    lateinit var api: REPDigitalPublishingApi

    @Inject
    lateinit var uuid: DeviceUuid

    /**
     * Counts consecutive reconnect attempts and goes back to 0 whenever the state becomes
     * CONNECTED.
     */
    private var retryCount = 0

    private lateinit var billingClient: BillingClient

    private val disposables = CompositeDisposable()

    // Reconnects with a growing delay after a disconnect, at most 3 times
    private var connectionStatus: ConnectionState by Delegates.observable(DISCONNECTED) { _, _, newValue ->
        when (newValue) {
            // The observer runs on every assignment, so each failed setup or disconnect schedules
            // another attempt until the count reaches 3.
            DISCONNECTED -> if (retryCount < 3) {
                retryCount += 1
                // The delay grows linearly: 500 ms, then 1000 ms, then 1500 ms.
                Completable.complete()
                    .delay((retryCount * 500L), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete {
                        connect()
                    }
                    .subscribe()
            } else {
                logError("Can't connect to billing client after retrying 3 times. Aborting.")
            }
            else -> retryCount = 0
        }
    }

    /**
     * Replays its latest value to new subscribers; it receives the price string of the first SKU
     * from querySkuDetails().
     */
    val issueDateSubject: BehaviorSubject<String> = BehaviorSubject.create()
    /**
     * Failure paths post Downloading with a message and a distinct number from 100 to 104.
     */
    val purchaseStatusSubject: PublishSubject<IssueStatus> = PublishSubject.create()

    private val prefs: SharedPreferences = context.getSharedPreferences("purchase-history-data", Context.MODE_PRIVATE)

    init {
        REPApp.component.inject(this)
    }

    fun connect() {
        // A new client replaces the previous one on every call, retries included.
        billingClient = BillingClient
            .newBuilder(context)
            .setListener(this)
            .build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                connectionStatus = DISCONNECTED
            }

            override fun onBillingSetupFinished(response: Int) = when (response) {
                BillingResponse.OK -> {
                    connectionStatus = CONNECTED
                    // Purchases still owned from earlier sessions go through the same receipt path
                    // as new ones.
                    queryPurchases()
                    querySkuDetails()
                }
                else -> {
                    logError("Client setup failed with responseCode: $response. Disconnecting (and retrying)")

                    connectionStatus = DISCONNECTED
                }
            }
        })
    }

    /**
     * Feeds the client's cached purchases to onPurchasesUpdated as an OK update; billingClient
     * must already be assigned by connect(), or the lateinit access throws.
     */
    fun queryPurchases() {
        onPurchasesUpdated(
            BillingResponse.OK,
            billingClient.queryPurchases(BillingClient.SkuType.INAPP).purchasesList
        )
    }

    private fun querySkuDetails() {
        billingClient.querySkuDetailsAsync(
            SkuDetailsParams
                .newBuilder()
                .setSkusList(listOf("nl.telegraaf.krant.issue.android.01"))
                .setType(BillingClient.SkuType.INAPP)
                .build()
        ) { result, skuDetailsList ->
            if (result == BillingResponse.OK && !skuDetailsList.isNullOrEmpty()) {
                skuDetailsList[0].apply {
                    issueDateSubject.onNext(price)
                }
            }
        }
    }

    fun launchPurchaseFlow(activity: Activity, issueDate: String) {
        // The state starts as DISCONNECTED, so a call before setup succeeds reports 100 and opens
        // no billing UI.
        if (connectionStatus == DISCONNECTED) {
            purchaseStatusSubject.onNext(Downloading(context.getString(R.string.error_disconnected), 100))

            return
        }

        val params = BillingFlowParams
            .newBuilder()
            .setSku("nl.telegraaf.krant.issue.android.01")
            .setType(BillingClient.SkuType.INAPP)
            .build()

        // Saved before the flow starts because the result arrives later in onPurchasesUpdated,
        // which reads it back.
        prefs.edit { putString(PurchaseKeys.purchaseKey, issueDate) }

        billingClient.launchBillingFlow(
            activity,
            params
        )
    }

    override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {
        // Cancelled, failed or empty updates return without emitting any status.
        if (responseCode != BillingResponse.OK || purchases.isNullOrEmpty()) {
            return
        }

        // Only the first purchase is handled here.
        val purchase = purchases[0]
        val date = prefs.getString(PurchaseKeys.purchaseKey, "")

        // With no saved date, for example after a successful consume removed it, no receipt can be
        // built and 101 is reported.
        if (date.isNullOrEmpty()) {
            purchaseStatusSubject.onNext(Downloading(context.getString(R.string.error_no_purchase), 101))
            return
        }

        val receipt = REPReceipt(uuid.value, "com.trab.news", purchase.sku, purchase.purchaseToken, date)
        purchaseStatusSubject.onNext(Processing())

        // An unsuccessful response reports 102 and an error in the stream reports 103; only
        // success moves on to consumption.
        api.postReceipt(receipt)
            .toMainThread()
            .subscribe({
                if (it.isSuccessful) {
                    consumePurchase(purchase.purchaseToken)
                } else {
                    purchaseStatusSubject.onNext(
                        Downloading(
                            context.getString(R.string.error_receipt_response),
                            102
                        )
                    )
                }
            }, {
                purchaseStatusSubject.onNext(
                    Downloading(
                        context.getString(R.string.error_receipt_response),
                        103
                    )
                )
            })
            .addTo(disposables)
    }

    /**
     * The saved date is removed only when consumption succeeds, so after a failure the date and
     * the unconsumed purchase stay available for queryPurchases().
     */
    private fun consumePurchase(purchaseToken: String) {
        billingClient.consumeAsync(purchaseToken) { responseCode, _ ->
            if (responseCode == BillingResponse.OK) {
                purchaseStatusSubject.onNext(Idle())
                prefs.edit { remove(PurchaseKeys.purchaseKey) }
            } else {
                // Unlike the other failure codes, 104 is sent with completed set.
                purchaseStatusSubject.onNext(
                    Downloading(
                        context.getString(R.string.error_consume_failure),
                        104,
                        completed = true
                    )
                )
            }
        }
    }
}
