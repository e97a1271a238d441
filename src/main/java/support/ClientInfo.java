/*
 * An OkHttp interceptor that copies each outgoing request with the two headers set and passes the
 * copy on down the chain.
 */
package support;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the app's User-Agent and package name to every request to the account server.
 */
public final class ClientInfo implements Interceptor {
    public final String userAgent;
    public final String packageName;

    public ClientInfo(String userAgent, String packageName) {
        this.userAgent = userAgent;
        this.packageName = packageName;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value the request already had under these names rather than adding
        // a second one.
        Request request = chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .header("X-Package-Name", packageName)
                .build();
        return chain.proceed(request);
    }
}
