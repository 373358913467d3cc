/*
 * Holds the preferences key for the issue date awaiting purchase.
 */
package app.billing

object PurchaseKeys {
    val purchaseKey = "${PurchaseManager::class.java}_lastPurchasedIssueKey"
}
