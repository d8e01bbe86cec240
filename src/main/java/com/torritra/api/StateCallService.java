/*
 * Declares the Retrofit calls that the API clients create against ApiClient's base URL. The
 * fixed-path calls name their endpoint. The "{name}" calls let one method reach whichever endpoint
 * the caller names, and they differ only in the type Gson reads the reply as.
 */
package com.torritra.api;

import com.google.gson.JsonObject;
import com.torritra.models.BodyParameterClass;
import com.torritra.models.loginAndSignup.LoginAndSignupResponse;
import com.torritra.models.socialLogin.SocialLoginResponse;
import com.torritra.models.statecall.StateCallResponse;
import com.torritra.reponsemodels.MainResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The backend's requests: each is a POST of the body's JSON to the request's name.
 */
public interface StateCallService {
    /**
     * stateCall and forgotPassword post to fixed paths and read the reply as a StateCallResponse.
     */
    @POST("state_call")
    Call<StateCallResponse> stateCall(@Body BodyParameterClass body);

    @POST("forgot_password")
    Call<StateCallResponse> forgotPassword(@Body BodyParameterClass body);

    /**
     * ApiClient2.postRequest goes through this call and reads the reply as a MainResponse.
     */
    @POST("{name}")
    Call<MainResponse> request(@Path("name") String name, @Body BodyParameterClass body);

    /**
     * ApiClient3.callApi goes through this call: it uses the same path as request, but the reply
     * is read as a StateCallResponse.
     */
    @POST("{name}")
    Call<StateCallResponse> requestState(@Path("name") String name, @Body BodyParameterClass body);

    /** login, signup, send_otp, verify_otp: the account requests. */
    @POST("{name}")
    Call<LoginAndSignupResponse> account(@Path("name") String name, @Body BodyParameterClass body);

    @POST("social_login")
    Call<SocialLoginResponse> socialLogin(@Body BodyParameterClass body);

    /**
     * The reply has no body to read, so ApiClient2.postVideoMeta hands its listener the raw
     * Response.
     */
    @POST("video_meta")
    Call<Void> videoMeta(@Body JsonObject body);
}
