/*
 * Common OkHttp setup for the API clients. A static helper redirects URLs to a server named by a
 * system property. The constructor prepares a client builder with 40-second timeouts, a logging
 * interceptor and a host-fallback interceptor. When HTTPS is requested, it also adds a TLS socket
 * factory loaded from two BKS keystores in the app's assets. Subclasses set baseUrl and build
 * clients from httpClientBuilder after this constructor returns.
 */
package network;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import dev.velrinor.fakelocation.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.common.CollectionUtils;
import okhttp3.logging.HttpLoggingInterceptor;

public class BaseApi {

    /** The setting (a system property, e.g. https://127.0.0.1:43210) that points every server host at this machine. */
    public static final String SERVER_SETTING = "fakelocation.server";

    /** The url with its scheme, host and port taken from the setting when that is set; else the url itself. */
    public static String serverUrl(String url) {
        // When the setting is absent or empty the url is returned untouched. Otherwise HttpUrl.get
        // throws IllegalArgumentException if the setting is not a full http or https URL.
        String server = System.getProperty(SERVER_SETTING);
        if (server == null || server.isEmpty())
            return url;
        HttpUrl to = HttpUrl.get(server);
        // Only scheme, host and port are swapped. The path and query stay, so a url ending in port
        // 4430 and path /api/ keeps /api/ but takes the setting's port.
        return HttpUrl.get(url).newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }

    /**
     * Read by the host interceptor when a request runs, not at construction, so a subclass may
     * assign it after super returns.
     */
    public String                  baseUrl;
    public final Context           context;

    /**
     * Left unbuilt so subclasses can add to it; each client built from it captures the
     * configuration present at that moment.
     */
    public final OkHttpClient.Builder httpClientBuilder;

    public BaseApi(Context context, boolean withHttps) {
        Interceptor hostInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response httpResponse;
                try {
                    // The first attempt goes to the request's own URL. Any IOException, including
                    // those translated by proceed, triggers exactly one retry below, and a failed
                    // retry is thrown to the caller.
                    httpResponse = proceed(chain, request);
                } catch (IOException e) {
                    // Without a baseUrl there is no other host to try, so the original failure
                    // propagates.
                    if (baseUrl == null || baseUrl.isEmpty())
                        throw e;

                    // 请求失败时改用baseUrl的scheme、host和port重试
                    Uri uri = Uri.parse(baseUrl);
                    String scheme = uri.getScheme();
                    String host = uri.getHost();
                    int port = uri.getPort();
                    // Only scheme, host and port change; the request path, query, headers and body
                    // are reused for the retry.
                    HttpUrl newUrl = request.url().newBuilder()
                            .scheme(scheme)
                            .host(host)
                            .port(port)
                            .build();
                    httpResponse = proceed(chain, request.newBuilder().url(newUrl).build());
                }
                return httpResponse;
            }

            // Turns the two usual offline failures into exceptions carrying the localized
            // no-network message. Matching is done on lowercased text, so the case of the
            // platform's wording does not matter. Exceptions with any other message are rethrown
            // unchanged.
            public final Response proceed(Chain chain, Request request) throws IOException {
                try {
                    return chain.proceed(request);
                } catch (ConnectException e) {
                    if (e.getMessage().toLowerCase(Locale.ROOT).contains("failed to connect to"))
                        throw new ConnectException(context.getString(R.string.l_lerinet_hint_no_network));
                    else
                        throw e;
                } catch (UnknownHostException e) {
                    if (e.getMessage().toLowerCase(Locale.ROOT).contains("unable to resolve host"))
                        throw new UnknownHostException(context.getString(R.string.l_lerinet_hint_no_network));
                    else
                        throw e;
                }
            }
        };

        this.context = context;

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Interceptors run in the order added, so the logger sits in front of the host fallback
        // and sees the request before any retry URL is built.
        httpClientBuilder
                .connectTimeout(40,  TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor())
                .addInterceptor(hostInterceptor)
                .readTimeout(40,  TimeUnit.SECONDS)
                .writeTimeout(40,  TimeUnit.SECONDS);
        this.httpClientBuilder = httpClientBuilder;

        // If loading the keystores fails, sslSocketFactory stays null and the constructor returns
        // early, so the builder keeps OkHttp's default TLS setup.
        if (withHttps) {
            SSLSocketFactory sslSocketFactory = null;
            try {
                /// 使用bks证书创建空的密钥库
                KeyStore keyStore = KeyStore.getInstance("BKS");
                KeyStore trustStore = KeyStore.getInstance("BKS");
                AssetManager assetManager = context.getAssets();
                InputStream keyInput = assetManager.open("translucent.png");
                InputStream trustInput = assetManager.open("transparent.png");
                // The key password both opens keyStore and, in kmf.init, unlocks the private key
                // inside it.
                char[] keyPassword=CollectionUtils.keyPassword;
                char[] trustPassword=CollectionUtils.trustPassword;

                //加载bks证书
                keyStore.load(keyInput, keyPassword);
                trustStore.load(trustInput, trustPassword);
                keyInput.close();
                trustInput.close();
                SSLContext sslContext1 = SSLContext.getInstance("TLS");
                TrustManagerFactory tmf1 = TrustManagerFactory.getInstance("X509");
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
                tmf1.init(trustStore);
                kmf.init(keyStore, keyPassword);
                // The client certificate comes from keyStore, and the trust decisions come from
                // the certificates in trustStore.
                sslContext1.init(kmf.getKeyManagers(), tmf1.getTrustManagers(),
                        new SecureRandom());
                sslSocketFactory = sslContext1.getSocketFactory();
            } catch (KeyStoreException | KeyManagementException | UnrecoverableKeyException | CertificateException |
                     IOException | NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            if (sslSocketFactory==null)
                return;

            try {
                // OkHttp's sslSocketFactory call needs an X509TrustManager alongside the factory,
                // and this supplies the platform default. If the platform returns anything other
                // than a single X509 manager, the throw is caught below and the builder is left
                // without the custom factory.
                String defaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(defaultAlgorithm);
                trustManagerFactory.init((KeyStore) null);

                TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                    throw new IllegalStateException("Unexpected default trust managers:"
                            + Arrays.toString(trustManagers));
                }
                // 获取默认的X509TrustManager
                X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

                // 获取TLS的SSLContext
                SSLContext sslContext = SSLContext.getInstance("TLS");

                sslContext.init(null, new TrustManager[]{trustManager}, null);

                // 使用自定义证书的SSLSocketFactory，并跳过主机名校验
                httpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
                httpClientBuilder.hostnameVerifier(new AllowAllHostnameVerifier());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final class AllowAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }
}
