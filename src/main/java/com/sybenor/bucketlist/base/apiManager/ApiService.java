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
    Single<AuthResponse> loginUser(@Body RequestBody params);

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
    Single<VerifyUser> isUserExist(@Body RequestBody params);

    @SpecificTimeout(duration = 0, unit = TimeUnit.SECONDS)
    @Multipart
    @POST("/multipleimageVideoUploadDirectlyToS3")
    Single<PhotoResponse> uploadImagesAndVideos(@Part ArrayList<MultipartBody.Part> images, @Header("x-access-token") String token, @Header("x-key") String xKey);

    @Headers("Accept: application/json")
    @POST("/addUserCategoryMob")
    Single<com.sybenor.bucketlist.models.server.Error> addUserCategory(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/getUploadUrl")
    Single<UrlResponse> getUploadUrl(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/categoryList")
    Single<CategoryList> getCategoryList();

    /**
     * The caller's URL replaces the base URL entirely. Wrapping in Response makes a non-2xx status
     * arrive as a value, not as a Single error, so callers must check isSuccessful(). Void
     * discards any body. No Accept header is declared.
     */
    @PUT()
    Single<Response<Void>> updateUrl(@Url String url, @Body RequestBody file);

    @Headers("Accept: application/json")
    @GET("/getAllCategory")
    Single<CategoryList> getAllCategory();

    @Headers("Accept: */*")
    @GET("/user/userSummary")
    Single<UserSummaryResponse> getUserSummary(@QueryMap HashMap<String, Object> params);

    /**
     * Same path as getUserSummary, but this takes a single userId and parses into Profile. With
     * encoded=false Retrofit percent-encodes the value, and a null userId leaves the parameter out
     * of the URL.
     */
    @Headers("Accept: application/json")
    @GET("/user/userSummary")
    Single<Profile> getUserProfile(@Query(value = "userId", encoded = false) String userId);

    @Headers("Accept: application/json")
    @POST("/followUserMob")
    Single<FollowResponse> followUser(@Body RequestBody params);

    /**
     * No Accept header is declared on this method, nor on getMyListBucketBucketCompleted or
     * getPostDetailsMobile, unlike the rest of the interface.
     */
    @GET("/getUserTargetBucket")
    Single<FeedListResponse> getMyListBucket(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getFeaturedBrands")
    Single<FeaturedBrandResponse> getFeaturedUsers(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getBrands")
    Single<FeaturedBrandResponse> getAllFeaturedBrands(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/discoverExplore")
    Single<DiscoverExploreResponse> getDiscoverExplore(@QueryMap HashMap<String, Object> params);

    @GET("/getUserAcomplishedBucket")
    Single<FeedListResponse> getMyListBucketBucketCompleted(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getUserTargetBucketDetails")
    Single<FeedListDetailResponse> getMyListBucketDetail(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getUserAcomplishedBucketDetails")
    Single<FeedListDetailResponse> getMyListBucketDetailsCompleted(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/addFromPost")
    Single<AddPostResponse> addFromPost(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/addTagsPost")
    Single<AddPostResponse> addTagsPost(@Body RequestBody params);

    /**
     * The full generic type stays in the return type so the converter can build the list inside
     * the wrapper.
     */
    @Headers("Accept: application/json")
    @GET("/handleDetails")
    Single<ResponseWrapper<List<HandleDetails>>> handleDetails(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/likeBucketMobile")
    Single<LikeResponse> likeBucket(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/getCollectionImage")
    Single<CollectionImageResponse> getCollectionImage(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/searchUser")
    Single<FollowersResponse> searchUser(@QueryMap HashMap<String, Object> params);

    @GET
    Single<SearchUserResponse> getUserByUrl(@Url String url);

    @Headers("Accept: application/json")
    @GET("/getAllPostComment")
    Single<ServerCommentResponse> getAllPostComment(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/addCommentMobile")
    Single<ServerPostCommentResponse> addCommentMobile(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/postAllEvents")
    Single<com.sybenor.bucketlist.models.server.Error> postAllEvents(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/staticConfiguration")
    Single<StaticConfResponse> getStaticConf();

    @Headers("Accept: application/json")
    @POST("/sendUserEvent")
    Single<com.sybenor.bucketlist.models.server.Error> sendUserEvent(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/getAllCatandSubCatReview")
    Single<CategoryList> getAllCatandSubCatReview();

    @Headers("Accept: application/json")
    @GET("/getVideoStatus")
    Single<VideoGenerationStatusResponse> getVideoStatus(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getSuggestedBliMobile")
    Single<BucketResponse> getSuggestedBli(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getFeedsById")
    Single<FeedListResponse> getFeedsById(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getPostFeedMobile")
    Single<FeedListDetailResponse> getPostFeedMobile(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/setUserLocation")
    Single<LikeResponse> setUserLocation(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/deletePost")
    Single<com.sybenor.bucketlist.models.server.Error> deletePost(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/autoSearchbucketMobile")
    Single<BucketResponse> getBucketAutoSearch(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/logEvents")
    Single<com.sybenor.bucketlist.models.server.Error> logEvents(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/getMenuCategory")
    Single<MenuCategoryResponse> getMenuCategory();

    @Headers("Accept: application/json")
    @GET("/getFilterDetailsV2")
    Single<Filter> getFilterDetails();

    @Headers("Accept: application/json")
    @POST("/setfcmToken")
    Single<com.sybenor.bucketlist.models.server.Error> setfcmToken(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/searchBrand")
    Single<SearchBrandResponse> searchBrand(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/reportAbuse")
    Single<com.sybenor.bucketlist.models.server.Error> reportAbuse(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/reason")
    Single<ReportResponse> getReason();

    @Headers("Accept: application/json")
    @GET("/feedDetailsMobile")
    Single<FeedListResponse> getFeedDetailsMobile(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getFollowUserToTag")
    Single<FollowersResponse> getFollowTo(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/product/getCatSubCat")
    Single<CatSubcatResponse> getCatSubCat();

    /**
     * This path has no leading slash, unlike most here, so Retrofit resolves it against the base
     * URL's path instead of the host root. The two only agree while the base URL has no path
     * beyond the host.
     */
    @Headers("Accept: application/json")
    @POST("orderV2/paymentFail")
    Single<RazorPayOrderResponse> paymentFail(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/contactUsReasons")
    Single<CancelReasonResponse> contactUsReasons();

    @Headers("Accept: application/json")
    @POST("/contactUs")
    Single<HelpCenterResponse> contactUs(@Body RequestBody params);

    @GET("/getPostDetailsMobile")
    Single<PostResponse> getPostDetailsMobile(@QueryMap HashMap<String, Object> params);

    @GET
    Single<FeedListResponse> getFeedsByUrl(@Url String url);

    @Headers("Accept: application/json")
    @GET("/getPartnerBrands")
    Single<PartnerBrandsResponse> getPartnerBrands(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/valueProps")
    Single<ValuePropsResponse> getValueProps();

    @Headers("Accept: application/json")
    @GET("/getOnboardTypes")
    Single<NewOnBoardResponse> getNewOnboardTypes();

    @Headers("Accept: application/json")
    @POST("/addOnbaordingTypes")
    Single<OnBoardingSubmitDataResponse> addOnboardingTypes(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/getAllCatAndSubCatNew")
    Single<CategoryList> getAllCatAndSubCat();

    @Headers("Accept: application/json")
    @GET("/getFaqV2")
    Single<FaqResponse> getFaq();

    @Headers("Accept: application/json")
    @GET("/fetchCityFromPincode")
    Single<PincodeResponse> fetchCityFromPincode(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getTemplate")
    Single<ShopTemplateResponse> getTemplate(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getSwopStoreUrl")
    Single<SwopStoreResponse> getSwopStoreUrl(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/mobileSearchBrand")
    Single<NewSearchBrandResponse> newSearchBrand(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/product/searchProduct")
    Single<ShopProductResponse>searchProduct(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/search_all")
    Single<SearchAllResponse>searchAll(@QueryMap HashMap<String, Object> params);

    /**
     * Relative path without a leading slash. It is appended under the base URL's path, while the
     * slash-prefixed paths around it replace that path. This matters if the base URL ever gains a
     * path segment.
     */
    @Headers("Accept: application/json")
    @GET("product/getTopProducts")
    Single<ProductListResponse>getTopProducts();

    @Headers("Accept: application/json")
    @GET("/cartv2/getCouponList")
    Single<CouponResponse>getCouponList();

    @Headers("Accept: application/json")
    @GET("/getProductListV2")
    Single<ProductListResponse>getProductList(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/product/getProductDetails")
    Single<ProductDetailResponse>getProductDetail(@Query("product_id") String id);

    @Headers("Accept: application/json")
    @POST("/cartV2/addtocart")
    Single<com.sybenor.bucketlist.models.server.Error>addToCart(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/orderV2/getPaymentOption")
    Single<PaymentOptionResponse>getPaymentOption(@QueryMap HashMap<String, Object> params);

    /**
     * Path values are percent-encoded, including any "/", so an id stays one path segment. A null
     * id makes Retrofit throw instead of sending the request.
     */
    @Headers("Accept: application/json")
    @DELETE("/cartV2/userAddress/{addressId}")
    Single<com.sybenor.bucketlist.models.server.Error>deleteUserAddress(@Path("addressId")String id);

    @Headers("Accept: application/json")
    @GET("/cartV2/userAddress")
    Single<AddressListResponse>userAddress();

    /**
     * addressId follows the same rule as in deleteUserAddress: it is encoded into one segment and
     * must not be null. The body and the id are independent, so the id in the path decides which
     * address is targeted.
     */
    @Headers("Accept: application/json")
    @PUT("/cartV2/userAddress/{addressId}")
    Single<com.sybenor.bucketlist.models.server.Error>updateUserAddress(@Body RequestBody params, @Path("addressId")String id);

    @Headers("Accept: application/json")
    @POST("/cartV2/userAddress")
    Single<com.sybenor.bucketlist.models.server.Error>addUserAddress(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/orderV2/placeOrder")
    Single<PlaceOrderResponse>placeOrder(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/orderV2/getAllorders")
    Single<OrdersResponse>getAllOrders(@QueryMap HashMap<String,Object>params);

    /**
     * No leading slash here either, so this resolves relative to the base URL's path. The
     * slash-prefixed order endpoints resolve from the host root instead.
     */
    @Headers("Accept: application/json")
    @POST("orderV2/getTrackingStatus")
    Single<TrackingDetailsResponse>getTrackingStatus(@Body RequestBody params);

    @Headers("Accept: application/json")
    @POST("/updateOrder")
    Single<com.sybenor.bucketlist.models.server.Error>cancelOrder(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/user/getProductWishList")
    Single<ProductListResponse>getProductWishList(@QueryMap HashMap<String,Object>params);

    @Headers("Accept: application/json")
    @POST("/user/addProductWishList")
    Single<AddWishListResponse>addProductWishList(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/cartV2/suggestProducts")
    Single<ProductListResponse>suggestProducts();

    /**
     * Same endpoint as getCatSubCat, but the response is parsed into CategoryList instead of
     * CatSubcatResponse. Both must follow any change to that endpoint's response shape.
     */
    @Headers("Accept: application/json")
    @GET("/product/getCatSubCat")
    Single<CategoryList> getCatSubCatList();

    @Headers("Accept: application/json")
    @GET("/v2/feeds/getPostsOfTagsV3")
    Single<FeedListDetailResponse>getPostsOfTagsV3(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/cartV2/fetchCartDetails")
    Single<Cart> fetchCartDetails(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/product/getRelatedProducts")
    Single<ProductListResponse> getRelatedProducts(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/updateUserDetailsMob")
    Single<UserSummaryResponse> updateUserDetailsMob(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/userTaggedBrands")
    Single<BrandSummaryListResponse> userTaggedBrands(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/orderV2/fetchOrderDetails")
    Single<OrderDR> getOrderDetails(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/v2/search/searchSuggestion")
    Single<SearchSuggestionResponse> getSearchSuggestion();

    @Headers("Accept: application/json")
    @GET("/product/searchKeywordSuggestion")
    Single<SearchSuggestionKeywordResponse>searchKeywordSuggestion(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/v2/feeds/getProductRelatedVideo")
    Single<FeedListDetailResponse> getProductRelatedVideo(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/v2/feeds/getCategoryRelatedVideoV2")
    Single<FeedListResponse> getCategoryRelatedVideoV2(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/v2/feeds/getBrandRelatedVideos")
    Single<FeedListResponse> getBrandRelatedVideos(@QueryMap HashMap<String, Object> params);

    /**
     * id is percent-encoded into a single path segment and must not be null.
     */
    @Headers("Accept: application/json")
    @GET("/v2/brand/{id}")
    Single<BrandSummaryResponse> brandSummary(@Path("id") String id);

    /**
     * The auth headers are passed per call here, as in the upload method, not taken from the
     * annotation.
     */
    @Headers("Accept: application/json")
    @POST("/getUserImage")
    Single<CustomPicUrlResponse> customPicUrl(@Body RequestBody params, @Header("x-access-token") String token, @Header("x-key") String xKey);

    @Headers("Accept: application/json")
    @GET("/getNonCODVerified")
    Single<NonCodVerifiedResponse> getNonCodVerified();

    @Headers("Accept: application/json")
    @GET("/v2/feeds/videoByType")
    Single<FeedListResponse> getVideoByType(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/feedVideoReview")
    Single<FeedListResponse> getFeedVideoReview(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/saveUpiDetails")
    Single<com.sybenor.bucketlist.models.server.Error> saveUpiDetails(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/exploreTemplate")
    Single<ShopTemplateResult> getExploreTemplate(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/getDummyProfileImages")
    Single<DummyProfileImagesResponse> getDummyProfileImages();

    /**
     * This is the only method sending x-order, with the value passed exactly as given.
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

    // Same endpoint as fetchCityFromPincode, parsed into the error model
    @Headers("Accept: application/json")
    @GET("/fetchCityFromPincode")
    Single<PincodeErrorResponse> fetchCityFromPincodeError(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @GET("/videoTypes")
    Single<VideoTypesResponse> getVideoTypes();

    @Headers("Accept: application/json")
    @POST("/forgotPasswordLink")
    Single<com.sybenor.bucketlist.models.server.Error> forgotPasswordLink(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/cancelOrderReason")
    Single<CancelReasonResponse> getCancelOrderReasons();

    @GET
    Single<VideoTypesResponse> getVideoTypesByUrl(@Url String url);

    @Headers("Accept: application/json")
    @POST("/updateBuyNowClickCount")
    Single<com.sybenor.bucketlist.models.server.Error> updateBuyNowClickCount(@Body RequestBody params);

    @Headers("Accept: application/json")
    @GET("/product/getAllProductsFromCollection")
    Single<ShopProductResponse> getAllProductsFromCollection(@QueryMap HashMap<String, Object> params);

    /**
     * This is the only method taking a typed body. The registered converter serializes
     * RazorPayOrderRequest, whereas the RequestBody parameters elsewhere are sent byte for byte
     * with the content type the caller gave them.
     */
    @Headers("Accept: application/json")
    @POST("/orderV2/razorpayOrder")
    Single<RazorPayOrderResponse> createRazorPayOrder(@Body RazorPayOrderRequest request);

    @Headers("Accept: application/json")
    @POST("/submitUserReferal")
    Single<com.sybenor.bucketlist.models.server.Error> submitUserReferral(@Body RequestBody params);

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
    Single<FeedListResponse> getCollectionRelatedVideo(@QueryMap HashMap<String, Object> params);

    @Headers("Accept: application/json")
    @POST("/orderV2/paymentVerification")
    Single<PaymentVerificationResponse> paymentVerification(@Body RequestBody params);
}
