/*
 * Declares the HTTP endpoints the app uses: login and logout, linking a transporter, vehicle
 * inspections, the shipment lifecycle from accepting through loading, signing and actual receipt,
 * delivery orders, creating shipments with their lookup lists, transporters, GPS tracking pushes
 * and pallet checks. An implementation is obtained through
 * ServiceGenerator.createService(ServiceApi.class), and no request is sent until the returned
 * Observable is subscribed. The interface holds no state, so each call carries its own
 * credentials. loginUser is the only method without the Authorization header; it sends a device
 * identifier header instead. Several paths are shared by a plain method and a search variant that
 * differ only in their query parameters.
 */
package com.alvavio.android.network;

import com.alvavio.android.model.CreateShipmentNoDoModel;
import com.alvavio.android.model.DetailDOModel;
import com.alvavio.android.model.DetailShipmentModel;
import com.alvavio.android.model.ListItemModel;
import com.alvavio.android.model.ListRegionModel;
import com.alvavio.android.model.ListShipmentModel;
import com.alvavio.android.model.ListShipmentServiceTypeModel;
import com.alvavio.android.model.ListTransportModel;
import com.alvavio.android.model.ListTransportTypeModel;
import com.alvavio.android.model.ListVariantModel;
import com.alvavio.android.model.PalleteModel;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit interface for the backend. Paths are relative with no leading slash, so each one
 * resolves against the base URL held by ServiceGenerator, including its trailing "v2/" segment; a
 * leading slash would drop that segment. Every method returns an RxJava 2 Observable that emits
 * one retrofit2.Response, so callers see non-2xx replies as a Response to inspect rather than as
 * an error; only transport failures reach onError. Most methods send the token in the
 * Authorization header and the build string in X-AlvaVio-App-Version, and those header names
 * must match what the server reads. Methods typed Response<ResponseBody> leave parsing to the
 * caller, and the raw body can be read only once. Typed methods are parsed by the Gson converter
 * into the named model classes. Form fields use bracketed names such as "Tr[id]" or "Sh[id]", and
 * those bracketed keys are what the server receives, so renaming a Java parameter is harmless but
 * editing an annotation string is not.
 */
public interface ServiceApi {


    /***
     *
     * -------- AUTHENTICATION SHIZZLE -----------
     *
     ***/

    // REFRESH LINKED TRANSPORTER
    @GET("transporter/linked")
    Observable<Response<ResponseBody>> refreshTransporter(@Header("Authorization")String token,
                                                      @Header("X-AlvaVio-App-Version")String appVersion);

    // LOGIN
    @FormUrlEncoded
    @POST("auth/login")
    Observable<Response<ResponseBody>> loginUser(@Header("X-AlvaVio-Identifier")String deviceId,
                                             @Field("User[username]")String username,
                                             @Field("User[password]")String password);

    // LOGOUT
    @POST("auth/logout")
    Observable<Response<ResponseBody>> logoutUser(@Header("Authorization")String token,
                                              @Header("X-AlvaVio-App-Version")String appVersion);

    // LINK TRANSPORTER
    @FormUrlEncoded
    @POST("transporter/link")
    Observable<Response<ResponseBody>> linkTransporter(@Header("Authorization")String token,
                                                   @Header("X-AlvaVio-App-Version")String appVersion,
                                                   @Field("Tr[id]")String transporterId);

    // UNLINK TRANSPORTER
    @POST("transporter/unlink")
    Observable<Response<ResponseBody>> unlinkTransporter(@Header("Authorization")String token,
                                                     @Header("X-AlvaVio-App-Version")String appVersion);

    @FormUrlEncoded
    @POST("transporter/unlink")
    Observable<Response<ResponseBody>> unlinkOtherTransporter(@Header("Authorization")String token,
                                                              @Header("X-AlvaVio-App-Version")String appVersion,
                                                              @Field("Tr[id]")String transporterId);
    // INSPECTION
    @GET("transporter/vehicle-inspection/list")
    Observable<Response<ResponseBody>> getListInspectionData(@Header("Authorization") String token,
                                                             @Header("X-AlvaVio-App-Version") String appVersion,
                                                             @Query("q") String query,
                                                             @Query("page") int page,
                                                             @Query("limit") int limit);
    /**
     * Takes the same q, page and limit trio as getListInspectionData. Retrofit leaves out a query
     * parameter whose value is null, so a null query sends only page and limit. Because page and
     * limit are primitive ints, they are always sent, including zero.
     */
    @GET("transporter/vehicle-inspection/question")
    Observable<Response<ResponseBody>> loadChecklistQuestions(@Header("Authorization") String token,
                                                              @Header("X-AlvaVio-App-Version") String appVersion,
                                                              @Query("q")String query,
                                                              @Query("page")int page,
                                                              @Query("limit")int limit);

    /**
     * Each entry of the three maps becomes one multipart part whose name is the map key. The parts
     * are appended field map first, then answer map, then photo map, and a key that appears in two
     * maps produces two parts. Retrofit throws IllegalArgumentException on a null map, a null key
     * or a null value. If all three maps are empty, OkHttp refuses to build a multipart body with
     * no parts, so at least one entry is needed.
     */
    @Multipart
    @POST("transporter/vehicle-inspection/new")
    Observable<Response<ResponseBody>> createNewTruckInspectionData(@Header("Authorization") String token,
                                                                    @Header("X-AlvaVio-App-Version") String appVersion,
                                                                    @PartMap() Map<String, RequestBody> fieldPartList,
                                                                    @PartMap() Map<String, RequestBody> answerPartList,
                                                                    @PartMap() Map<String, RequestBody> photoPartList);
    /**
     * Retrofit URL-encodes the id into the path segment, so an id containing "/" is sent as %2F
     * and stays one segment. A null id makes Retrofit throw IllegalArgumentException before any
     * request is made.
     */
    @GET("transporter/vehicle-inspection/view/{id}")
    Observable<Response<ResponseBody>> getDetailTruckInspection(@Header("Authorization")String token,
                                                                @Header("X-AlvaVio-App-Version")String appVersion,
                                                                @Path("id")String inspectionId);

    /***
     *
     * -------- SHIPMENT SHIZZLE -------------
     *
     ***/

    // LOAD ONPROGRESS
    @GET("shipment/onprogress")
    Observable<Response<ListShipmentModel>> loadLinkedShipment(@Header("Authorization") String token,
                                                               @Header("X-AlvaVio-App-Version") String appVersion,
                                                               @Query("page") int page,
                                                               @Query("limit") int limit);

    // SEARCH ONPROGRESS
    @GET("shipment/onprogress")
    Observable<Response<ListShipmentModel>> searchLinkedShipment(@Header("Authorization") String token,
                                                                 @Header("X-AlvaVio-App-Version") String appVersion,
                                                                 @Query("q") String query);

    // LOAD ACCEPTING
    @GET("shipment/accept")
    Observable<Response<ListShipmentModel>> loadListShipmentAccepting(@Header("Authorization") String token,
                                                                      @Header("X-AlvaVio-App-Version") String appVersion,
                                                                      @Query("page") int page,
                                                                      @Query("limit") int limit);
    // SEARCH ACCEPTING
    @GET("shipment/accept")
    Observable<Response<ListShipmentModel>> loadListShipmentAcceptingWithQuery(@Header("Authorization") String token,
                                                                      @Header("X-AlvaVio-App-Version") String appVersion,
                                                                      @Query("q") String query,
                                                                      @Query("page") int page,
                                                                      @Query("limit") int limit);

    // ACCEPT THE SHIPMENT
    @FormUrlEncoded
    @POST("shipment/process")
    Observable<Response<ResponseBody>> acceptTheShipment(@Header("Authorization") String token,
                                                         @Header("X-AlvaVio-App-Version") String appVersion,
                                                         @Field("Shipment[id]") Long shipmentId,
                                                         @Field("Shipment[latitude]") Double latitude,
                                                         @Field("Shipment[longitude]") Double longitude,
                                                         @Field("Shipment[accuracy]") Integer accuracity);

    // GET ALL ACCEPTED
    @GET("shipment/list/process")
    Observable<Response<ListShipmentModel>> loadListShipmentAccepted(@Header("Authorization") String token,
                                                                      @Header("X-AlvaVio-App-Version") String appVersion,
                                                                      @Query("page") int page,
                                                                      @Query("limit") int limit);

    // SEARCH ACCEPTED
    @GET("shipment/list/process")
    Observable<Response<ListShipmentModel>> loadListShipmentAcceptedWithQuery(@Header("Authorization") String token,
                                                                      @Header("X-AlvaVio-App-Version") String appVersion,
                                                                      @Query("q") String query,
                                                                      @Query("page") int page,
                                                                      @Query("limit") int limit);

    // GET SHIPMENT PACKING
    @GET("shipment/packing/{id}")
    Observable<Response<ResponseBody>> shipmentPacking(@Header("Authorization") String token,
                                                       @Header("X-AlvaVio-App-Version") String appVersion,
                                                       @Path("id")String shipmentId);

    // LOAD
    @Multipart
    @POST("shipment/load")
    Observable<Response<ResponseBody>> loadShipmentToTransport(@Header("Authorization") String token,
                                                               @Header("X-AlvaVio-App-Version") String appVersion,
                                                               @Part("Pkg[shipmentId]")RequestBody shipmentId,
                                                               @Part("Pkg[transporterId]")RequestBody transporterId,
                                                               @Part("Pkg[driverId]")RequestBody driverId,
                                                               @Part("Pkg[mode]")RequestBody mode,
                                                               @Part MultipartBody.Part loadChecklistImage,
                                                               @Part("Pkg[signeeName1]")RequestBody loadSigneeName,
                                                               @Part("Pkg[signeePhone1]")RequestBody loadSigneePhone,
                                                               @Part MultipartBody.Part loadSignatureImage,
                                                               @Part("Pkg[signeeName2]")RequestBody documentName,
                                                               @Part("Pkg[signeePhone2]")RequestBody documentPhone,
                                                               @Part MultipartBody.Part documentImage,
                                                               @Part("Pkg[latitude]")RequestBody latitude,
                                                               @Part("Pkg[longitude]")RequestBody longitude,
                                                               @Part("Pkg[accuracy]")RequestBody accuracy,
                                                               @PartMap() Map<String, Integer> isWPartList,
                                                               @PartMap() Map<String, Integer> answerPartList,
                                                               @PartMap() Map<String, String> detailPartList,
                                                               @PartMap() Map<String, Integer> transporterPartList);

    @Multipart
    @POST("shipment/multi-load")
    Observable<Response<ResponseBody>> multiLoadShipment(@Header("Authorization") String token,
                                                         @Header("X-AlvaVio-App-Version") String appVersion,
                                                         @Part("MultiLoad[transporterId]")RequestBody transporterId,
                                                         @Part("MultiLoad[mode]")RequestBody mode,
                                                         @Part MultipartBody.Part loadChecklistImage,
                                                         @Part("MultiLoad[signeeName1]")RequestBody loadSigneeName,
                                                         @Part("MultiLoad[signeePhone1]")RequestBody loadSigneePhone,
                                                         @Part MultipartBody.Part loadSignatureImage,
                                                         @Part("MultiLoad[signeeName2]")RequestBody documentName,
                                                         @Part("MultiLoad[signeePhone2]")RequestBody documentPhone,
                                                         @Part MultipartBody.Part documentImage,
                                                         @Part("MultiLoad[latitude]")RequestBody latitude,
                                                         @Part("MultiLoad[longitude]")RequestBody longitude,
                                                         @Part("MultiLoad[accuracy]")RequestBody accuracy,
                                                         @Part("MultiLoad[details]")RequestBody details);

    // LOAD TO ANOTHER TRANSPORTER
    @FormUrlEncoded
    @POST("shipment/link")
    Observable<Response<ResponseBody>> loadToTransporter(@Header("Authorization") String token,
                                                         @Header("X-AlvaVio-App-Version") String appVersion,
                                                         @Field("Sh[id]")int shipmentId,
                                                         @Field("Sh[transporterId]")int transporterId);

    // FOR ACTUAL RECEIPT
    @GET("shipment/for-ar")
    Observable<Response<ListShipmentModel>> loadListShipmentForAR(@Header("Authorization") String token,
                                                                  @Header("X-AlvaVio-App-Version") String appVersion,
                                                                  @Query("q") String query,
                                                                  @Query("companyId") String companyId,
                                                                  @Query("page") int page,
                                                                  @Query("limit") int limit);

    // FOR AR BY CURRENT TRANSPORTER
    @GET("shipment/waiting-for-ar")
    Observable<Response<ListShipmentModel>> loadShipmentForARUsingCurrentTransport(@Header("Authorization") String token,
                                                                                   @Header("X-AlvaVio-App-Version") String appVersion,
                                                                                   @Query("q") String query,
                                                                                   @Query("page") int page,
                                                                                   @Query("limit") int limit);

    // ACTUAL RECEIPT

    @Multipart
    @POST("shipment/actual-receipt")
    Observable<Response<ResponseBody>> actualReceipt(@Header("Authorization")String token,
                                                     @Header("X-AlvaVio-App-Version")String appVersion,
                                                     @Part("AR[shipmentId]") RequestBody shipmentId,
                                                     @Part List<MultipartBody.Part> attachment);

    // SIGNATURE
    @Multipart
    @POST("shipment/sign")
    Observable<Response<ResponseBody>> signature(@Header("Authorization") String token,
                                                 @Header("X-AlvaVio-App-Version") String appVersion,
                                                 @Part("Sg[shipmentId]")RequestBody shipmentId,
                                                 @Part("Sg[oldTransporterId]")RequestBody oldTransporterId,
                                                 @Part("Sg[mode]")RequestBody mode,
                                                 @Part("Sg[signeeName]")RequestBody signName,
                                                 @Part("Sg[signeePhone]")RequestBody signPhone,
                                                 @Part MultipartBody.Part signature,
                                                 @Part MultipartBody.Part photo,
                                                 @Part("Sg[latitude]")RequestBody latitude,
                                                 @Part("Sg[longitude]")RequestBody longitude,
                                                 @Part("Sg[accuracy]")RequestBody accuracy,
                                                 @PartMap() Map<String, Integer> integerPartList,
                                                 @PartMap() Map<String, String> stringPartList,
                                                 @PartMap() Map<String, Integer> isWPartList);

    /***
     *
     * -------- DO SHIZZLE -------------
     *
     ***/

    // LOAD LIST DO
    @GET("do/unloaded")
    Observable<Response<ResponseBody>> loadListDO(@Header("Authorization") String token,
                                                  @Header("X-AlvaVio-App-Version") String appVersion,
                                                  @Query("page") int page,
                                                  @Query("limit") int limit);

    // DETAIL DO
    @GET("do/{id}")
    Observable<Response<DetailDOModel>> detailDO (@Header("Authorization") String token,
                                                  @Header("X-AlvaVio-App-Version") String appVersion,
                                                  @Path("id")String doCode);

    // DETAIL SHIPMENT
    @GET("shipment/{id}")
    Observable<Response<DetailShipmentModel>> detailShipment(@Header("Authorization") String token,
                                                             @Header("X-AlvaVio-App-Version") String appVersion,
                                                             @Path("id")String shipmentId);


    /***
     *
     * -------- CREATE SHIPMENT SHIZZLE -------------
     *
     ***/

    // CREATE SHIPMENT WITHOUT DO
    @FormUrlEncoded
    @POST("shipment/new")
    Observable<Response<CreateShipmentNoDoModel>> createShipmentWithoutDO(@Header("Authorization") String token,
                                                               @Header("X-AlvaVio-App-Version") String appVersion,
                                                               @Field("Sh[projectId]") int projectId,
                                                               @Field("Sh[vendorId]") String vendorId,
                                                               @Field("Sh[poCodes]") String poCodes,
                                                               @Field("Sh[notes]") String notes,
                                                               @Field("Sh[truckType]") String truckType,
                                                               @Field("Sh[serviceTransporter]") String serviceTransporter,
                                                               @Field("Sh[region]") String region,
                                                               @Field("Sh[collie]") String collie,
                                                               @Field("Sh[actualWeight]") String actualWeight,
                                                               @Field("Sh[chargeableWeight]") String chargeableWeight,
                                                               @Field("Sh[volumetric]") String volumetric,
                                                               @Field("Sh[etd]") String etd,
                                                               @Field("Sh[eta]") String eta,
                                                               @Field("Sh[origin]")String origin,
                                                               @Field("Sh[originCompany]")String originCompany,
                                                               @Field("Sh[originAddress]")String originAddress,
                                                               @Field("Sh[originContact]")String originContact,
                                                               @Field("Sh[originPhone]")String originPhone,
                                                               @Field("Sh[destination]")String destination,
                                                               @Field("Sh[destinationCompany]")String destinationCompany,
                                                               @Field("Sh[destinationAddress]")String destinationAddress,
                                                               @Field("Sh[destinationContact]")String destinationContact,
                                                               @Field("Sh[destinationPhone]")String destinationPhone);

    // CREATE SHIPMENT WITH DO
    @FormUrlEncoded
    @POST("shipment/new")
    Observable<Response<ResponseBody>> createShipmentWithDO(@Header("Authorization") String token,
                                                               @Header("X-AlvaVio-App-Version") String appVersion,
                                                               @Field("Sh[deliveryOrderId]") int deliveryOrderId,
                                                               @Field("Sh[vendorId]") String vendorId,
                                                               @Field("Sh[poCodes]") String poCodes,
                                                               @Field("Sh[notes]") String notes,
                                                               @Field("Sh[truckType]") String truckType,
                                                               @Field("Sh[serviceTransporter]") String serviceTransporter,
                                                               @Field("Sh[region]") String region,
                                                               @Field("Sh[collie]") String collie,
                                                               @Field("Sh[actualWeight]") String actualWeight,
                                                               @Field("Sh[chargeableWeight]") String chargeableWeight,
                                                               @Field("Sh[volumetric]") String volumetric,
                                                               @Field("Sh[etd]") String etd,
                                                               @Field("Sh[eta]") String eta,
                                                               @Field("Sh[origin]")String origin,
                                                               @Field("Sh[originCompany]")String originCompany,
                                                               @Field("Sh[originAddress]")String originAddress,
                                                               @Field("Sh[originContact]")String originContact,
                                                               @Field("Sh[originPhone]")String originPhone,
                                                               @Field("Sh[destination]")String destination,
                                                               @Field("Sh[destinationCompany]")String destinationCompany,
                                                               @Field("Sh[destinationAddress]")String destinationAddress,
                                                               @Field("Sh[destinationContact]")String destinationContact,
                                                               @Field("Sh[destinationPhone]")String destinationPhone);

    // LOAD SERVICE TYPE
    @GET("transporter/services")
    Observable<Response<ListShipmentServiceTypeModel>> loadListShipmentServiceType(@Header("Authorization") String token,
                                                                                   @Header("X-AlvaVio-App-Version") String appVersion,
                                                                                   @Query("q") String query);

    // LOAD TRANSPORTER TYPE
    @GET("transporter/types")
    Observable<Response<ListTransportTypeModel>> loadListTransporterType(@Header("Authorization") String token,
                                                                         @Header("X-AlvaVio-App-Version") String appVersion,
                                                                         @Query("q") String query);

    // LOAD REGION
    @GET("shipment/region")
    Observable<Response<ListRegionModel>> loadListRegion(@Header("Authorization") String token,
                                                         @Header("X-AlvaVio-App-Version") String appVersion,
                                                         @Query("q") String query);

    // CLAIM TRACKING
    @POST("transporter/claim-tracking")
    Observable<Response<ResponseBody>> claimTrackingShipment(@Header("Authorization") String token,
                                                             @Header("X-AlvaVio-App-Version") String appVersion);

    // LOAD LIST SHIPMENT
    @GET("shipment/unloaded")
    Observable<Response<ListShipmentModel>> loadListShipment(@Header("Authorization") String token,
                                                             @Header("X-AlvaVio-App-Version") String appVersion,
                                                             @Query("page") int page,
                                                             @Query("limit") int limit);

    /**
     * Shares its path with loadListShipment and adds q ahead of page and limit, and the query
     * string follows that parameter order. For example, q "abc", page 2 and limit 10 send
     * shipment/unloaded?q=abc&page=2&limit=10 under the base URL. A null q is omitted, and the
     * request is then the same as loadListShipment.
     */
    @GET("shipment/unloaded")
    Observable<Response<ListShipmentModel>> loadListShipmentWithQuery(@Header("Authorization") String token,
                                                                      @Header("X-AlvaVio-App-Version") String appVersion,
                                                                      @Query("q") String query,
                                                                      @Query("page") int page,
                                                                      @Query("limit") int limit);

    // LOAD PROJECT
    @GET("project")
    Observable<Response<ResponseBody>> loadListProject(@Header("Authorization") String token,
                                                       @Header("X-AlvaVio-App-Version") String appVersion,
                                                       @Query("page") int page,
                                                       @Query("limit") int limit);

    // LOAD ADDRESS BOOK
    @GET("shipment/address")
    Observable<Response<ResponseBody>> listAddressBook(@Header("Authorization") String token,
                                                       @Header("X-AlvaVio-App-Version") String appVersion,
                                                       @Query("companyId") int companyId,
                                                       @Query("projectId") int projectId,
                                                       @Query("q") String query,
                                                       @Query("page") int page);

    // LOAD ITEM
    @GET("item")
    Observable<Response<ListItemModel>> loadListItem(@Header("Authorization") String token,
                                                      @Header("X-AlvaVio-App-Version") String appVersion,
                                                      @Query("customerId")int customerId);

    // LOAD VARIANT
    @GET("variant")
    Observable<Response<ListVariantModel>> loadListVariant(@Header("Authorization") String token,
                                                           @Header("X-AlvaVio-App-Version") String appVersion);

    /**
     * NEW TRANSPORTER
     */
    @FormUrlEncoded
    @POST("transporter/new")
    Observable<retrofit2.Response<ResponseBody>> createTransporter(@Header("Authorization") String token,
                                                              @Header("X-AlvaVio-App-Version") String appVersion,
                                                              @Field("Tr[vendorId]") int vendorId,
                                                              @Field("Tr[code]") String code);

    /***
     *
     * -------- TRANSPORTER SHIZZLE----------
     *
     ***/

    // LOAD
    @GET("transporter")
    Observable<Response<ListTransportModel>> loadListTransport(@Header("Authorization") String token,
                                                               @Header("X-AlvaVio-App-Version") String appVersion,
                                                               @Query("page") int page,
                                                               @Query("limit") int limit);

    // CHECK ID
    @GET("transporter/{id}")
    Observable<retrofit2.Response<ResponseBody>> checkTransporter(@Header("Authorization") String token,
                                                             @Header("X-AlvaVio-App-Version") String appVersion,
                                                             @Path("id") String idTransporter);


    /***
     *
     * ----------------- TRACKING SHIZZLE -------------
     *
     ***/
    // PUSH
    @FormUrlEncoded
    @POST("tracking/push")
    Observable<retrofit2.Response<ResponseBody>> pushTrack(@Header("Authorization") String token,
                                                      @Header("X-AlvaVio-App-Version") String appVersion,
                                                      @Field("Tk[latitude]") Double lat,
                                                      @Field("Tk[longitude]") Double lng,
                                                      @Field("Tk[accuracy]") int accuracy,
                                                      @Field("Tk[transporterId]") int trId);

    /***
     *
     * ----------------- PALLET SHIZZLE -------------
     *
     ***/
    @GET("pallet/{shipmentId}/{code}")
    Observable<Response<PalleteModel>> checkPallet(@Header("Authorization") String token,
                                                   @Header("X-AlvaVio-App-Version") String appVersion,
                                                   @Path("shipmentId") String shipmentId,
                                                   @Path("code") String code);
}
