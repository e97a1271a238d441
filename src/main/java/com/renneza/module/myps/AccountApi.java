/*
 * Declares the Retrofit endpoints of the account and license service: login, token refresh and
 * logout, registration, confirmation and reset codes, license listing, activation lookup and
 * deletion, free and store-backed activation, account deletion and password change. Each method
 * only builds a Call, and the callback classes in this package handle its reply and turn service
 * error codes into exceptions. Authorized calls take the whole Authorization header value as a
 * plain string argument, so the caller must supply the complete value.
 */
package com.renneza.module.myps;

import app.license2.ActivateResponse;
import app.license2.ActivationResponse;
import app.license2.ChangePasswordRequest;
import app.license2.DeviceInfo;
import app.license2.DeviceRequest;
import app.license2.GeneralResponse;
import app.license2.ItemsResponse;
import app.license2.LoginRequest;
import app.license2.LoginResponse;
import app.license2.RefreshTokenRequest;
import app.license2.RegisterRequest;
import app.license2.RegisterResponse;
import app.license2.UserDetailResponse;
import app.license2.UserProvider;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.Map;

/**
 * Paths start with a slash, so Retrofit resolves them from the host root of the base URL and drops
 * any path segments that the base URL carries.
 */
interface AccountApi {

    /**
     * This is the only endpoint that takes a header map, which lets the caller attach any set of
     * extra headers to the login request.
     */
    @POST("/api/TokenAuth/Authenticate")
    Call<LoginResponse> authenticate(@HeaderMap Map<String, String> headers, @Body LoginRequest request);

    @POST("/api/TokenAuth/SendTwoFactorAuthCode")
    Call<GeneralResponse> sendTwoFactorAuthCode(@Body UserProvider request);

    @POST("/api/TokenAuth/RefreshToken")
    Call<LoginResponse> refreshToken(@Body RefreshTokenRequest request);

    @POST("/api/TokenAuth/Logout")
    Call<GeneralResponse> logout(@Header("Authorization") String token);

    @POST("/api/services/app/Account/Register")
    Call<RegisterResponse> register(@Body RegisterRequest request);

    @POST("/api/services/app/Account/SendEmailConfirmationCode")
    Call<GeneralResponse> sendEmailConfirmationCode(@Query("email") String email);

    /**
     * The query key here is emailAddress, while SendEmailConfirmationCode uses email.
     */
    @POST("/api/services/app/Account/SendPasswordResetCode")
    Call<GeneralResponse> sendPasswordResetCode(@Query("emailAddress") String email);

    @GET("/api/services/app/License/GetAllCurrentUserLicenses")
    Call<ItemsResponse> getAllCurrentUserLicenses(@Header("Authorization") String token);

    /**
     * The activation id is sent as query parameter id here, but as activationId on
     * DeleteActivation.
     */
    @GET("/api/services/app/License/GetActivation")
    Call<ActivationResponse> getActivation(@Header("Authorization") String token, @Query("id") String activationId);

    @GET("/api/services/app/Session/GetCurrentLoginInformations")
    Call<UserDetailResponse> getCurrentLoginInformations(@Header("Authorization") String token);

    @POST("/api/services/app/License/FreeLicense")
    Call<ActivateResponse> freeLicense(@Header("Authorization") String token, @Body DeviceInfo request);

    @POST("/api/services/app/License/GPlayLicense")
    Call<ActivateResponse> gPlayLicense(@Header("Authorization") String token, @Body DeviceRequest request);

    @DELETE("/api/services/app/License/DeleteActivation")
    Call<GeneralResponse> deleteActivation(@Header("Authorization") String token, @Query("activationId") String activationId);

    @DELETE("/api/services/app/Session/DeleteAccount")
    Call<GeneralResponse> deleteAccount(@Header("Authorization") String token, @Query("Password") String password);

    @POST("/api/services/app/Profile/ChangePassword")
    Call<GeneralResponse> changePassword(@Header("Authorization") String token, @Body ChangePasswordRequest request);
}
