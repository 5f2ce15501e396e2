/*
 * Posts a raw string body to the root path, expecting a string reply.
 */
package app.network;

import com.bravavik.android.api.ApiCall;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {
    @POST("/")
    ApiCall<String> post(@Body String data);
}
