package app.http3;

import com.rentafen.android.decorate.common.http.Host;
import com.rentafen.android.decorate.common.http.JsonResponseBodyWatcherImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.network.LoggingInterceptor;
import app.network.NetInterceptor;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import net.alsanix.GsonConverterFactory;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import schedulers.MainLooperScheduler;

/**
 * The app's HTTP client: Retrofit services on the current {@link Host}, signed by
 * {@link NetInterceptor}, read by the Gson converter. Services are kept per class until the host
 * changes.
 */
public final class HttpManager {
    /**
     * A setting (system property) that points the app at another server, such as the backend
     * stand-in on this machine: its base URL, to which every host the app calls then resolves.
     */
    public static final String HOST_PROPERTY = "decorate.api.host";
    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private static volatile Retrofit retrofit;

    private HttpManager() {
    }

    public static OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new NetInterceptor())
                .addInterceptor(new LoggingInterceptor());
        String host = System.getProperty(HOST_PROPERTY);
        if (host != null) {
            HttpUrl server = HttpUrl.get(host);
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(redirect(chain.request().url(), server))
                    .build()));
        }
        return builder.build();
    }

    private static HttpUrl redirect(HttpUrl url, HttpUrl server) {
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /** The URL as the app's requests reach it: on the server of the host setting when one is set. */
    public static String resolveUrl(String url) {
        String host = System.getProperty(HOST_PROPERTY);
        return host == null ? url : redirect(HttpUrl.get(url), HttpUrl.get(host)).toString();
    }

    private static Retrofit retrofit() {
        Retrofit current = retrofit;
        if (current == null) {
            synchronized (HttpManager.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(System.getProperty(HOST_PROPERTY, Host.INSTANCE.toString()) + "/")
                            .client(createOkHttpClient())
                            .addConverterFactory(GsonConverterFactory.createWithWatcher(new JsonResponseBodyWatcherImpl()))
                            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                            .build();
                }
                current = retrofit;
            }
        }
        return current;
    }

    /** A new service on the current host. */
    public static <S> S createService(Class<S> service) {
        return retrofit().create(service);
    }

    /** The service kept for this class, made on first use. */
    @SuppressWarnings("unchecked")
    public static <S> S getService(Class<S> service) {
        Object cached = services.get(service);
        if (cached == null) {
            synchronized (HttpManager.class) {
                cached = services.get(service);
                if (cached == null) {
                    cached = createService(service);
                    services.put(service, cached);
                }
            }
        }
        return (S) cached;
    }

    /** Drops the kept services and client, so the next call uses the host now set. */
    public static synchronized void clearServiceCache() {
        services.clear();
        retrofit = null;
    }

    /** Runs the call on the IO threads and hands its result to the observer on the main thread. */
    public static <T> void subscribeSimple(Observable<T> call, Observer<? super T> observer) {
        call.subscribeOn(Schedulers.io())
                .observeOn(MainLooperScheduler.getMainSchedulerSafe())
                .subscribe(observer);
    }
}
