// Billing's minified a_2: the real BillingResult under its minified name.
package com.android.billingclient.api

typealias a_2 = BillingResult
