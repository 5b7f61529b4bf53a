package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in server (not app code; tests and runs only) for the two outside servers the app's older
 * screens call, which can't be had:
 * - /translate stands in for the Yandex-style translate REST API (params key, text, lang; GET or
 *   form POST): lang "en-es" or "es-en" answers
 *   {@code <Translation code="200" lang="en-es"><text>...</text></Translation>} with the text handed
 *   to Debian's apertium (eng-spa / spa-eng); another lang answers status 501 with an Error element.
 * - /inapp_items stands in for the billing catalogue (the in-app package list): a few fixed
 *   packages as {"inapp_puchases":[...]}.
 * Listens on 127.0.0.1 at a free port; start() gives the base URL, to which tests add the path and
 * set EUGeneralHelper.yandex_translate_url and EUGeneralHelper.in_app_list_url.
 */
public final class StandInServer {

    private static final String PACKAGES = "{\"inapp_puchases\":["
            + "{\"id\":1,\"item_name\":\"5000 Characters\",\"item_price\":\"$0.99\",\"item_sku\":\"characters_5000\",\"item_characters\":5000,\"item_combo\":\"no\",\"item_discount\":\"\"},"
            + "{\"id\":2,\"item_name\":\"10000 Characters\",\"item_price\":\"$1.99\",\"item_sku\":\"characters_10000\",\"item_characters\":10000,\"item_combo\":\"no\",\"item_discount\":\"\"},"
            + "{\"id\":3,\"item_name\":\"25000 Characters\",\"item_price\":\"$3.99\",\"item_sku\":\"characters_25000_ad_free\",\"item_characters\":25000,\"item_combo\":\"yes\",\"item_discount\":\"Ad Free\"}"
            + "]}";

    private static HttpServer server;

    private StandInServer() {
    }

    /** Starts the server (once) and returns its base URL, e.g. http://127.0.0.1:40123 */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/translate", StandInServer::translate);
            server.createContext("/inapp_items", exchange -> answer(exchange, 200, "application/json", PACKAGES));
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void translate(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        String lang = params.getOrDefault("lang", "");
        String mode = "en-es".equals(lang) ? "eng-spa" : "es-en".equals(lang) ? "spa-eng" : null;
        if (mode == null) {
            answer(exchange, 501, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<Error code=\"501\" message=\"The specified translation direction is not supported\"/>");
            return;
        }
        Process process = new ProcessBuilder("apertium", mode).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try (OutputStream stdin = process.getOutputStream()) {
            stdin.write(params.getOrDefault("text", "").getBytes(StandardCharsets.UTF_8));
        }
        // apertium marks unknown words with '*', '#' or '@' in front: those marks go.
        String text = new String(read(process.getInputStream()), StandardCharsets.UTF_8).trim()
                .replaceAll("(?<![\\p{L}\\p{N}])[*#@](?=[\\p{L}\\p{N}])", "");
        try {
            if (process.waitFor() != 0) {
                answer(exchange, 500, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><Error code=\"500\" message=\"apertium failed\"/>");
                return;
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        answer(exchange, 200, "text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<Translation code=\"200\" lang=\"" + lang + "\"><text>" + text + "</text></Translation>");
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                params.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
