/*
 * Declares the app's HTTP API as a Retrofit interface: each method maps one call to a fixed server
 * path or to a URL passed in at run time, and returns an RxJava Single that delivers the parsed
 * response model. Requests come in three shapes: POST or PUT calls that take a ready-made
 * RequestBody (or, in one case, a request object), GET calls whose query string is built from a
 * HashMap or single @Query values, and a few calls whose URL, path segment or headers are supplied
 * per call. The interface holds no state, and the shown code imposes no call order. Several paths
 * are bound twice with different response models, so the model a caller gets depends on which
 * method it picks.
 */
package com.sybenor.bucketlist.base.apiManager;

import com.sybenor.bucketlist.SwopStoreResponse;
import com.sybenor.bucketlist.base.extension.network.ResponseWrapper;
import com.sybenor.bucketlist.models.server.AddPostResponse;
import com.sybenor.bucketlist.models.server.AddWishListResponse;
import com.sybenor.bucketlist.models.server.AddressListResponse;
import com.sybenor.bucketlist.models.server.AuthResponse;
import com.sybenor.bucketlist.models.server.BrandSummaryListResponse;
import com.sybenor.bucketlist.models.server.BrandSummaryResponse;
import com.sybenor.bucketlist.models.server.BucketResponse;
import com.sybenor.bucketlist.models.server.CancelOrderResponse;
import com.sybenor.bucketlist.models.server.CancelReasonResponse;
import com.sybenor.bucketlist.models.server.Cart;
import com.sybenor.bucketlist.models.server.CatSubcatResponse;
import com.sybenor.bucketlist.models.server.CategoryList;
import com.sybenor.bucketlist.models.server.CollectionImageResponse;
import com.sybenor.bucketlist.models.server.ConfirmationOtpResponse;
import com.sybenor.bucketlist.models.server.CreateOrderResponse;
import com.sybenor.bucketlist.models.server.CouponResponse;
import com.sybenor.bucketlist.models.server.CustomPicUrlResponse;
import com.sybenor.bucketlist.models.server.DiscoverExploreResponse;
import com.sybenor.bucketlist.models.server.DummyProfileImagesResponse;
import com.sybenor.bucketlist.models.server.FaqResponse;
import com.sybenor.bucketlist.models.server.FeaturedBrandResponse;
import com.sybenor.bucketlist.models.server.FeedListDetailResponse;
import com.sybenor.bucketlist.models.server.FeedListResponse;
import com.sybenor.bucketlist.models.server.Filter;
import com.sybenor.bucketlist.models.server.FollowResponse;
import com.sybenor.bucketlist.models.server.FollowersResponse;
import com.sybenor.bucketlist.models.server.HandleDetails;
import com.sybenor.bucketlist.models.server.HelpCenterResponse;
import com.sybenor.bucketlist.models.server.LikeResponse;
import com.sybenor.bucketlist.models.server.MenuCategoryResponse;
import com.sybenor.bucketlist.models.server.NewOnBoardResponse;
import com.sybenor.bucketlist.models.server.NewSearchBrandResponse;
import com.sybenor.bucketlist.models.server.NonCodVerifiedResponse;
import com.sybenor.bucketlist.models.server.OfferForVariantResponse;
import com.sybenor.bucketlist.models.server.OnBoardingSubmitDataResponse;
import com.sybenor.bucketlist.models.server.OrderDR;
import com.sybenor.bucketlist.models.server.OrdersResponse;
import com.sybenor.bucketlist.models.server.PartnerBrandsResponse;
import com.sybenor.bucketlist.models.server.PaymentOptionResponse;
import com.sybenor.bucketlist.models.server.PaymentVerificationResponse;
import com.sybenor.bucketlist.models.server.PhotoResponse;
import com.sybenor.bucketlist.models.server.PincodeErrorResponse;
import com.sybenor.bucketlist.models.server.PincodeResponse;
import com.sybenor.bucketlist.models.server.PlaceOrderResponse;
import com.sybenor.bucketlist.models.server.PostResponse;
import com.sybenor.bucketlist.models.server.ProductDetailResponse;
import com.sybenor.bucketlist.models.server.ProductListResponse;
import com.sybenor.bucketlist.models.server.Profile;
import com.sybenor.bucketlist.models.server.RazorPayOrderRequest;
import com.sybenor.bucketlist.models.server.RazorPayOrderResponse;
import com.sybenor.bucketlist.models.server.ReportResponse;
import com.sybenor.bucketlist.models.server.SearchAllResponse;
import com.sybenor.bucketlist.models.server.SearchBrandResponse;
import com.sybenor.bucketlist.models.server.SearchUserResponse;
import com.sybenor.bucketlist.models.server.ServerCommentResponse;
import com.sybenor.bucketlist.models.server.ServerPostCommentResponse;
import com.sybenor.bucketlist.models.server.ShopTemplateResponse;
import com.sybenor.bucketlist.models.server.ShopTemplateResult;
import com.sybenor.bucketlist.models.server.StaticConfResponse;
import com.sybenor.bucketlist.models.server.TestHeader;
import com.sybenor.bucketlist.models.server.TrackingDetailsResponse;
import com.sybenor.bucketlist.models.server.UrlResponse;
import com.sybenor.bucketlist.models.server.UserSummaryResponse;
import com.sybenor.bucketlist.models.server.ValuePropsResponse;
import com.sybenor.bucketlist.models.server.VerifyUser;
import com.sybenor.bucketlist.models.server.VideoGenerationStatusResponse;
import com.sybenor.bucketlist.models.server.VideoTypesResponse;
import com.sybenor.bucketlist.models.server.WalletBalanceResponse;
import com.sybenor.bucketlist.newShop.ShopProductResponse;
import com.sybenor.bucketlist.search.SearchSuggestionKeywordResponse;
import com.sybenor.bucketlist.search.SearchSuggestionResponse;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @Headers("Accept: application/json")
    @POST("/loginMobile")
    Single<AuthResponse> emailLogin(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/users/addAllTypeUser")
    Single<AuthResponse> addAllTypeUser(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/verifyOTPSNS")
    Single<ConfirmationOtpResponse> verifyOtpSns(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/sendOTPSNS")
    Single<ConfirmationOtpResponse> sendOtpSns(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/checkIfUserExists")
    Single<VerifyUser> verifyUser(@Body RequestBody params);

    @SpecificTimeout(duration = 0, unit = TimeUnit.SECONDS)
    @Multipart
    @POST("/multipleimageVideoUploadDirectlyToS3")
    Single<PhotoResponse> uploadFiles(@Part ArrayList<MultipartBody.Part> images, @Header("x-access-token") String token, @Header("x-key") String xKey);

    /**
     * The return type is written out in full because a bare Error in this file would resolve to
     * java.lang.Error. A 2xx response with any body still goes to onSuccess, so success or failure
     * has to be read from the parsed model.
     */
    @Headers("Accept: application/json")
    @POST("/addUserCategoryMob")
    Single<com.sybenor.bucketlist.models.server.Error> saveUserInterests(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/getUploadUrl")
    Single<UrlResponse> getUploadUrl(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/categoryList")
    Single<CategoryList> getCategoryList();

    @PUT()
    Single<Response<Void>> updateUrl(@Url String url, @Body RequestBody file);

    @Headers("Accept: application/json")
    @GET("/getAllCategory")
    Single<CategoryList> getAllCategory();

    @Headers("Accept: */*")
    @GET("/user/userSummary")
    Single<UserSummaryResponse> getUserSummary(@QueryMap HashMap<String, Object> params);

    /**
     * With encoded=false, Retrofit percent-escapes the value, so characters such as & or = inside
     * an id cannot split into extra parameters. A null userId is skipped, which sends the request
     * with no userId parameter at all.
     */
    @Headers("Accept: application/json")
    @GET("/user/userSummary")
    Single<Profile> getUserProfile(@Query(value = "userId", encoded = false) String userId);

    @Headers("Accept: application/json")
    @POST("/followUserMob")
    Single<FollowResponse> followUser(@Body RequestBody params);

    /**
     * No Accept header is declared on this method, nor on getMyListBucketBucketCompleted or
     * getPost, unlike the rest of the interface.
     */
    @GET("/getUserTargetBucket")
    Single<FeedListResponse> getMyListBucket(@QueryMap HashMap<String, Object> params);

    /**
     * This shares FeaturedBrandResponse with searchBrands, so both paths are expected to return
     * the same JSON shape.
     */
    @Headers("Accept: application/json")
    @GET("/getFeaturedBrands")
    Single<FeaturedBrandResponse> getFeaturedBrands(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getBrands")
    Single<FeaturedBrandResponse> searchBrands(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/discoverExplore")
    Single<DiscoverExploreResponse> getDiscoverExplore(@QueryMap HashMap<String, Object> params);

    @GET("/getUserAcomplishedBucket")
    Single<FeedListResponse> getMyListBucketBucketCompleted(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getUserTargetBucketDetails")
    Single<FeedListDetailResponse> getWishlistPostDetails(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getUserAcomplishedBucketDetails")
    Single<FeedListDetailResponse> getAccomplishedPostDetails(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/addFromPost")
    Single<AddPostResponse> addPost(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/addTagsPost")
    Single<AddPostResponse> saveTags(@Body RequestBody params);

    /**
     * The full generic type ResponseWrapper<List<HandleDetails>> is handed to the converter, so
     * the list element type survives parsing rather than being erased.
     */
    @Headers("Accept: application/json")
    @GET("/handleDetails")
    Single<ResponseWrapper<List<HandleDetails>>> getHandleDetails(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/likeBucketMobile")
    Single<LikeResponse> likePost(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/getCollectionImage")
    Single<CollectionImageResponse> getCollectionImage(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/searchUser")
    Single<SearchUserResponse> searchUsers(@QueryMap HashMap<String, Object> params);

    /**
     * The whole request address comes from the url argument. A relative value resolves against the
     * base URL, and an absolute one ignores it. Any query string must already be in the string,
     * and no Accept header is sent.
     */
    @GET
    Single<SearchUserResponse> getUsers(@Url String url);

    @Headers("Accept: application/json")
    @GET("/getAllPostComment")
    Single<ServerCommentResponse> getComments(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/addCommentMobile")
    Single<ServerPostCommentResponse> postComment(@Body RequestBody params);

    /**
     * saveEvents, postUserEvent and logEvent all post caller-built bodies and parse the reply into
     * the shared Error model. They differ only in path.
     */
    @Headers("Accept: application/json")
    @POST("/postAllEvents")
    Single<com.sybenor.bucketlist.models.server.Error> saveEvents(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/staticConfiguration")
    Single<StaticConfResponse> getAppConfig();

    @Headers("Accept: application/json")
    @POST("/sendUserEvent")
    Single<com.sybenor.bucketlist.models.server.Error> postUserEvent(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/getAllCatandSubCatReview")
    Single<CategoryList> getVideoReviewCategoryList();

    @Headers("Accept: application/json")
    @GET("/getVideoStatus")
    Single<VideoGenerationStatusResponse> getVideoStatus(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getSuggestedBliMobile")
    Single<BucketResponse> getBuckets(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getFeedsById")
    Single<FeedListResponse> getFeedsById(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getPostFeedMobile")
    Single<FeedListDetailResponse> getCategoryFeeds(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/setUserLocation")
    Single<LikeResponse> updateLocation(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/deletePost")
    Single<com.sybenor.bucketlist.models.server.Error> deletePost(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/autoSearchbucketMobile")
    Single<BucketResponse> getBucketAutoSearch(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/logEvents")
    Single<com.sybenor.bucketlist.models.server.Error> logEvent(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/getMenuCategory")
    Single<MenuCategoryResponse> getMenuCategories();

    @Headers("Accept: application/json")
    @GET("/getFilterDetailsV2")
    Single<Filter> getFilterDetails();

    @Headers("Accept: application/json")
    @POST("/setfcmToken")
    Single<com.sybenor.bucketlist.models.server.Error> registerDevice(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/searchBrand")
    Single<SearchBrandResponse> searchBrand(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/reportAbuse")
    Single<com.sybenor.bucketlist.models.server.Error> postReport(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/reason")
    Single<ReportResponse> getReportReasons();

    @Headers("Accept: application/json")
    @GET("/feedDetailsMobile")
    Single<FeedListResponse> getFeedDetailsMobile(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getFollowUserToTag")
    Single<FollowersResponse> getFollowers(@QueryMap HashMap<String, Object> params);

    /**
     * The same path is bound again by getCatSubCatList, which parses into CategoryList instead of
     * CatSubcatResponse.
     */
    @Headers("Accept: application/json")
    @GET("/product/getCatSubCat")
    Single<CatSubcatResponse> getCatSubCat();

    /**
     * This path has no leading slash, unlike most of the interface. Retrofit resolves it relative
     * to the base URL's path, whereas slash-prefixed paths resolve from the host root. The two
     * forms reach the same URL only when the base URL's path is just "/". getTopProducts and
     * getTrackingStatus are written the same way.
     */
    @Headers("Accept: application/json")
    @POST("orderV2/paymentFail")
    Single<RazorPayOrderResponse> updateOrderFailed(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/contactUsReasons")
    Single<CancelReasonResponse> getCancellationReasons();

    @Headers("Accept: application/json")
    @POST("/contactUs")
    Single<HelpCenterResponse> postToCrm(@Body RequestBody params);

    @GET("/getPostDetailsMobile")
    Single<PostResponse> getPost(@QueryMap HashMap<String, Object> params);

    /**
     * The URL is taken whole from the argument, which allows a URL handed back by the server, such
     * as a next-page link, to be requested unchanged. Fixed headers are not added.
     */
    @GET
    Single<FeedListResponse> getFeedsFromUrl(@Url String url);

    @Headers("Accept: application/json")
    @GET("/getPartnerBrands")
    Single<PartnerBrandsResponse> getPartnerBrands(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/valueProps")
    Single<ValuePropsResponse> fetchValueProps();

    @Headers("Accept: application/json")
    @GET("/getOnboardTypes")
    Single<NewOnBoardResponse> getOnBoardingData();

    @Headers("Accept: application/json")
    @POST("/addOnbaordingTypes")
    Single<OnBoardingSubmitDataResponse> submitOnBoardingData(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/getAllCatAndSubCatNew")
    Single<CategoryList> getNewCategoryList();

    @Headers("Accept: application/json")
    @GET("/getFaqV2")
    Single<FaqResponse> getFaq();

    /**
     * getPincodeCity calls this same path. Which model the caller receives depends only on the
     * method chosen.
     */
    @Headers("Accept: application/json")
    @GET("/fetchCityFromPincode")
    Single<PincodeResponse> fetchPincode(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getTemplate")
    Single<ShopTemplateResponse> getShopTemplates(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getSwopStoreUrl")
    Single<SwopStoreResponse> getSwopStoreUrl(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/mobileSearchBrand")
    Single<NewSearchBrandResponse> newSearchBrand(@QueryMap HashMap<String, Object> params);

    /**
     * searchProduct and getAllProductsFromCollection both decode into ShopProductResponse, so one
     * parsing path serves search results and collection listings.
     */
    @Headers("Accept: application/json")
    @GET("/product/searchProduct")
    Single<ShopProductResponse>searchProduct(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/search_all")
    Single<SearchAllResponse>searchAll(@QueryMap HashMap<String, Object> params);

    /**
     * The path has no leading slash, so it is resolved relative to the base URL path, not from the
     * host root. The method takes no parameters, so each call requests the same URL.
     */
    @Headers("Accept: application/json")
    @GET("product/getTopProducts")
    Single<ProductListResponse>getTopProducts();

    @Headers("Accept: application/json")
    @GET("/cartv2/getCouponList")
    Single<CouponResponse>getCoupons();

    @Headers("Accept: application/json")
    @GET("/getProductListV2")
    Single<ProductListResponse>getProductList(@QueryMap HashMap<String, Object> params);

    /**
     * The id goes into the product_id query parameter with escaping. A null id is skipped, so the
     * request is sent without product_id.
     */
    @Headers("Accept: application/json")
    @GET("/product/getProductDetails")
    Single<ProductDetailResponse>getProductById(@Query("product_id") String id);

    @Headers("Accept: application/json")
    @POST("/cartV2/addtocart")
    Single<com.sybenor.bucketlist.models.server.Error>addToCart(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/orderV2/getPaymentOption")
    Single<PaymentOptionResponse>getPaymentOption(@QueryMap HashMap<String, Object> params);

    /**
     * The id is percent-encoded into a single path segment, so "a/b" becomes a%2Fb and cannot
     * reach another route. A null id makes Retrofit throw IllegalArgumentException when the
     * request is built, before anything is sent.
     */
    @Headers("Accept: application/json")
    @DELETE("/cartV2/userAddress/{addressId}")
    Single<com.sybenor.bucketlist.models.server.Error>deleteAddress(@Path("addressId")String id);

    /**
     * The address list, create (addAddress), edit (editAddress) and delete (deleteAddress) calls
     * share the /cartV2/userAddress base. The list call is a GET with no parameters, so whatever
     * identifies the user must travel in headers added outside this interface.
     */
    @Headers("Accept: application/json")
    @GET("/cartV2/userAddress")
    Single<AddressListResponse>fetchAddressList();

    /**
     * addressId follows the same rule as in deleteAddress: it is encoded into one segment and
     * must not be null. The body and the id are independent, so the id in the path decides which
     * address is targeted.
     */
    @Headers("Accept: application/json")
    @PUT("/cartV2/userAddress/{addressId}")
    Single<com.sybenor.bucketlist.models.server.Error>editAddress(@Body RequestBody params, @Path("addressId")String id);

    @Headers("Accept: application/json")
    @POST("/cartV2/userAddress")
    Single<com.sybenor.bucketlist.models.server.Error>addAddress(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/orderV2/placeOrder")
    Single<PlaceOrderResponse>placeOrder(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/orderV2/getAllorders")
    Single<OrdersResponse>getAllOrders(@QueryMap HashMap<String,Object>params);

    /**
     * This is a POST whose path lacks a leading slash, so it resolves against the base URL path.
     * It sends a RequestBody and parses TrackingDetailsResponse.
     */
    @Headers("Accept: application/json")
    @POST("orderV2/getTrackingStatus")
    Single<TrackingDetailsResponse>getTrackingStatus(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/updateOrder")
    Single<com.sybenor.bucketlist.models.server.Error>updateOrder(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/user/getProductWishList")
    Single<ProductListResponse>getProductWishList(@QueryMap HashMap<String,Object>params);

    @Headers("Accept: application/json")
    @POST("/user/addProductWishList")
    Single<AddWishListResponse>addProductToWishList(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/cartV2/suggestProducts")
    Single<ProductListResponse>fetchSuggestedProducts();

    /**
     * This repeats getCatSubCat's path and parses the same response into CategoryList, so one
     * server payload must fit both models.
     */
    @Headers("Accept: application/json")
    @GET("/product/getCatSubCat")
    Single<CategoryList> getCatSubCatList();

    @Headers("Accept: application/json")
    @GET("/v2/feeds/getPostsOfTagsV3")
    Single<FeedListDetailResponse>getTagBasedPostDetails(@QueryMap HashMap<String, Object> params);

    /**
     * Reading the cart is a POST with a body rather than a GET, so the selection details travel in
     * the caller-built body and not in the URL.
     */
    @Headers("Accept: application/json")
    @POST("/cartV2/fetchCartDetails")
    Single<Cart> fetchCart(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/product/getRelatedProducts")
    Single<ProductListResponse> getRelatedProducts(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/updateUserDetailsMob")
    Single<UserSummaryResponse> updateProfile(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/userTaggedBrands")
    Single<BrandSummaryListResponse> getUserTaggedBrands(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/orderV2/fetchOrderDetails")
    Single<OrderDR> getOrderDetails(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/v2/search/searchSuggestion")
    Single<SearchSuggestionResponse> getSearchSuggestion();

    @Headers("Accept: application/json")
    @GET("/product/searchKeywordSuggestion")
    Single<SearchSuggestionKeywordResponse>getKeywordSuggestions(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/v2/feeds/getProductRelatedVideo")
    Single<FeedListDetailResponse> getRelatedVideos(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/v2/feeds/getCategoryRelatedVideoV2")
    Single<FeedListResponse> getCategoryRelatedVideos(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/v2/feeds/getBrandRelatedVideos")
    Single<FeedListResponse> getBrandFeed(@QueryMap HashMap<String, Object> params);

    /**
     * The id is escaped into one path segment, following the same null and encoding rules as
     * deleteAddress.
     */
    @Headers("Accept: application/json")
    @GET("/v2/brand/{id}")
    Single<BrandSummaryResponse> getBrandDetails(@Path("id") String id);

    /**
     * The per-call x-access-token and x-key headers are combined with the fixed Accept header. A
     * null header argument is skipped rather than sent empty.
     */
    @Headers("Accept: application/json")
    @POST("/getUserImage")
    Single<CustomPicUrlResponse> uploadCustomPicUrl(@Body RequestBody params, @Header("x-access-token") String token, @Header("x-key") String xKey);

    @Headers("Accept: application/json")
    @GET("/getNonCODVerified")
    Single<NonCodVerifiedResponse> getNonCodVerified();

    @Headers("Accept: application/json")
    @GET("/v2/feeds/videoByType")
    Single<FeedListResponse> getVideoByType(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/feedVideoReview")
    Single<FeedListResponse> getVideoReviewFeeds(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/saveUpiDetails")
    Single<com.sybenor.bucketlist.models.server.Error> saveUpiId(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/exploreTemplate")
    Single<ShopTemplateResult> getExploreDynamicData(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getDummyProfileImages")
    Single<DummyProfileImagesResponse> getDefaultProfileImages();

    /**
     * The x-order value is sent as a request header. A null order omits the header, and the call
     * still goes out.
     */
    @Headers("Accept: application/json")
    @GET("/testHeader")
    Single<TestHeader> testHeader(@Header("x-order") String order);

    @Headers("Accept: application/json")
    @POST("/updatePostViewCount")
    Single<com.sybenor.bucketlist.models.server.Error> updatePostViewCount(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/followBrand")
    Single<FollowResponse> followBrand(@Body RequestBody params);

    // Same endpoint as fetchPincode, parsed into the error model
    @Headers("Accept: application/json")
    @GET("/fetchCityFromPincode")
    Single<PincodeErrorResponse> getPincodeCity(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/videoTypes")
    Single<VideoTypesResponse> getVideoTypes();

    @Headers("Accept: application/json")
    @POST("/forgotPasswordLink")
    Single<com.sybenor.bucketlist.models.server.Error> forgotPassword(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/cancelOrderReason")
    Single<CancelReasonResponse> getCancelOrderReasons();

    /**
     * Java tells this apart from the no-argument getVideoTypes by its parameter. Retrofit takes
     * the address from the string, and a relative value resolves against the base URL.
     */
    @GET
    Single<VideoTypesResponse> getVideoTypes(@Url String url);

    @Headers("Accept: application/json")
    @POST("/updateBuyNowClickCount")
    Single<com.sybenor.bucketlist.models.server.Error> trackBuyNow(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/product/getAllProductsFromCollection")
    Single<ShopProductResponse> getAllProductsFromCollection(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/orderV2/razorpayOrder")
    Single<RazorPayOrderResponse> createRazorPayOrder(@Body RazorPayOrderRequest request);

    @Headers("Accept: application/json")
    @POST("/submitUserReferal")
    Single<com.sybenor.bucketlist.models.server.Error> submitUserReferral(@Body RequestBody params);

    /**
     * Cancellation posts a RequestBody and parses CancelOrderResponse. Its reason list comes from
     * getCancelOrderReasons, which shares CancelReasonResponse with getCancellationReasons on a
     * different path.
     */
    @Headers("Accept: application/json")
    @POST("/orderV2/cancelOrderApp")
    Single<CancelOrderResponse> cancelOrderApp(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/getWalletBalance")
    Single<WalletBalanceResponse> getWalletBalance();

    @Headers("Accept: application/json")
    @GET("/v2/feeds/getPostProductListV3")
    Single<ProductListResponse> getPostProductListV3(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getCouponsForVariant")
    Single<OfferForVariantResponse> getCouponsForVariant(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/updateBrandViewCount")
    Single<com.sybenor.bucketlist.models.server.Error> updateBrandViewCount(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/v2/feeds/getCollectionRelatedVideo")
    Single<FeedListResponse> getCollectionRelatedVideos(@QueryMap HashMap<String, Object> params);

    /**
     * verifyPayment, checkOrderStatus and createOrder each post a caller-built body to /orderV2.
     * checkOrderStatus and updateOrderFailed reuse RazorPayOrderResponse from createRazorPayOrder,
     * so changes to that model affect all three calls.
     */
    @Headers("Accept: application/json")
    @POST("/orderV2/paymentVerification")
    Single<PaymentVerificationResponse> verifyPayment(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/orderV2/checkOrderStatus")
    Single<RazorPayOrderResponse> checkOrderStatus(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/orderV2/createOrder")
    Single<CreateOrderResponse> createOrder(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/v2/feeds/getExploreFeeds")
    Single<FeedListResponse> getExploreFeeds(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/v2/feeds/getUserRecentFeed")
    Single<FeedListResponse> getUserRecentFeed(@QueryMap HashMap<String, Object> params);

    /**
     * The feed calls from here to getTagFeeds decode into FeedListDetailResponse, while
     * getExploreFeeds and getUserRecentFeed above decode into FeedListResponse. Swapping a path
     * between these groups means switching the model too.
     */
    @Headers("Accept: application/json")
    @GET("/getPostFeeds")
    Single<FeedListDetailResponse> getPostFeeds(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getUserFeeds")
    Single<FeedListDetailResponse> getUserFeeds(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/followingPostFeeds")
    Single<FeedListDetailResponse> followingPostFeeds(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/singleFeedDetail")
    Single<FeedListDetailResponse> singleFeedDetail(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getTagFeedMobile")
    Single<FeedListDetailResponse> getTagFeeds(@QueryMap HashMap<String, Object> params);

    /**
     * Entity events use the same Error reply model as the other event-logging posts. onError fires
     * only for transport or non-2xx failures.
     */
    @Headers("Accept: application/json")
    @POST("/saveEntityEvent")
    Single<com.sybenor.bucketlist.models.server.Error> saveEntityEvent(@Body RequestBody params);

    /**
     * Cart changes post a caller-built body and return only the Error model. A caller that needs
     * the updated totals has to issue fetchCart again afterward.
     */
    @Headers("Accept: application/json")
    @POST("/cartV2/updateCart")
    Single<com.sybenor.bucketlist.models.server.Error> updateCart(@Body RequestBody params);
}
