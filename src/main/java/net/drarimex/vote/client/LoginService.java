/*
 * Retrofit interface in which every method is a form-encoded POST to the base URL itself. The
 * backend operation is chosen by the "command" field, and its arguments travel as positional
 * fields param1 to param4. The string constants are the command values that Client passes as the
 * first argument, and Gson decodes each typed reply.
 */
package net.drarimex.vote.client;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import net.drarimex.vote.client.responses.CheckAuthenticationCodeResponse;
import net.drarimex.vote.client.responses.CheckCodeResponse;
import net.drarimex.vote.client.responses.CheckLoginEmailResponse;
import net.drarimex.vote.client.responses.CheckLoginPassResponse;
import net.drarimex.vote.client.responses.CheckResetPasswordResponse;
import net.drarimex.vote.client.responses.CheckUrlBackResponse;

public interface LoginService {

    /**
     * Values sent in the "command" field; CHECK_LOGINPASS and CHECK_LOGIN_PASS hold the same
     * string, so either constant selects the same operation.
     */
    String CHECK_AUTHENTICATION_CODE = "CheckAuthenticationCode";
    String CHECK_SHARE_HOLDER_ID = "CheckLoginShareholderId";
    String REGISTER_SHARE_HOLDER_ID = "RegisterEmailWithShareholderId";
    String CHECK_TOKEN = "CheckChangeToken";
    String CHECK_LOGINPASS = "CheckLoginPass";
    String CHECK_LOGIN_PASS = "CheckLoginPass";
    String CHECK_LOGIN = "CheckLogin";
    String CHECK_DOMAIN = "CheckUrlBack";
    String CHECK_LOGIN_EMAIL = "CheckLoginEmail";
    String RESET_PASSWORD_NEW = "resetPasswordNew";
    String UPDATE_LANG = "updateLangOnDB";
    String UPDATE_PASSWORD = "updatePass";

    /**
     * "./" resolves against the base URL, so with a base ending in "/vote/vote.aspx/" the form is
     * posted to that exact path; a base without a trailing slash would lose its last segment.
     */
    @FormUrlEncoded
    @POST("./")
    Call<CheckAuthenticationCodeResponse> checkAuthenticationCode(@Field("command") String command,
                                                                  @Field("param1") String param1,
                                                                  @Field("param2") String param2,
                                                                  @Field("param3") String param3);

    /**
     * Same field shape as checkLoginWithToken; only the command value chosen by Client
     * distinguishes them.
     */
    @FormUrlEncoded
    @POST("./")
    Call<CheckCodeResponse> checkLogin(@Field("command") String command,
                                       @Field("param1") String param1,
                                       @Field("param2") String param2);

    @FormUrlEncoded
    @POST("./")
    Call<CheckAuthenticationCodeResponse> checkLoginShareholderId(@Field("command") String command,
                                                                  @Field("param1") String param1,
                                                                  @Field("param2") String param2);

    @FormUrlEncoded
    @POST("./")
    Call<CheckCodeResponse> checkLoginWithToken(@Field("command") String command,
                                                @Field("param1") String param1,
                                                @Field("param2") String param2);

    @FormUrlEncoded
    @POST("./")
    Call<CheckLoginPassResponse> checkLoginPass(@Field("command") String command,
                                                @Field("param1") String param1,
                                                @Field("param2") String param2);

    /**
     * Client calls this through the service bound to the root URL, with the domain to check as
     * param1.
     */
    @FormUrlEncoded
    @POST("./")
    Call<CheckUrlBackResponse> checkDomainUrl(@Field("command") String command,
                                              @Field("param1") String param1);

    /**
     * Client fills these as email, password, token in that order.
     */
    @FormUrlEncoded
    @POST("./")
    Call<CheckResetPasswordResponse> updatePassword(@Field("command") String command,
                                                    @Field("param1") String param1,
                                                    @Field("param2") String param2,
                                                    @Field("param3") String param3);

    /**
     * Client fills the four params as clientId, email, password, lang.
     */
    @FormUrlEncoded
    @POST("./")
    Call<CheckAuthenticationCodeResponse> registerEmailWithShareholderId(@Field("command") String command,
                                                                         @Field("param1") String param1,
                                                                         @Field("param2") String param2,
                                                                         @Field("param3") String param3,
                                                                         @Field("param4") String param4);

    @FormUrlEncoded
    @POST("./")
    Call<CheckLoginEmailResponse> checkLoginEmail(@Field("command") String command,
                                                  @Field("param1") String param1);

    /**
     * Returns the raw body without Gson decoding, so the caller reads the content itself and must
     * close the body.
     */
    @FormUrlEncoded
    @POST("./")
    Call<ResponseBody> resetPasswordNew(@Field("command") String command,
                                        @Field("param1") String param1);

    /**
     * Client fills these as email, token, lang; the reply is also left as a raw body.
     */
    @FormUrlEncoded
    @POST("./")
    Call<ResponseBody> updateLangOnDB(@Field("command") String command,
                                      @Field("param1") String param1,
                                      @Field("param2") String param2,
                                      @Field("param3") String param3);
}
