/*
 * Declares the server calls as form-encoded POSTs, each returning the raw response body so the
 * calling screen parses the JSON itself. The paths are relative, so Retrofit resolves them against
 * the base address from BaseClass. Each @Field value goes out as a name=value pair, such as
 * customer_id=7.
 */
package com.evvizo.customer;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server's calls: form-encoded POSTs whose fields are named as the JSON keys.
 */
public interface ApiInterface {

    @FormUrlEncoded
    @POST("android/customer/orders/getOrders")
    Call<ResponseBody> getOrders(@Field("customer_id") String customerId);

    @FormUrlEncoded
    @POST("android/customer/orders/getOrderDetails")
    Call<ResponseBody> getOrderDetails(@Field("order_id") String orderId);

    @FormUrlEncoded
    @POST("android/customer/profile/getUserDetails")
    Call<ResponseBody> getUserDetails(@Field("customer_id") String customerId);

    /**
     * The arguments map to these fields by position, so callers must pass them in exactly this
     * order.
     */
    @FormUrlEncoded
    @POST("android/customer/profile/updateProfile")
    Call<ResponseBody> updateProfile(@Field("customer_id") String customerId, @Field("name") String name,
                                     @Field("phone") String phone, @Field("email") String email,
                                     @Field("address") String address, @Field("trn") String trn);

    @FormUrlEncoded
    @POST("android/customer/products/getProducts")
    Call<ResponseBody> getProducts(@Field("customer_id") String customerId);

    /**
     * Ids and the quantity are sent as text, exactly as the caller passes them.
     */
    @FormUrlEncoded
    @POST("android/customer/products/updateQty")
    Call<ResponseBody> updateQty(@Field("customer_id") String customerId, @Field("product_id") String productId,
                                 @Field("quantity") String quantity);

    @FormUrlEncoded
    @POST("android/customer/coupons/getCoupons")
    Call<ResponseBody> getCoupons(@Field("customer_id") String customerId);
}
