/*
 * Declares the backend's Retrofit endpoints as RxJava Observables of raw Response<String>, so
 * callers get the HTTP status and the unparsed body text, ready for the result transformers. Paths
 * are resolved against the base URL given to MobyServiceManager. Most calls take a caller-built
 * header map and send appId as a query parameter. FormUrlEncoded methods put their @Field values
 * in a form body. Nothing is sent until the Observable is subscribed.
 */
package com.zenravel.core.network.manager;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MobyRestService {
    /**
     * protocol, start and max are sent as form fields in the POST body, not in the URL.
     */
    @FormUrlEncoded
    @POST("home/client/listApps")
    Observable<Response<String>> getAppList(@HeaderMap Map<String, String> headers, @Field("protocol") int protocol, @Field("start") int start, @Field("max") int max);

    /**
     * appId goes in the query string while skinId and screenFormatType go in the form body.
     */
    @FormUrlEncoded
    @POST("skin/client/getSkin")
    Observable<Response<String>> getSkin(@HeaderMap Map<String, String> headers,@Query("appId") int appId,@Field("skinId") int skinId,@Field("screenFormatType") int screenFormatType);

    @FormUrlEncoded
    @POST("version/snapshot/list")
    Observable<Response<String>> getSnapshotList(@HeaderMap Map<String, String> headers,@Query("appId") int appId, @Field("state") String state);

    /**
     * This and the following GET lookups send every argument in the query string; Retrofit leaves
     * out a query parameter whose value is null, so a null snapshot is simply left off the URL.
     */
    @GET("view/client/getFooter")
    Observable<Response<String>> getFooter(@HeaderMap Map<String, String> headers,@Query("appId") int appId, @Query("snapshot") String snapshot);

    @GET("endpoint/client/get")
    Observable<Response<String>> getEndpointConfig(@HeaderMap Map<String, String> headers,@Query("appId") int appId, @Query("snapshot") String snapshot);

    @GET("tracker/client/tracking")
    Observable<Response<String>> getTrackingConfig(@HeaderMap Map<String, String> headers,@Query("appId") int appId, @Query("snapshot") String snapshot, @Query("type") String type);

    @GET("context/client/get")
    Observable<Response<String>> getAppContext(@HeaderMap Map<String, String> headers,@Query("appId") int appId, @Query("snapshot") String snapshot);

    @GET("view/client/getView")
    Observable<Response<String>> getView(@HeaderMap Map<String, String> headers,@Query("appId") int appId, @Query("snapshot") String snapshot, @Query("viewUid") String viewUid);

    @GET("family/list")
    Observable<Response<String>> getFamilies(@HeaderMap Map<String, String> headers,@Query("appId") int appId);

    @GET("form/listAll")
    Observable<Response<String>> getReferentiels(@HeaderMap Map<String, String> headers,@Query("appId") int appId);

    @GET("connector/settings/config")
    Observable<Response<String>> getConnector(@HeaderMap Map<String, String> headers,@Query("appId") int appId,@Query("conUid") String conUid);

    @GET("connector/settings/setting")
    Observable<Response<String>> getConnectorSettings(@HeaderMap Map<String, String> headers,@Query("appId") int appId,@Query("settingId") int settingId);

    @POST
    Observable<Response<String>> post(@Url String url, @HeaderMap Map<String, String> headers, @Body String body);

    @GET
    Observable<Response<String>> get(@Url String url, @HeaderMap Map<String, String> headers, @Body String body);

    //----- MUR
    @FormUrlEncoded
    @POST("authentificate/login2")
    Observable<Response<String>> authentificate2(@Field("login") String login, @Field("password") String password, @Field("source") String source);

    /**
     * Takes no header map, so only the token form field identifies the caller.
     */
    @FormUrlEncoded
    @POST("authentificate/login")
    Observable<Response<String>> authentificate(@Field("token") String token);

    @GET("mur/client/config")
    Observable<Response<String>> murGetConfig(@HeaderMap Map<String, String> headers,@Query("appId") int appId);

    /**
     * The registration data travels as a raw string body, sent as text/plain, not as form fields.
     */
    @POST("mur/client/register")
    Observable<Response<String>> murRegister(@HeaderMap Map<String, String> headers,@Query("appId") int appId, @Body String body);

    @FormUrlEncoded
    @POST("mur/client/authenticate")
    Observable<Response<String>> murLogin(@HeaderMap Map<String, String> headers,@Query("appId") int appId, @Field("login") String login, @Field("password") String password);

   /**
    * Here the session id goes as the ssid query parameter, as in updatePassword, session and
    * updateProfile.
    */
   @GET("mur/client/logout")
    Observable<Response<String>> murLogout(@HeaderMap Map<String, String> headers,@Query("appId") int appId, @Query("ssid") String sessionId);

    /**
     * The session id rides in the query string while both passwords go in the form body.
     */
    @FormUrlEncoded
    @POST("mur/client/updatePassword")
    Observable<Response<String>> murUpdatePassword(@HeaderMap Map<String, String> headers,@Query("appId") int appId, @Query("ssid") String sessionId, @Field("password") String password, @Field("newPassword") String newPassword);

    @FormUrlEncoded
    @POST("mur/client/resetPassword")
    Observable<Response<String>> murForgotPassword(@HeaderMap Map<String, String> headers,@Query("appId") int appId, @Field("email") String email);

    @GET("mur/client/session")
    Observable<Response<String>> murValidateSession(@HeaderMap Map<String, String> headers,@Query("appId") int appId, @Query("ssid") String ssid);

    @POST("mur/client/updateProfile")
    Observable<Response<String>> murUpdateProfile(@HeaderMap Map<String, String> headers,@Query("appId") int appId, @Query("ssid") String ssid, @Body String body);

    /**
     * Takes the same three form fields as murUnlinkPushProfil, and here ssid is a form field
     * rather than a query parameter.
     */
    @FormUrlEncoded
    @POST("mur/client/linkPushProfil")
    Observable<Response<String>> murLinkPushProfil(@HeaderMap Map<String, String> headers,@Query("appId") int appId, @Field("ssid") String ssid, @Field("deviceId") String deviceId, @Field("isProd") int isProd);

    @FormUrlEncoded
    @POST("mur/client/unlinkPushProfil")
    Observable<Response<String>> murUnlinkPushProfil(@HeaderMap Map<String, String> headers,@Query("appId") int appId, @Field("ssid") String ssid, @Field("deviceId") String deviceId, @Field("isProd") int isProd);
}
