/*
 * OkHttp interceptor that, for type 0, replaces the User-Agent header with an entry from
 * UserAgents.agents. The entry is indexed by the current time in milliseconds modulo the array
 * length; at 12345 ms with 4 agents, index 1 is used.
 */
package ads;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {

	public final int type;

	public UserAgentInterceptor(int type) {
		this.type = type;
	}

	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		switch (type) {
			case 0:
				Request originalRequest = chain.request();
				Request.Builder requestBuilder = originalRequest.newBuilder();
				requestBuilder.header("User-Agent", UserAgents.agents[(int) (System.currentTimeMillis() % UserAgents.agents.length)]);
				requestBuilder.method(originalRequest.method(), originalRequest.body());
				return chain.proceed(requestBuilder.build());
			default:
				// Types other than 0 pass the request on unchanged.
				return chain.proceed(chain.request());
		}
	}

}
