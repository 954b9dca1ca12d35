package api;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

// Builds the Retrofit for a server's base URL. The Java system property "arms.server"
// (e.g. http://127.0.0.1:8099/) replaces the scheme, host and port of every request, keeping the path.
// Replies are handed to the callbacks on the main thread, as on a device.
public class RetrofitFactory {

    /**
     * One client is shared by every Retrofit, so they share connections. The property is read on
     * each request, so setting it later takes effect without rebuilding.
     */
    static final OkHttpClient HTTP = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request request = chain.request();
        String server = System.getProperty("arms.server");
        if (server != null && server.length() > 0) {
            // A malformed property value throws here and fails the request. Path and query of the
            // original URL are kept.
            HttpUrl to = HttpUrl.get(server);
            request = request.newBuilder().url(request.url().newBuilder()
                    .scheme(to.scheme()).host(to.host()).port(to.port()).build()).build();
        }
        return chain.proceed(request);
    }).build();

    public RetrofitFactory() {
    }

    public Retrofit getClient(String baseUrl) {
        // Retrofit rejects a base URL that does not end in "/".
        return new Retrofit.Builder().baseUrl(baseUrl).client(HTTP)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create()).build();
    }
}
