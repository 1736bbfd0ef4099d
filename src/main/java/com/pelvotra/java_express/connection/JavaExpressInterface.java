/*
 * Declares the app's REST endpoints for Retrofit, which builds an implementation whose methods
 * each turn their arguments into one HTTP request against relative paths such as
 * "employee/member". Listing, lookup and login methods return RxJava Single values, so the
 * Retrofit instance needs an RxJava call adapter registered; the multipart store and update
 * methods return plain Call objects that the caller runs with execute or enqueue. Every method
 * except checkBox and checkPoint takes the Authorization header as its first argument, so callers
 * must supply the token per request.
 */
package com.pelvotra.java_express.connection;

import com.pelvotra.java_express.models.ColRespone;

import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface JavaExpressInterface {

    /**
     * Sends username and password as a form-encoded body rather than JSON, with the Authorization
     * value passed in by the caller even for login.
     */
    @FormUrlEncoded
    @Headers("Accept: application/json")
    @POST("login-user")
    Single<ColRespone> loginMember(@Header("Authorization") String auth,
                                   @Field("username") String username,
                                   @Field("password") String password);

    /**
     * The id is substituted into the path and URL-encoded by Retrofit, and no Authorization header
     * is sent, unlike the employee endpoints.
     */
    @GET("checkbox-history/{Id}")
    @Headers("Accept: application/json")
    Single<ColRespone> checkBox(@Path("Id") String id);

    @GET("checkpoint-history/{Id}")
    @Headers("Accept: application/json")
    Single<ColRespone> checkPoint(@Path("Id") String id);


    /**
     * Page and search are sent as query parameters, e.g. page 2 with search "abc" gives
     * "?page=2&search=abc"; a null search is left out of the URL by Retrofit.
     */
    @GET("employee/box-rental-index")
    @Headers("Accept: application/json")
    Single<ColRespone> indexBoxRental(@Header("Authorization") String auth,
                                                @Query("page") int page,
                                                @Query("search") String search);



    /**
     * Same paging and search contract as indexBoxRental, applied to rentals of another kind.
     */
    @GET("employee/loker-rental-index")
    @Headers("Accept: application/json")
    Single<ColRespone> indexLokerRental(@Header("Authorization") String auth,
                                        @Query("page") int page,
                                        @Query("search") String search);

    /**
     * Lists the items themselves rather than their rentals, with the same page and search
     * parameters.
     */
    @GET("employee/loker")
    @Headers("Accept: application/json")
    Single<ColRespone> indexLoker(@Header("Authorization") String auth,
                                        @Query("page") int page,
                                        @Query("search") String search);

    /**
     * Paged and searchable like the other index calls; results come back in the same ColRespone
     * wrapper.
     */
    @GET("employee/member")
    @Headers("Accept: application/json")
    Single<ColRespone> indexMember(@Header("Authorization") String auth,
                                  @Query("page") int page,
                                  @Query("search") String search);

    /**
     * Each named RequestBody becomes a form-data part with that name; the unnamed Attachment part
     * must already carry its own name and filename in its headers.
     */
    @Multipart
    @POST("employee/box-rental-store")
    @Headers("Accept: application/json")
    Call<ColRespone> storeBoxRental(@Header("Authorization") String auth,
                                     @Part("NoItem") RequestBody NoItem,
                                     @Part("IdMember") RequestBody IdMember,
                                     @Part("IdWareHouse") RequestBody IdWareHouse,
                                     @Part("DateItemIn") RequestBody DateItemIn,
                                     @Part("DateItemExpired") RequestBody DateItemExpired,
                                     @Part("NameCustomer") RequestBody NameCustomer,
                                     @Part("PhoneCustomer") RequestBody PhoneCustomer,
                                     @Part("UserEntry") RequestBody UserEntry,
                                     @Part MultipartBody.Part Attachment);

    /**
     * Unlike the box-rental store, this request carries an Amount part and an IdLoker instead of
     * NoItem and IdWareHouse.
     */
    @Multipart
    @POST("employee/loker-rental-store")
    @Headers("Accept: application/json")
    Call<ColRespone> storeLokerRental(@Header("Authorization") String auth,
                                      @Part("IdLoker") RequestBody IdLoker,
                                      @Part("IdMember") RequestBody IdMember,
                                      @Part("DateItemIn") RequestBody DateItemIn,
                                      @Part("NameCustomer") RequestBody NameCustomer,
                                      @Part("PhoneCustomer") RequestBody PhoneCustomer,
                                      @Part("Amount") RequestBody Amount,
                                      @Part("UserEntry") RequestBody UserEntry,
                                      @Part MultipartBody.Part Attachment);

    /**
     * Creates a member from a name, a KTP value, the entering user and one attachment file part.
     */
    @Multipart
    @POST("employee/member-store")
    @Headers("Accept: application/json")
    Call<ColRespone> storeMember(@Header("Authorization") String auth,
                                 @Part("Name") RequestBody Name,
                                 @Part("KTP") RequestBody KTP,
                                 @Part("UserEntry") RequestBody UserEntry,
                                 @Part MultipartBody.Part Attachment);


    /**
     * Identifies the record by the Id part and resends the editable fields, but sends no UserEntry
     * part, unlike storeBoxRental.
     */
    @Multipart
    @POST("employee/box-rental-update")
    @Headers("Accept: application/json")
    Call<ColRespone> updateBoxRental(@Header("Authorization") String auth,
                                     @Part("Id") RequestBody Id,
                                     @Part("NoItem") RequestBody NoItem,
                                     @Part("IdMember") RequestBody IdMember,
                                     @Part("IdWareHouse") RequestBody IdWareHouse,
                                     @Part("DateItemIn") RequestBody DateItemIn,
                                     @Part("DateItemExpired") RequestBody DateItemExpired,
                                     @Part("NameCustomer") RequestBody NameCustomer,
                                     @Part("PhoneCustomer") RequestBody PhoneCustomer,
                                     @Part MultipartBody.Part Attachment);

    /**
     * Like updateBoxRental, the target record is chosen by Id and no UserEntry or Amount part is
     * sent.
     */
    @Multipart
    @POST("employee/loker-rental-update")
    @Headers("Accept: application/json")
    Call<ColRespone> updateLokerRental(@Header("Authorization") String auth,
                                      @Part("Id") RequestBody Id,
                                      @Part("IdLoker") RequestBody IdLoker,
                                      @Part("IdMember") RequestBody IdMember,
                                      @Part("DateItemIn") RequestBody DateItemIn,
                                      @Part("NameCustomer") RequestBody NameCustomer,
                                      @Part("PhoneCustomer") RequestBody PhoneCustomer,
                                      @Part MultipartBody.Part Attachment);

    /**
     * AttachmentOld travels alongside the new Attachment part, so the server receives both the
     * previous and the replacement file reference in one request.
     */
    @Multipart
    @POST("employee/member-update")
    @Headers("Accept: application/json")
    Call<ColRespone> updateMember(@Header("Authorization") String auth,
                                 @Part("Id") RequestBody Id,
                                 @Part("Name") RequestBody Name,
                                 @Part("KTP") RequestBody KTP,
                                 @Part("AttachmentOld") RequestBody AttachmentOld,
                                 @Part("UserEntry") RequestBody UserEntry,
                                 @Part MultipartBody.Part Attachment);

    /**
     * Takes no page or search arguments, so the whole result comes back from a single request.
     */
    @GET("employee/warehouse-index")
    @Headers("Accept: application/json")
    Single<ColRespone> indexWareHouse(@Header("Authorization") String auth);
}
