/*
 * Drives the SDK client's domain-switching interceptor directly with hand-built chains. It checks
 * that only an UnknownHostException moves a request to the spare host, and that the switch holds
 * for later requests. Each chain is a dynamic proxy that records every URL it is asked to proceed
 * with, so each step compares the exact sequence of hosts tried. The app must have started and
 * loaded its plug-ins first, because the interceptor is taken from the live client.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.valmelor.sdk.internal.http.HttpServiceFactory;
import com.valmelor.sdk.internal.http.interceptor.DomainSwitchingInterceptor;

import java.lang.reflect.Proxy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's client moves to its spare host once its own does not resolve. */
@RunWith(RobolectricTestRunner.class)
public class DomainSwitchingTest {
    /**
     * The only URL the proxy answers with a 200. It keeps the original path and query and changes
     * only the host.
     */
    private static final String SPARE = "http://api.sdk-host.example/Auth/activate?x=1";
    /**
     * Cleared after each step, so every assertion sees the attempts of a single intercept call.
     */
    private final List<String> sent = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        AppTesting.startServer();
    }

    /** A chain whose network fails with the given error for every host but the spare one. */
    private Interceptor.Chain chain(Exception failure) {
        Request request = new Request.Builder().url("http://api.gone.example/Auth/activate?x=1").build();
        // Any method other than request() is treated as proceed(Request). Its first argument is
        // the request the interceptor chose to send.
        return (Interceptor.Chain) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Interceptor.Chain.class}, (proxy, method, args) -> {
                    if (method.getName().equals("request")) {
                        return request;
                    }
                    Request out = (Request) args[0];
                    sent.add(out.url().toString());
                    if (!out.url().toString().equals(SPARE)) {
                        throw failure;
                    }
                    return new Response.Builder().request(out).protocol(Protocol.HTTP_1_1).code(200)
                            .message("OK").build();
                });
    }

    @Test
    public void anUnresolvedHostSendsThisAndLaterRequestsToTheSpareHost() throws Exception {
        // the app's own start request goes first, to the test server
        AppTesting.idleUntil("the plug-ins to load", () -> AppTesting.pluginsLoaded(RuntimeEnvironment.getApplication()));
        // get() throws if the client has no such interceptor, which fails the test before any step
        // runs.
        Interceptor switching = HttpServiceFactory.INSTANCE.getClient().interceptors().stream()
                .filter(i -> i instanceof DomainSwitchingInterceptor).findFirst().get();

        // other failures are the caller's, and the host stays
        assertThrows(SocketTimeoutException.class, () -> switching.intercept(chain(new SocketTimeoutException())));
        // A timeout is rethrown after one attempt, so only the original URL was tried.
        assertEquals(Arrays.asList("http://api.gone.example/Auth/activate?x=1"), sent);
        sent.clear();

        // Within the same call, the unresolved host leads to one retry on the spare host: two
        // attempts, and the response carries the spare URL.
        assertEquals(SPARE, switching.intercept(chain(new UnknownHostException())).request().url().toString());
        assertEquals(Arrays.asList("http://api.gone.example/Auth/activate?x=1", SPARE), sent);
        sent.clear();

        // The chain's request still names the old host, yet the interceptor now goes straight to
        // the spare one with a single attempt.
        switching.intercept(chain(new UnknownHostException()));
        assertEquals(Arrays.asList(SPARE), sent);
    }
}
