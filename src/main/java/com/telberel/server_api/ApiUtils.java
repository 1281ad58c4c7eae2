/*
 * Creates and caches the Retrofit service proxies that every API call goes through. init must run
 * first. It builds an OkHttp client through RetrofitUrlManager, adds an interceptor that may
 * rewrite the host and adds the token header, and in debug mode adds a logging interceptor. It
 * then builds Retrofit with main-thread callbacks and empties the service cache. getService, and
 * create, which only calls it, return one cached proxy per interface and throw until init has run.
 */
package com.telberel.server_api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit client of the app. The host is switched at request time through
 * RetrofitUrlManager's global domain; the system property rhythmschool.server (a base URL), when
 * set, sends every request to that scheme, host and port instead.
 */
public final class ApiUtils {
    private static final String SERVER_PROPERTY = "rhythmschool.server";
    private static final String BASE_URL = "http://api.course-platform.example/";
    private static final String TOKEN_HEADER = "token";
    private static final Gson GSON = new Gson();
    /**
     * Holds one proxy per service interface; init clears it so that proxies bound to an older
     * Retrofit are not handed out again.
     */
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();
    /**
     * Volatile, so a Retrofit built by init is visible to threads that call getService later.
     */
    private static volatile Retrofit retrofit;

    private ApiUtils() {
    }

    public static void init(final TokenProvider tokenProvider, final Logger logger, boolean debug) {
        OkHttpClient.Builder builder = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder());
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The property is read on every request, so setting or clearing it takes effect
                // without another init. Only the scheme, host and port are replaced, and the path
                // and query of the request stay the same. A value that HttpUrl.get cannot parse
                // makes it throw and fails the request.
                String server = System.getProperty(SERVER_PROPERTY);
                if (server != null && !server.isEmpty()) {
                    HttpUrl base = HttpUrl.get(server);
                    request = request.newBuilder().url(request.url().newBuilder()
                            .scheme(base.scheme()).host(base.host()).port(base.port()).build()).build();
                }
                // The provider is asked on every request, so a new or removed token applies at
                // once; a null or empty token means no token header is sent.
                String token = tokenProvider.getToken();
                if (token != null && !token.isEmpty()) {
                    request = request.newBuilder().header(TOKEN_HEADER, token).build();
                }
                return chain.proceed(request);
            }
        });
        if (debug) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Priority 1 marks the request and response lines, and 2 marks the failure
                    // line below.
                    logger.log(1, "--> " + request.method() + " " + request.url());
                    try {
                        Response response = chain.proceed(request);
                        logger.log(1, "<-- " + response.code() + " " + request.url());
                        return response;
                    } catch (IOException e) {
                        logger.log(2, "<-- HTTP FAILED " + request.url() + ": " + e);
                        // The exception is rethrown after logging so the call still fails the same
                        // way it would without this interceptor.
                        throw e;
                    }
                }
            });
        }
        // Posting each callback to a main-looper Handler means enqueue callbacks run on the UI
        // thread and may touch views.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
        // The cache is cleared after the new Retrofit is assigned, so later getService calls build
        // their proxies from it.
        SERVICES.clear();
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (retrofit == null) {
            throw new IllegalStateException("ApiUtils.init has not run");
        }
        // computeIfAbsent creates a proxy the first time a class is asked for and returns that
        // same instance on every later call.
        return (T) SERVICES.computeIfAbsent(service, retrofit::create);
    }

    public static <T> T create(Class<T> service) {
        return getService(service);
    }

    public static Gson getGson() {
        return GSON;
    }
}
