/*
 * Retrofit declarations for the server's calls. The methods differ only in name: each is the same
 * form-encoded POST and returns the raw reply body as a String for the caller to decrypt.
 */
package app.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The server's one call shape under the names the screens use: a POST of the encrypted request
 * and the encrypted session key as one repeated form field; the reply body is encrypted text.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST
    Call<String> request(@Url String url, @Field("data") List<String> data);

    @FormUrlEncoded
    @POST
    Call<String> sendRequest(@Url String url, @Field("data") List<String> data);

    @FormUrlEncoded
    @POST
    Call<String> sendOrder(@Url String url, @Field("data") List<String> data);

    @FormUrlEncoded
    @POST
    Call<String> post(@Url String url, @Field("data") List<String> data);

    @FormUrlEncoded
    @POST
    Call<String> postEncrypted(@Url String url, @Field("data") List<String> data);

    @FormUrlEncoded
    @POST
    Call<String> send(@Url String url, @Field("data") List<String> data);
}
