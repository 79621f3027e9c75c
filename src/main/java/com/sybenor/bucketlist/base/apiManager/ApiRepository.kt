/*
 * Holds the one Retrofit `ApiService` the app uses and wraps its endpoints as RxJava `Single`
 * results. The init block builds one OkHttp client with a 10 MiB disk cache and two interceptors.
 * `RequestInterceptor` adds headers at the network level. An application interceptor applies
 * per-method timeouts and, when a call throws, asks the cache for a stale copy. Most methods pass
 * their argument straight to one `apiService` call, while `addToCart` and `updateWishList` first
 * build a JSON body. Kotlin runs init on first access to the object, so `apiService` is set before
 * any wrapper reads it.
 */
package com.sybenor.bucketlist.base.apiManager

import com.sybenor.bucketlist.base.AppController
import com.sybenor.bucketlist.models.server.AddPostResponse
import com.sybenor.bucketlist.models.server.AddWishListResponse
import com.sybenor.bucketlist.models.server.AuthResponse
import com.sybenor.bucketlist.models.server.BrandSummaryListResponse
import com.sybenor.bucketlist.models.server.BucketResponse
import com.sybenor.bucketlist.models.server.CancelOrderResponse
import com.sybenor.bucketlist.models.server.CancelReasonResponse
import com.sybenor.bucketlist.models.server.ConfirmationOtpResponse
import com.sybenor.bucketlist.models.server.Error
import com.sybenor.bucketlist.models.server.FaqResponse
import com.sybenor.bucketlist.models.server.FeedListResponse
import com.sybenor.bucketlist.models.server.NewSearchBrandResponse
import com.sybenor.bucketlist.models.server.OrderDR
import com.sybenor.bucketlist.models.server.OrdersResponse
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ProductListResponse
import com.sybenor.bucketlist.models.server.Profile
import com.sybenor.bucketlist.models.server.SearchUserResponse
import com.sybenor.bucketlist.models.server.TrackingDetailsResponse
import com.sybenor.bucketlist.models.server.UrlResponse
import com.sybenor.bucketlist.newShop.ShopProductResponse
import com.sybenor.bucketlist.search.SearchSuggestionKeywordResponse

import io.reactivex.Single

import java.io.IOException
import java.io.InputStream
import java.security.GeneralSecurityException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.Arrays
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Being a Kotlin object, one instance and one HTTP client serve the whole process; `instance` and
 * `getInstance` hand Java callers this same object.
 */
object ApiRepository {
    @JvmField
    val apiService: ApiService
    @JvmField
    val instance: ApiRepository = this
    val apiServiceInstance: ApiService
        get() = apiService

    init {
        val ctx = AppController.getAppContext()
        val cacheDir = ctx.cacheDir
        // `10L * 1024 * 1024` = 10,485,760 bytes is the size limit of the on-disk response cache
        // that the fallback below reads from.
        val cache = Cache(cacheDir, 10L * 1024 * 1024)


        // Built but not attached to the client
        val certificatePinner = CertificatePinner.Builder()
            .add("sha256/8Rw90Ej3Ttt8RRkrg+WYDS9n7IS03bk5bjP/UXPtaY8=")
            .add("sha256/ufNFAoxLe/1VOteiQMBtp16URBFpwV35SkD275kGfIE=")
            .build()

        // All three timeouts are 60 seconds unless `withSpecificTimeout` replaces them for a call.
        // `retryOnConnectionFailure` lets OkHttp retry some connection failures itself before the
        // interceptor sees an exception.
        val client = OkHttpClient
            .Builder()
            .addNetworkInterceptor(RequestInterceptor(ctx))
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)

            .addInterceptor(object : Interceptor {
                // The chain returned by `withSpecificTimeout` carries the method's timeouts into
                // both `proceed` calls below, so the cache retry uses them too.
                override fun intercept(call: Interceptor.Chain): okhttp3.Response {
                    val chain = RequestInterceptor.withSpecificTimeout(call)
                    try {
                        return chain.proceed(chain.request())
                    } catch (e: Exception) {
                        // On network failure, retry the request from the cache
                        val cacheControl = CacheControl.Builder()
                            .onlyIfCached()
                            .maxStale(1, TimeUnit.DAYS).build()
                        // `onlyIfCached` keeps this second attempt off the network, and `maxStale`
                        // accepts a cached copy up to one day past expiry. With no usable copy,
                        // OkHttp returns a 504 response instead of throwing.
                        val newRequest =  chain.request().newBuilder()
                            .cacheControl(cacheControl)
                            .build()
                        return chain.proceed(newRequest)
                    }
                }
            })
            .cache(cache)









        // Reads the `load_der.crt` asset into a TLS context and fetches the platform trust
        // manager. Each of the five caught exception types is printed and init continues. An
        // `IllegalStateException` or `AssertionError` from `getDefaultTrustManager` is not caught
        // and leaves init.
        try {
            val inputStream = ctx.assets.open("load_der.crt")
            createSslContext(inputStream)
            getDefaultTrustManager()


        } catch (e: CertificateException) {
            e.printStackTrace()
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
            e.printStackTrace()
        } catch (e: KeyManagementException) {
            e.printStackTrace()
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            e.printStackTrace()
        }
        // `client.build()` is called only here, so the interceptors, timeouts and cache set above
        // all belong to the client Retrofit uses. Moshi converts bodies, and the RxJava2 adapter
        // lets `ApiService` methods return `Single`.
        val retrofit = Retrofit
            .Builder()
            // The system property backend.url points the client at another server (the backend stand-in)
            .baseUrl(System.getProperty("backend.url", "https://api.shopapp.example"))
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client.build())
            .build()

        // Retrofit's proxy tags each request with an `Invocation` naming the called method, which
        // is what `withSpecificTimeout` reads.
        apiService = retrofit.create(ApiService::class.java)
    }

    @JvmStatic
    fun getInstance(): ApiRepository = this

    @JvmStatic
    fun addToCart(product: Product): Single<Error> {
        val body = JSONObject()
        // Sends the variant picked on the product (variantId), else the first variant's id, else
        // productId. Quantity is always 1.
        body.put("product_id", product.variantId ?: product.productVariants?.firstOrNull()?.variantId ?: product.productId)
        body.put("quantity", 1)
        // For example, a product without `variantId` whose first variant has id v1 sends
        // `{"product_id":"v1","quantity":1}`. If all three ids are null, org.json's `put` drops
        // the key and only quantity is sent.
        val reqBody = body.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        return apiService.addToCart(reqBody)
    }

    /**
     * With flag 0 the same `productId` is sent twice, as `wishlist_item_id` and as `product_id`;
     * any other flag sends only `product_id`. For example, flag 1 and id p9 gives
     * `{"flag":1,"product_id":"p9"}`. A null `productId` leaves both keys out.
     */
    fun updateWishList(productId: String?, flag: Int)
            : Single<AddWishListResponse> {

        val body = JSONObject()
        body.put("flag", flag)

        if (flag == 0) {
            body.put("wishlist_item_id", productId)
        }
        body.put("product_id", productId)
        val reqBody = body.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

        return getApiService().addProductToWishList(reqBody)
    }

    /**
     * Passes the caller-built body unchanged to `addAllTypeUser`; the return type is whatever that
     * endpoint declares.
     */
    fun authenticate(body: RequestBody) = getApiService().addAllTypeUser(
        body
    )

    private fun getApiService() = apiService



    /**
     * @throws CertificateException
     * @throws IOException
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws KeyManagementException
     */
    @Throws(
        CertificateException::class,
        IOException::class,
        KeyStoreException::class,
        NoSuchAlgorithmException::class,
        KeyManagementException::class
    )
    /**
     * Builds a TLS context whose only trust anchor is the single X.509 certificate read from
     * `inputStream`. It loads an empty keystore of the platform default type, stores the
     * certificate under alias "ca", and initialises a trust manager factory from that store. No
     * key managers or random source are given, so the platform defaults fill those in.
     */
    fun createSslContext(inputStream: InputStream): SSLContext {
        val CA_ALIAS = "ca"
        val certFactory = CertificateFactory.getInstance("X.509")
        // `use` closes the stream whether or not parsing succeeds.
        val ca = inputStream.use {
            certFactory.generateCertificate(it)
        }
        val type = KeyStore.getDefaultType()
        val keyStore = KeyStore.getInstance(type)
        // Loading with a null stream creates an empty store; `setCertificateEntry` throws
        // `KeyStoreException` on a store that was never loaded.
        keyStore.load(null, null)
        keyStore.setCertificateEntry(CA_ALIAS, ca)
        val algorithm = TrustManagerFactory.getDefaultAlgorithm()
        val trustFactory = TrustManagerFactory.getInstance(algorithm)
        trustFactory.init(keyStore)
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, trustFactory.trustManagers, null)
        return sslContext
    }

    /**
     * Returns the platform's default X.509 trust manager, since initialising the factory with a
     * null `KeyStore` selects the system trust store. Anything other than exactly one
     * `X509TrustManager` raises `IllegalStateException`, and a `GeneralSecurityException` is
     * turned into an `AssertionError`.
     */
    fun getDefaultTrustManager(): X509TrustManager {

        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm()
            )
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers))
            }
            return trustManagers[0] as X509TrustManager
        } catch (e: GeneralSecurityException) {
            throw AssertionError()
        }

    }


    /**
     * From here on, each method hands its argument unchanged to one `ApiService` call and returns
     * its `Single`. The request runs only when that `Single` is subscribed.
     */
    fun addPost(body: RequestBody): Single<AddPostResponse> = apiService.addPost(body)

    fun cancelOrder(body: RequestBody): Single<CancelOrderResponse> = apiService.cancelOrderApp(body)

    fun getCancelReasons(): Single<CancelReasonResponse> = apiService.getCancelOrderReasons()

    fun getConfirmOtp(body: RequestBody): Single<ConfirmationOtpResponse> = apiService.sendOtpSns(body)

    fun getVerifyOtp(body: RequestBody): Single<ConfirmationOtpResponse> = apiService.verifyOtpSns(body)

    /**
     * Calls the same `searchProduct` endpoint as `searchProduct` below, with the same parameter
     * map.
     */
    fun getFilteredProducts(params: HashMap<String, Any>): Single<ShopProductResponse> = apiService.searchProduct(params)

    fun getOrderDetails(body: RequestBody): Single<OrderDR> = apiService.getOrderDetails(body)

    fun getOrderTrackingDetails(body: RequestBody): Single<TrackingDetailsResponse> = apiService.getTrackingStatus(body)

    fun getProductList(params: HashMap<String, Any>): Single<ProductListResponse> = apiService.getProductList(params)

    fun getSavedFeeds(params: HashMap<String, Any>): Single<FeedListResponse> = apiService.getMyListBucket(params)

    fun getUserFeeds(params: HashMap<String, Any>): Single<FeedListResponse> = apiService.getMyListBucketBucketCompleted(params)

    fun getUserTaggedBrands(params: HashMap<String, Any>): Single<BrandSummaryListResponse> = apiService.getUserTaggedBrands(params)

    fun searchBrand(params: HashMap<String, Any>): Single<NewSearchBrandResponse> = apiService.newSearchBrand(params)

    fun searchBucketList(params: HashMap<String, Any>): Single<BucketResponse> = apiService.getBucketAutoSearch(params)

    fun searchKeywordSuggestion(params: HashMap<String, Any>): Single<SearchSuggestionKeywordResponse> = apiService.getKeywordSuggestions(params)

    fun searchProduct(params: HashMap<String, Any>): Single<ShopProductResponse> = apiService.searchProduct(params)

    fun searchProfile(params: HashMap<String, Any>): Single<SearchUserResponse> = apiService.searchUsers(params)

    fun getFaqs(): Single<FaqResponse> {
        return getApiService().getFaq()
    }

    fun getOrders(params: HashMap<String, Any>): Single<OrdersResponse> {
        return getApiService().getAllOrders(params)
    }

    fun getProducts(params: HashMap<String, Any>): Single<ProductListResponse> {
        return getApiService().getProductWishList(params)
    }


    fun getShopProducts(params: HashMap<String, Any>): Single<ShopProductResponse> {
        return getApiService().getAllProductsFromCollection(params)
    }

    fun requestUrl(jsonBody: RequestBody?): Single<UrlResponse> {
        return getApiService().getUploadUrl(jsonBody)
    }

    fun getProfile(userId: String): Single<Profile> {
        return getApiService().getUserProfile(userId)
    }




    /**
     * Because the result is typed `Response<Void>`, non-2xx statuses arrive as a normal `Response`
     * rather than an error, and the caller must check the status code itself.
     */
    fun sendToUrl(url: String, body: RequestBody): Single<Response<Void>> {
        return getApiService().updateUrl(url, body)
    }


}
