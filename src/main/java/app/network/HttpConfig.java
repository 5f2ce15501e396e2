/*
 * Supplies one shared configuration for the HTTP stack: 10-second connect, read and write
 * timeouts, and the body converters Retrofit uses.
 */
package app.network;

import com.google.gson.GsonBuilder;
import com.bravavik.android.converter.RawConverterFactory;
import com.bravavik.android.converter.StringConverterFactory;
import com.bravavik.android.gson.JsonConverterFactory;
import com.bravavik.android.http.BaseHttpConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import retrofit2.Retrofit;

public class HttpConfig extends BaseHttpConfig {

    public static HttpConfig INSTANCE = new HttpConfig();

    @Override
    @NotNull
    public OkHttpClient.Builder setHttpClientBuilder(@NotNull OkHttpClient.Builder builder) {
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        return builder;
    }

    @Override
    @NotNull
    public Retrofit.Builder setRetrofitBuilder(@NotNull Retrofit.Builder builder) {
        // Retrofit asks converter factories in the order added, so string and raw converters take
        // the types they handle before the Gson JSON converter, which comes last as the fallback.
        builder.addConverterFactory(new StringConverterFactory());
        builder.addConverterFactory(new RawConverterFactory());
        builder.addConverterFactory(JsonConverterFactory.create(new GsonBuilder().create()));
        return builder;
    }
}
