/*
 * Pages four lists for a profile screen, each picked in loadNextPage by an int code: user feeds
 * (218), saved feeds (217), products (229) and orders (248). Every first page goes through
 * loadFirstPage to one of the separate observer classes, which fill the presenter's lists and
 * clear its loading flag; later pages use anonymous observers in loadNextPage that append to the
 * same lists. The offsets, exhausted flags, lists and the one loading flag are shared with those
 * observers, and only reset() zeroes them.
 */
package com.sybenor.bucketlist.profile.presenter

import android.content.Context
import app.presenter.listeners.BucketListLikeListener
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.models.server.FeedListResponse
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.OrderDetailResponse
import com.sybenor.bucketlist.models.server.OrdersResponse
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ProductListResponse
import com.sybenor.bucketlist.profile.contract.BucketListContract.IPresenter
import com.sybenor.bucketlist.profile.contract.BucketListContract.IView
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class BucketListPresenter(context: Context, var view: IView)
	: IPresenter {
	/**
	 * Set by every first-page load; the 218, 217 and 229 branches of loadNextPage read it with !!,
	 * so calling them before any first-page load throws into that method's catch.
	 */
	var userId: String? = null
	/**
	 * Each flag turns true when a next page comes back empty, after which its branch in
	 * loadNextPage is skipped until reset().
	 */
	var feedExhausted = false
	var secondFeedExhausted = false
	var productsExhausted = false
	var ordersExhausted = false
	/**
	 * Shared by all four lists, so while any first or next page is in flight loadNextPage ignores
	 * every code.
	 */
	var loading = false
	/**
	 * Added to the offset before each next-page request; the orders branch uses a literal 20 in
	 * place of a size field.
	 */
	var feedPageSize = 20
	var secondFeedPageSize = 20
	var productPageSize = 20
	/**
	 * Offsets count items already asked for: the first page sends st 0 and lt 20, the first
	 * loadNextPage(218) then sends st 20, the next st 40.
	 */
	var feedOffset = 0
	var secondFeedOffset = 0
	var productOffset = 0
	var orderOffset = 0
	/**
	 * The first-page observers replace feeds and secondFeeds but append to products and orders;
	 * next pages append to all four.
	 */
	var products: ArrayList<Product> = ArrayList()
	var orders: ArrayList<OrderDetailResponse> = ArrayList()
	var feeds: MutableList<FeedSummary> = ArrayList()
	var secondFeeds: MutableList<FeedSummary> = ArrayList()
	var repository: Repository = Repository.getInstance(context)

	/** Clears the paging state of every tab, so the next loads start from the first page. */
	fun reset() {
		feedExhausted = false
		secondFeedExhausted = false
		productsExhausted = false
		ordersExhausted = false
		loading = false
		feedOffset = 0
		secondFeedOffset = 0
		productOffset = 0
		orderOffset = 0
		// New lists are assigned instead of clearing, so a list already handed to the view keeps
		// its items.
		products = ArrayList()
		orders = ArrayList()
		feeds = ArrayList()
		secondFeeds = ArrayList()
	}

	// First pages of the tabs (218, 217, 229, 248); loadNextPage asks for the pages after them.
	fun loadFeeds(userId: String) = loadFirstPage(userId) { ApiRepository.getUserFeeds(it).subscribeOn(Schedulers.io()).subscribe(FilteredFeedObserver(this)) }

	fun loadOtherFeeds(userId: String) = loadFirstPage(userId) { ApiRepository.getSavedFeeds(it).subscribeOn(Schedulers.io()).subscribe(SecondFeedObserver(this)) }

	fun loadProducts(userId: String) = loadFirstPage(userId) { ApiRepository.getProductList(it).subscribeOn(Schedulers.io()).subscribe(ProductsObserver(this)) }

	fun loadOrders(userId: String) = loadFirstPage(userId) { ApiRepository.getOrders(it).subscribeOn(Schedulers.io()).subscribe(OrdersObserver(this)) }

	/**
	 * Stores userId for later pages, sends st 0 and lt 20, and raises the view's and the
	 * presenter's loading flags before calling request; it ignores loading and the exhausted flags
	 * and leaves the offsets as they are.
	 */
	private fun loadFirstPage(userId: String, request: (HashMap<String, Any>) -> Unit) {
		this.userId = userId
		val params = HashMap<String, Any>()
		params["userId"] = userId
		params["st"] = 0
		params["lt"] = 20
		view.setLoading(true)
		loading = true
		request(params)
	}

	// Loads the next page of the given tab unless a request is running or the tab has no more data.
	override fun loadNextPage(i: Int) {
		// The try covers only building and subscribing to a request; the callbacks run later,
		// outside it, and log their own errors.
		try {
			// A branch runs only for its code while its list is not exhausted and nothing is
			// loading; otherwise the call does nothing.
			if (i == 218 && !feedExhausted && !loading) {
				feedOffset += feedPageSize
				val params = HashMap<String, Any>()
				params["userId"] = userId!!
				params["st"] = feedOffset
				params["lt"] = feedPageSize
				view.setLoading(true)
				loading = true
				ApiRepository.getUserFeeds(params)
						.subscribeOn(Schedulers.io())
						.subscribe(object : DisposableSingleObserver<Any>() {
							override fun onSuccess(value: Any) {
								val feedListResponse = value as FeedListResponse
								val feeds = feedListResponse.data
								// A non-empty page is shown and added to feeds so
								// updateFeedSummary can find its items; an empty page marks the
								// list exhausted and sends updateLikeState(true, 218) to the view.
								if (!Utility.isListEmpty(feeds)) {
									view.appendFeedPage(feeds)

									this@BucketListPresenter.feeds.addAll(feeds)
								} else {
									view.updateLikeState(true, i)
									feedExhausted = true
								}
								view.setLoading(false)
								loading = false
							}

							// loading is reset here as well, so one failure does not block later
							// page requests on any tab.
							override fun onError(throwable: Throwable) {
								view.setLoading(false)
								loading = false
								// javaClass here is the anonymous observer's class, so the log
								// names it rather than BucketListPresenter.
								ExceptionLogger
										.forClass(javaClass)
										.logException(throwable)
							}
						})
			} else if(i == 217 && !secondFeedExhausted && !loading) {
				// Same steps with getSavedFeeds and secondFeeds; an empty page only sets
				// secondFeedExhausted, with no updateLikeState call.
				secondFeedOffset += secondFeedPageSize
				val params = HashMap<String, Any>()
				params["userId"] = userId!!
				params["st"] = secondFeedOffset
				params["lt"] = secondFeedPageSize
				view.setLoading(true)
				loading = true
				ApiRepository.getSavedFeeds(params)
						.subscribeOn(Schedulers.io())
						.subscribe(object : DisposableSingleObserver<Any>() {
							override fun onSuccess(value: Any) {
								val feedListResponse = value as FeedListResponse
								val feeds = feedListResponse.data
								if (!Utility.isListEmpty(feeds)) {
									view.showSavedFeed(feeds)

									secondFeeds.addAll(feeds)
								} else {
									secondFeedExhausted = true
								}
								view.setLoading(false)
								loading = false
							}

							override fun onError(throwable: Throwable) {
								view.setLoading(false)
								loading = false
								ExceptionLogger
										.forClass(javaClass)
										.logException(throwable)
							}
						})
			} else if (i == 229 && !productsExhausted && !loading) {
				productOffset += productPageSize
				val params = HashMap<String, Any>()
				params["userId"] = userId!!
				params["st"] = productOffset
				params["lt"] = productPageSize
				view.setLoading(true)
				loading = true
				ApiRepository.getProductList(params)
						.subscribeOn(Schedulers.io())
						.subscribe(object : DisposableSingleObserver<Any>() {
							override fun onSuccess(value: Any) {
								val response = value as ProductListResponse
								val products = response.data as ArrayList<Product>
								if (!Utility.isListEmpty(products)) {
									view.showProducts(products)

									this@BucketListPresenter.products.addAll(products)
								} else {
									view.updateLikeState(true, 229)
									productsExhausted = true
								}
								view.setLoading(false)
								loading = false
							}

							override fun onError(throwable: Throwable) {
								view.setLoading(false)
								loading = false
								ExceptionLogger
										.forClass(javaClass)
										.logException(throwable)
							}
						})
			} else if (i == 248 && !ordersExhausted && !loading) {
				// Orders page by a fixed 20 and send only st and lt.
				orderOffset += 20
				val params = HashMap<String, Any>()
				params["st"] = orderOffset
				params["lt"] = 20
				view.setLoading(true)
				loading = true
				ApiRepository.getOrders(params)
						.subscribeOn(Schedulers.io())
						.subscribe(object : DisposableSingleObserver<Any>() {
							override fun onSuccess(value: Any) {
								val response = value as OrdersResponse
								val orders = response.data as ArrayList<OrderDetailResponse>
								if (!Utility.isListEmpty(orders)) {
									view.appendOrders(orders)

									this@BucketListPresenter.orders.addAll(orders)
								} else {
									view.updateLikeState(true, 248)
									ordersExhausted = true
								}
								view.setLoading(false)
								loading = false
							}

							override fun onError(e: Throwable) {
								view.setLoading(false)
								loading = false
								ExceptionLogger
										.forClass(javaClass)
										.logException(e)
							}
						})
			}
		} catch (e: Exception) {
			ExceptionLogger.forClass(BucketListPresenter::class.java)
					.logException(e)
		}

	}

	// Replaces the matching feed in its list and sends the like for it; a missing feed ends in the catch.
	override fun updateFeedSummary(feedSummary: FeedSummary, i: Int, updateView: Boolean?) {
		// index counts positions while scanning and stops at the first feed whose feedId matches:
		// for ids [a, b, c] and b, index is 1, feeds[1] is replaced, and likePost gets feeds[1]
		// with a listener built from this, 1 and 0.
		var index = 0
		try {
			// i == 1 works on feeds and passes 0 to the listener; any other value works on
			// secondFeeds and passes 1.
			if (i == 1) {
				for (feed in feeds) {
					if (feed.feedId == feedSummary.feedId) {
						feeds[index] = feedSummary
						break
					}
					index++
				}

				repository.likePost(feeds[index], BucketListLikeListener(this, index, 0))
			} else {
				for (feed in secondFeeds) {
					if (feed.feedId == feedSummary.feedId) {
						secondFeeds[index] = feedSummary
						break
					}
					index++
				}

				repository.likePost(secondFeeds[index], BucketListLikeListener(this, index, 1))
			}
		} catch (e: Exception) {
			ExceptionLogger.forClass(BucketListPresenter::class.java)
					.logException(e)
		}
	}

	override fun trackEvent(event: String, data: Any?) {
		// Unknown events are ignored. Each case casts data to the type it needs, so a wrong type
		// throws ClassCastException to the caller; SHOW_PROFILE also needs summary.user to be
		// non-null.
		when (event) {
			"SHOW_PROFILE" -> {
				val summary = data as FeedSummary
				Analytics.trackEvent("SHOW_PROFILE", "PROFILE",
						summary.user!!.contributorId, summary.feedId)
			}
			"FEED_SELECTED" -> Analytics.trackEvent("FEED_SELECTED", "PROFILE", data as String?)
			"CLICK_LIKE" -> {
				val summary = data as FeedSummary
				Analytics.trackEvent("CLICK_LIKE", "PROFILE", summary.feedId,
						summary.isLiked.toString())
			}
		}
	}
}
