package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valmelor.sdk.internal.Encipher;
import com.valmelor.sdk.util.EncryptUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SDK's server, for the run: a plain HTTP server on 127.0.0.1 at a free port.
 * Each endpoint of ApiService is answered with the JSON file of its name in the answers folder,
 * read at every request so that a run can change it; in a file, ${server} stands for this
 * server's address and ${md5:NAME} for the MD5 of a served file. GET /files/NAME serves the
 * plug-in files. It prints each request's path and (decrypted) field names.
 */
public final class SdkServerStandIn {
    private static final Pattern MD5 = Pattern.compile("\\$\\{md5:([^}]+)}");

    private final HttpServer server;
    private final File answers;
    private final File files;

    public SdkServerStandIn(File answers, File files) throws IOException {
        this.answers = answers;
        this.files = files;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = new byte[0];
        int status = 200;
        try {
            if (path.startsWith("/files/")) {
                System.out.println("[server] GET " + path);
                body = Files.readAllBytes(new File(files, path.substring(7)).toPath());
            } else {
                System.out.println("[server] " + exchange.getRequestMethod() + " " + path
                        + " fields: " + fieldNames(new String(readAll(exchange), StandardCharsets.UTF_8)));
                File answer = new File(answers, path.substring(path.lastIndexOf('/') + 1) + ".json");
                body = fill(new String(Files.readAllBytes(answer.toPath()), StandardCharsets.UTF_8))
                        .getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("[server] " + path + ": " + e);
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The names of the form's fields, those inside its encrypted data field too. */
    private static List<String> fieldNames(String form) throws IOException {
        List<String> names = new ArrayList<>();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv[0].isEmpty()) {
                continue;
            }
            if (kv[0].equals("data") && kv.length == 2) {
                for (String inner : Encipher.aesDecryptApi(URLDecoder.decode(kv[1], "UTF-8")).split("&")) {
                    names.add(inner.split("=", 2)[0]);
                }
            } else {
                names.add(kv[0]);
            }
        }
        return names;
    }

    private String fill(String json) throws IOException {
        Matcher m = MD5.matcher(json.replace("${server}", address()));
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, EncryptUtils.encryptMD5File2String(new File(files, m.group(1))));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        return exchange.getRequestBody().readAllBytes();
    }
}
