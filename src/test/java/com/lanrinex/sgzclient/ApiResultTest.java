/*
 * Checks how asyncExec turns each kind of server answer into an ApiResult, using a test-only
 * Retrofit interface against the mock server that AppTesting starts. The answers are registered
 * once for the class. result() runs a call and returns what its result callback received, after
 * confirming the completion callback ran first. The tests compare each answer with its expected
 * Error, Nil or Success, and check that onSuccess and onError each fire only for their own case.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.valmelor.sdk.internal.http.ApiResponse;
import com.valmelor.sdk.internal.http.ApiResult;
import com.valmelor.sdk.internal.http.ServiceCreaterKt;
import com.valmelor.sdk.internal.ktx.CallKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import kotlin.Unit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** What a plug-in's call to the SDK's server gives back, for each kind of answer. */
@RunWith(RobolectricTestRunner.class)
public class ApiResultTest {
    /**
     * Each name maps to the mock server path /answer/<name>, whose reply the answers table
     * chooses.
     */
    interface Api {
        @GET("answer/{name}")
        Call<ApiResponse<String>> get(@Path("name") String name);
    }

    /**
     * "http-500" has no entry, so the dispatcher answers it with HTTP 500. "empty" replies with an
     * empty body and "no-body" with the JSON literal null.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppTesting.startServer();
        AppTesting.answers.put("/answer/empty", "");
        AppTesting.answers.put("/answer/no-body", "null");
        AppTesting.answers.put("/answer/refused", "{\"result\":7,\"error\":\"bad role\",\"data\":null}");
        AppTesting.answers.put("/answer/nil", AppTesting.ok("null"));
        AppTesting.answers.put("/answer/gold", AppTesting.ok("\"gold\""));
    }

    /** Runs the call as plug-ins do; completed must come before the result. */
    private static ApiResult<String> result(String name) throws Exception {
        // Capacity two: one slot for the completion marker and one for the result.
        BlockingQueue<Object> events = new ArrayBlockingQueue<>(2);
        CallKt.asyncExec(ServiceCreaterKt.createHttpService(Api.class).get(name), () -> {
            events.add("completed");
            return Unit.INSTANCE;
        }, result -> {
            events.add(result);
            return Unit.INSTANCE;
        });
        // The callbacks arrive through the main looper, so the test idles it until both are
        // queued.
        AppTesting.idleUntil("the call's result", () -> events.size() == 2);
        assertEquals("completed", events.poll());
        @SuppressWarnings("unchecked")
        ApiResult<String> result = (ApiResult<String>) events.poll();
        return result;
    }

    @Test
    public void eachAnswerMapsToItsResult() throws Exception {
        // An HTTP error maps to code -1 with the first message. An empty body or a null body maps
        // to -1 with the second message.
        assertEquals(new ApiResult.Error("服务器不稳定，请稍后重试", -1), result("http-500"));
        assertEquals(new ApiResult.Error("网络连接失败，请稍后重试", -1), result("empty"));
        assertEquals(new ApiResult.Error("网络连接失败，请稍后重试", -1), result("no-body"));
        // A non-zero result field becomes an Error that carries the server's code and error text.
        assertEquals(new ApiResult.Error("bad role", 7), result("refused"));
        // Result 0 with null data yields the shared Nil object; result 0 with data yields Success
        // wrapping it.
        assertSame(ApiResult.Nil.INSTANCE, result("nil"));
        assertEquals(new ApiResult.Success<>("gold"), result("gold"));
    }

    @Test
    public void onSuccessAndOnErrorRunOnlyForTheirOwnCase() throws Exception {
        List<String> seen = new ArrayList<>();
        for (String name : new String[] {"gold", "refused", "nil"}) {
            ApiResult<String> result = result(name);
            // Both helpers return the same result, so they chain. Nil triggers neither, which is
            // why only two entries are expected.
            assertSame(result, result.onSuccess(data -> {
                seen.add("success " + data);
                return Unit.INSTANCE;
            }).onError((code, message) -> {
                seen.add("error " + code + " " + message);
                return Unit.INSTANCE;
            }));
        }
        assertEquals(Arrays.asList("success gold", "error 7 bad role"), seen);
    }
}
