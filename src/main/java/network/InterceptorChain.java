/*
 * Lets callers hook into every request. When the client's interceptor list is non-empty, its first
 * entry alone handles the chain and must call proceed itself, and later entries never run. With an
 * empty list the request passes straight through.
 */
package network;

import java.io.IOException;
import java.util.Iterator;

import app.api2.ApiClient;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class InterceptorChain implements Interceptor {

    public final ApiService client;

    public InterceptorChain(ApiClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!client.interceptors.isEmpty()) {
            Iterator<Interceptor> iterator = client.interceptors.iterator();
            if (iterator.hasNext())
                return iterator.next().intercept(chain);
        }
        return chain.proceed(chain.request());
    }
}
