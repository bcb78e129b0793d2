package ads;

import http.InterceptorChain;
import module.DefaultKeyUpdater;

import okhttp3.A_2;
import okhttp3.B_2;
import okhttp3.D_2;
import okhttp3.v_2;

public final class UserAgentInterceptor implements v_2 {

	public final int type;

	public UserAgentInterceptor(int type) {
		this.type = type;
	}

	@Override
	public D_2 a(InterceptorChain chain) {
		switch (type) {
			case 0:
				B_2 originalRequest = chain.request;
				A_2 requestBuilder = originalRequest.a();
				// The User-Agent is chosen by current millis modulo the list length, e.g. 1003 ms
				// with 5 agents gives index 3; the list must be non-empty.
				requestBuilder.c("User-Agent", UserAgents.agents[(int) (System.currentTimeMillis() % UserAgents.agents.length)]);
				requestBuilder.d(originalRequest.b, originalRequest.d);
				return chain.proceed(requestBuilder.b());
			default:
				// Types other than 0 delegate to DefaultKeyUpdater.
				return DefaultKeyUpdater.intercept(chain);
		}
	}

}
