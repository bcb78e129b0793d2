package module;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The step UserAgentInterceptor takes for types other than 0: the request goes on unchanged, its
 * caller having set its own headers.
 */
public final class DefaultKeyUpdater {
    public static Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
