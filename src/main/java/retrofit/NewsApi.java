/*
 * Retrofit endpoint that GETs one story at a {lng}/{field}/{id} path as an RxJava Observable.
 */
package retrofit;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface NewsApi {

    @GET("{lng}/{field}/{id}")
    Observable<NewsResponse> story(@Path(value = "lng") String lng, @Path(value = "field") String field,@Path(value = "id") String id
    );
}
