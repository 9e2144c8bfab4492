/*
 * Builds HTTPS Retrofit clients that accept only the server certificates bundled as raw resources,
 * and exposes one method per backend command. Each public method builds a new OkHttpClient and
 * Retrofit through getFactory. The base URL comes from DomainHelper: checkDomain uses the fixed
 * root, and every other method uses the currently selected domain. Each method returns an
 * unexecuted Call whose form carries a command name plus positional parameters. The caller must
 * execute or enqueue it, and Gson decodes the reply unless the type is ResponseBody.
 */
package net.drarimex.vote.client;

import android.content.Context;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Call;
import retrofit2.Retrofit;
import app.net.gson.GsonConverterFactory;

import net.drarimex.vote.App;
import net.drarimex.vote.R;
import net.drarimex.vote.client.responses.CheckAuthenticationCodeResponse;
import net.drarimex.vote.client.responses.CheckCodeResponse;
import net.drarimex.vote.client.responses.CheckLoginEmailResponse;
import net.drarimex.vote.client.responses.CheckLoginPassResponse;
import net.drarimex.vote.client.responses.CheckResetPasswordResponse;
import net.drarimex.vote.client.responses.CheckUrlBackResponse;
import net.drarimex.vote.client.responses.GetMenuItemsResponse;

public class Client {

    /**
     * Raw resource IDs of the certificates placed in the custom key store; each listed certificate
     * is added, so adding an ID here widens which server chains are accepted.
     */
    private static final int[] CERTS_PATH = {
            R.raw.fsc_atos_services_net,
    };

    /**
     * Replaces the platform's default certificate checks with ones based only on the bundled
     * certificates; any failure while loading or setting up is rethrown unchecked.
     */
    private OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        // Load CAs from an InputStream
        // (could be from a resource or ByteArrayInputStream or ...)
        CertificateFactory cf;
        try {
            Context context = App.instance;
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store, which must happen before any
            // entry can be set.
            keyStore.load(null, null);
            for (int CERT_PATH : CERTS_PATH) {
                cf = CertificateFactory.getInstance("X.509");
                java.security.cert.Certificate ca;
                InputStream caInput = context.getResources().openRawResource(CERT_PATH);
                try (InputStream in = new BufferedInputStream(caInput)) {
                    ca = cf.generateCertificate(in);
                    // The alias is the certificate subject's distinguished name, so two bundled
                    // certificates with the same subject share one alias and the later one
                    // replaces the earlier.
                    keyStore.setCertificateEntry(((X509Certificate) ca).getSubjectX500Principal().getName(), ca);
                }
            }

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // Initialising with this store makes the factory's trust managers check server chains
            // against these entries only.
            tmf.init(keyStore);

            // Takes the first trust manager and casts it, because OkHttp needs the
            // X509TrustManager passed alongside the socket factory.
            X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];

            // Create an SSLSocketFactory that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is offered; a null SecureRandom lets
            // the context pick its default source.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            return okHttpClientBuilder
                    .sslSocketFactory(sslSocketFactory, trustManager)
                    .build();
        } catch (Exception e) {
            // Wraps any checked failure, such as a missing resource, a malformed certificate or an
            // unknown algorithm, so it surfaces at the service call that triggered it.
            throw new RuntimeException(e);
        }
    }

    /**
     * Retrofit requires the base URL to end in "/", which holds for DomainHelper's URLs because
     * its endpoint path ends in one; each call re-reads the certificates and builds a new HTTP
     * client.
     */
    private Retrofit getFactory(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(createOkHttpClient())
                .addConverterFactory(new GsonConverterFactory(new Gson()))
                .build();
    }

    /**
     * DomainHelper.getUrlBack is read on every call, so a domain saved through setDomain applies
     * to the next request built here.
     */
    private LoginService getLoginService(){
           return getFactory(DomainHelper.getUrlBack())
                    .create(LoginService.class);
    }

    private MenuItemsService getMenuService(){
        return getFactory(DomainHelper.getUrlBack())
                .create(MenuItemsService.class);
    }

    /**
     * Bound to the fixed root URL regardless of the selected domain; only checkDomain uses it.
     */
    private LoginService getRootLoginService(){
        return getFactory(DomainHelper.getRootUrlBack())
                .create(LoginService.class);
    }

    /**
     * Each argument maps in order to param1, param2, param3; for example, login becomes param1 and
     * code becomes param3.
     */
    public Call<CheckAuthenticationCodeResponse> checkAuthenticationCode(String login, String pass, String code) {
        return getLoginService().checkAuthenticationCode(LoginService.CHECK_AUTHENTICATION_CODE, login, pass, code);
    }

    public Call<CheckUrlBackResponse> checkDomain(String domain) {
        return getRootLoginService().checkDomainUrl(LoginService.CHECK_DOMAIN, domain);
    }

    /**
     * CHECK_LOGIN_PASS holds the same string as CHECK_LOGINPASS, so this posts the same command as
     * checkLoginPass but decodes the reply as CheckCodeResponse.
     */
    public Call<CheckCodeResponse> checkLogin(String login, String token) {
        return getLoginService().checkLogin(LoginService.CHECK_LOGIN_PASS, login, token);
    }

    public Call<CheckLoginEmailResponse> checkLoginEmail(String login) {
        return getLoginService().checkLoginEmail(LoginService.CHECK_LOGIN_EMAIL, login);
    }

    public Call<CheckLoginPassResponse> checkLoginPass(String login, String pass) {
        return getLoginService().checkLoginPass(LoginService.CHECK_LOGINPASS, login, pass);
    }

    public Call<CheckAuthenticationCodeResponse> checkLoginShareholderId(String shareholderId, String familyName) {
        return getLoginService().checkLoginShareholderId(LoginService.CHECK_SHARE_HOLDER_ID, shareholderId, familyName);
    }

    public Call<CheckCodeResponse> checkLoginWithToken(String login, String token) {
        return getLoginService().checkLoginWithToken(LoginService.CHECK_LOGIN, login, token);
    }

    /**
     * Sends exactly the same command and fields as checkLoginWithToken.
     */
    public Call<CheckCodeResponse> checkLoginWithTokenSSO(String login, String token) {
        return getLoginService().checkLoginWithToken(LoginService.CHECK_LOGIN, login, token);
    }

    public Call<GetMenuItemsResponse> getMenuItems(String codeSession, String lang) {
        return getMenuService().getMenuItems(MenuItemsService.GET_MENU_ITEMS, codeSession, lang);
    }

    public Call<CheckAuthenticationCodeResponse> registerEmailWithShareholderId(String clientId, String email, String password, String lang) {
        return getLoginService().registerEmailWithShareholderId(LoginService.REGISTER_SHARE_HOLDER_ID, clientId, email, password, lang);
    }

    public Call<ResponseBody> resetPasswordNew(String email){
        return getLoginService().resetPasswordNew(LoginService.RESET_PASSWORD_NEW, email);
    }

    public Call<ResponseBody> updateLangOnDB(String email, String token, String lang){
        return getLoginService().updateLangOnDB(LoginService.UPDATE_LANG, email, token, lang);
    }

    public Call<CheckResetPasswordResponse> updatePassword(String password, String email, String token){
        // The email is sent as param1 and the password as param2, the reverse of this method's
        // parameter order, with the token as param3.
        return getLoginService().updatePassword(LoginService.UPDATE_PASSWORD, email, password, token);
    }
}
