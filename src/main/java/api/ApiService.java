/*
 * Retrofit declaration of the server's operations. Each POST sends a JSON text body that the
 * caller builds and returns the raw reply as Call<String>, which callers parse themselves. The
 * relative path is the operation name, resolved against the base URL the Retrofit was built with,
 * so editing a path string changes which server operation is called. Method names do not always
 * follow the operation names; for example, submitOooi posts to CheckMobRegisterOrNotAndroid. The
 * one GET takes its full address from the caller.
 */
package api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

// The airline's WCF REST service: each call posts a JSON text body to the operation's name
// under the base URL (…/RestServiceImpl.svc/) and reads the reply as text.
public interface ApiService {
    /**
     * Applied to every POST, so the server reads the plain String body as JSON and not as plain
     * text.
     */
    String JSON = "Content-Type: application/json";

    @Headers(JSON) @POST("ValidateUserDetailsAOM") Call<String> login(@Body String body);
    /**
     * registerDevice and register post to two different operations, NewMobRegister and
     * UnRegisterAndRegister.
     */
    @Headers(JSON) @POST("NewMobRegister") Call<String> registerDevice(@Body String body);
    @Headers(JSON) @POST("UnRegisterAndRegister") Call<String> register(@Body String body);
    /**
     * This call and submitOooiSpj differ only in the operation they reach: the Android-specific
     * and the general registration check.
     */
    @Headers(JSON) @POST("CheckMobRegisterOrNotAndroid") Call<String> submitOooi(@Body String body);
    @Headers(JSON) @POST("CheckMobRegisterOrNot") Call<String> submitOooiSpj(@Body String body);
    @Headers(JSON) @POST("CheckMustReadDocStatus") Call<String> checkMustReadDocStatus(@Body String body);
    @Headers(JSON) @POST("GetCrewRosterReport") Call<String> getCrewRoster(@Body String body);
    @Headers(JSON) @POST("WCF_DocValidity") Call<String> getDocumentValidity(@Body String body);
    @Headers(JSON) @POST("GetFlightDetailsonFlightDateAndEmpIDNew") Call<String> getFlightDetails(@Body String body);
    @Headers(JSON) @POST("GetFlightDetailsbasedonFlightDate") Call<String> getFlightDetailsByDate(@Body String body);
    @Headers(JSON) @POST("WCF_GetTaforMetar_Datafunc") Call<String> uploadCommonCities(@Body String body);
    @Headers(JSON) @POST("GetTaforMetarIata") Call<String> getWeather(@Body String body);
    @Headers(JSON) @POST("GetDelayCodeMasterPostmethod") Call<String> getDelayCodes(@Body String body);
    @GET Call<String> getDelayCodeMaster(@Url String url);
    @Headers(JSON) @POST("WCF_GetEreports") Call<String> getEreports(@Body String body);
    @Headers(JSON) @POST("StationcontactMaster") Call<String> getStationContacts(@Body String body);
    @Headers(JSON) @POST("StationcontactMasterNewMethod") Call<String> getStationContactsNew(@Body String body);
    @Headers(JSON) @POST("SaveMovementTimingsV2") Call<String> saveMovementTimings(@Body String body);
    @Headers(JSON) @POST("Wcf_SaveEreportData") Call<String> uploadHazard(@Body String body);
    @Headers(JSON) @POST("Wcf_SaveEreportAttachment") Call<String> saveEReportAttachment(@Body String body);
    @Headers(JSON) @POST("Wcf_SaveVolunteerSafetyReport") Call<String> uploadSafety(@Body String body);
    @Headers(JSON) @POST("GetListOfAvailableDocumentsByEmpId") Call<String> viewDocument(@Body String body);
    @Headers(JSON) @POST("GetListOfCrewReportingDetails") Call<String> getCrewReporting(@Body String body);
    @Headers(JSON) @POST("UpdateRosterAcceptRejectDetails") Call<String> updateRosterAcceptReject(@Body String body);
    @Headers(JSON) @POST("UpdateCrewReportingDetails") Call<String> postReporting(@Body String body);
    @Headers(JSON) @POST("WCF_getPushNotificationGetSyncStart") Call<String> pushCrewRoster(@Body String body);
    @Headers(JSON) @POST("WCF_getPushNotificationGetSyncData") Call<String> postData(@Body String body);
    @Headers(JSON) @POST("WCF_Get_CheckFDTL") Call<String> submitFdtl(@Body String body);
}
