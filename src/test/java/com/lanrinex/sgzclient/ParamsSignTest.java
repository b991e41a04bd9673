/*
 * Checks how the SDK client treats outgoing requests. A form POST reaches the server as data=
 * followed by an AES-encrypted query; in it the passwords are encrypted on their own, empty fields
 * are dropped, common app and device parameters are added and an MD5 sign is appended. A GET and a
 * JSON POST arrive unchanged. send() pushes a request through the real client and finds the
 * matching recorded request, and query() rebuilds the string the sign covers.
 */
package com.lanrinex.sgzclient;

import static org.junit.Assert.assertEquals;

import com.valmelor.sdk.internal.Encipher;
import com.valmelor.sdk.internal.http.HttpServiceFactory;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's client signs and encrypts the form posts it sends, and only those. */
@RunWith(RobolectricTestRunner.class)
public class ParamsSignTest {
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppTesting.startServer();
    }

    /** Sends the request through the SDK's client and returns it as the server got it. */
    private static RecordedRequest send(Request.Builder request) throws Exception {
        Request built = request.build();
        // The response is closed at once; only what the server received matters.
        HttpServiceFactory.INSTANCE.getClient().newCall(built).execute().close();
        RecordedRequest got;
        // The server may also hold the app's own start-up requests, so requests are taken until
        // one has the same URL. If none arrives within 10 seconds, takeRequest returns null and
        // the URL check throws.
        do {
            got = server.takeRequest(10, TimeUnit.SECONDS);
        } while (!got.getRequestUrl().equals(built.url()));
        return got;
    }

    private static String query(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        // Joins the pairs in map order with & and no URL-encoding. With a TreeMap the keys come
        // sorted, so {a=1, b=2} gives a=1&b=2.
        params.forEach((k, v) -> query.append(query.length() == 0 ? "" : "&").append(k).append('=').append(v));
        return query.toString();
    }

    @Test
    public void formPostsAreSignedWithTheCommonParamsAndEncrypted() throws Exception {
        String body = send(new Request.Builder().url(server.url("/Auth/login")).post(new FormBody.Builder()
                .add("username", "guan").add("nickname", "").add("password", "p4ss").add("newpwd", "n3w").build()))
                .getBody().readUtf8();
        // The body is a single data field; the text after data= is the encrypted query.
        assertEquals("data=", body.substring(0, 5));
        Map<String, String> sent = new TreeMap<>();
        // Splits each pair at its first '=', so values that contain '=' stay whole.
        for (String pair : Encipher.aesDecryptApi(body.substring(5)).split("&")) {
            sent.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        // Each password arrives URL-encoded over its own encryption; decoding and decrypting must
        // give back the plain text.
        assertEquals("p4ss", Encipher.decryptPassword(URLDecoder.decode(sent.get("password"), "UTF-8")));
        assertEquals("n3w", Encipher.decryptPassword(URLDecoder.decode(sent.get("newpwd"), "UTF-8")));

        // the empty nickname is left out; the sign is made before the passwords are encrypted
        Map<String, String> signed = new TreeMap<>();
        signed.put("username", "guan");
        signed.put("password", "p4ss");
        signed.put("newpwd", "n3w");
        // The common parameters the client adds to every signed post; the app id appears under two
        // spellings.
        signed.put("appid", "10000");
        signed.put("appId", "10000");
        signed.put("imei", "fffffffffffffff");
        signed.put("channel_id", "1");
        signed.put("android_id", ShadowDeviceSettings.ANDROID_ID);
        signed.put("oaid", "fffffffffffffff");
        // The sign is the MD5 of the sorted query with the app key appended directly, with no
        // separator.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((query(signed) + "sample-app-key").getBytes("UTF-8"));
        // Formats the digest as 32 lowercase hex digits, zero-padded, because BigInteger drops
        // leading zeros.
        String sign = String.format("%032x", new BigInteger(1, md5));
        // After signing, the plain passwords are replaced with the encrypted values that were
        // actually sent.
        signed.put("password", sent.get("password"));
        signed.put("newpwd", sent.get("newpwd"));
        signed.put("sign", sign);
        // Comparing the whole maps shows that nothing beyond these fields was added and that the
        // empty nickname was dropped.
        assertEquals(signed, sent);
    }

    @Test
    public void otherRequestsReachTheServerUnchanged() throws Exception {
        // The GET keeps its path and query exactly.
        assertEquals("/Auth/notice?id=3", send(new Request.Builder().url(server.url("/Auth/notice?id=3"))).getPath());
        String json = "{\"password\":\"p4ss\"}";
        RequestBody body = RequestBody.create(MediaType.get("application/json"), json);
        // The JSON body arrives exactly as sent, even though it has a password field.
        assertEquals(json, send(new Request.Builder().url(server.url("/Auth/report")).post(body)).getBody().readUtf8());
    }
}
