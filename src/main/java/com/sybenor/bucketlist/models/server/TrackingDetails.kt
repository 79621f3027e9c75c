/*
 * Carries one order's tracking data as it comes from the server. It has thirteen nullable,
 * reassignable properties, each bound by @Json to a snake_case JSON key and defaulting to null, so
 * an instance can be built from any subset of them. toString, equals and hashCode are written out
 * over all thirteen properties in declaration order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackingDetails(
		@Json(name = "tracking_id")var trackingID : String? = null,
		@Json(name = "order_id")var orderID : String? = null,
		@Json(name = "app_order_id")var appOrderId : String? = null,
		@Json(name = "brand_name")var brandName : String? = null,
		@Json(name = "order_created_on")var orderCreatedOn : String? = null,
		@Json(name = "order_track")var orderTrack : List<OrderTrack>? = null,
		@Json(name = "estimated_delivery_on")var estimatedDeliveryON : String? = null,
		@Json(name = "current_order_state")var currentOrderState : String? = null,
		@Json(name = "payment_status")var paymentStatus : String? = null,
		@Json(name = "products")var products : List<Product>? = null,
		@Json(name = "address")var address : Address? = null,
		@Json(name = "faq") var faq : String? = null,
		@Json(name = "is_cod_verified")var isCodVerified : Int? = null
) {
	/**
	 * Prints every property, including the nested lists and the address through their own
	 * toString.
	 */
	override fun toString(): String {
		return "TrackingDetails(trackingID=$trackingID, orderID=$orderID, appOrderId=$appOrderId, brandName=$brandName, orderCreatedOn=$orderCreatedOn, orderTrack=$orderTrack, estimatedDeliveryON=$estimatedDeliveryON, currentOrderState=$currentOrderState, paymentStatus=$paymentStatus, products=$products, address=$address, faq=$faq, isCodVerified=$isCodVerified)"
	}

	/**
	 * Two instances are equal only when all thirteen properties are equal. Lists compare element
	 * by element using the equals of OrderTrack and Product, and address uses the equals of
	 * Address.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is TrackingDetails) return false
		if (trackingID != other.trackingID) return false
		if (orderID != other.orderID) return false
		if (appOrderId != other.appOrderId) return false
		if (brandName != other.brandName) return false
		if (orderCreatedOn != other.orderCreatedOn) return false
		if (orderTrack != other.orderTrack) return false
		if (estimatedDeliveryON != other.estimatedDeliveryON) return false
		if (currentOrderState != other.currentOrderState) return false
		if (paymentStatus != other.paymentStatus) return false
		if (products != other.products) return false
		if (address != other.address) return false
		if (faq != other.faq) return false
		if (isCodVerified != other.isCodVerified) return false
		return true
	}

	/**
	 * Starts from trackingID's hash and, for each later property, multiplies by 31 and adds that
	 * property's hash, counting null as 0. With every property null except isCodVerified = 1, the
	 * result is 1. Reassigning any property changes the hash, so an instance held in a hash-based
	 * collection must not be modified while it is there.
	 */
	override fun hashCode(): Int {
		var result = trackingID?.hashCode() ?: 0
		result = 31 * result + (orderID?.hashCode() ?: 0)
		result = 31 * result + (appOrderId?.hashCode() ?: 0)
		result = 31 * result + (brandName?.hashCode() ?: 0)
		result = 31 * result + (orderCreatedOn?.hashCode() ?: 0)
		result = 31 * result + (orderTrack?.hashCode() ?: 0)
		result = 31 * result + (estimatedDeliveryON?.hashCode() ?: 0)
		result = 31 * result + (currentOrderState?.hashCode() ?: 0)
		result = 31 * result + (paymentStatus?.hashCode() ?: 0)
		result = 31 * result + (products?.hashCode() ?: 0)
		result = 31 * result + (address?.hashCode() ?: 0)
		result = 31 * result + (faq?.hashCode() ?: 0)
		result = 31 * result + (isCodVerified?.hashCode() ?: 0)
		return result
	}

}
