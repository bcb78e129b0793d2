// Stand-in for the servers the code calls (grade zips, ad list, video JSON and files, account API, translation): one local HTTP and HTTPS server.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Answers every host of the hosts file (-Djdk.net.hosts.file points them and localhost at one loopback address)
 * on ports 80 and 443 of localhost.
 * A request for http(s)://host/path gets the API handler registered for "host/path", else the file
 * host/path from the first folder of -Dstub.docroot (a path list) that has it, else 404.
 * HTTPS uses the key store named by javax.net.ssl.trustStore, which the client JVM trusts.
 */
public final class StubServer {

    /** API answers by "host/path"; an area adds a line here for each call its code makes. */
    static final Map<String, HttpHandler> API = new HashMap<>();

    static {
        API.put("api.app.example/v2/user/social", AccountApi::social);
        API.put("api.app.example/v2/user/logout", AccountApi::logout);
        API.put("api.app.example/v2/backup/post-data", AccountApi::postData);
        API.put("api.app.example/v2/backup/get-data", AccountApi::getData);
        API.put("clients4.google.com/translate_a/t", Translator::google);
        API.put("mymemory.translated.net/api/get", Translator::mymemory);
        // A moved grade file: one redirect to https whose address carries an escaped percent sign.
        API.put("download.textbooks.example/sgk/v2/moved/sgk6_v2.zip", exchange -> {
            exchange.getResponseHeaders().set("Location", "https://textbooks.example/sgk/v2/sgk6_v2.zip?share=50%25");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
    }

    /**
     * Starts the server once per JVM. Robolectric loads this class again in each sandbox, so the mark is a
     * system property and the lock an interned literal.
     */
    public static void start() throws Exception {
        synchronized ("stub.server.started") {
            if (System.getProperty("stub.server.started") != null) return;
            HttpServer http = HttpServer.create();
            HttpsServer https = HttpsServer.create();
            https.setHttpsConfigurator(new HttpsConfigurator(serverTls()));
            ServerSocket front;
            try {
                front = new ServerSocket(80, 0, InetAddress.getByName("localhost"));
                http.bind(new InetSocketAddress("localhost", 0), 0);
                https.bind(new InetSocketAddress("localhost", 443), 0);
            } catch (BindException e) {
                throw new BindException("stub server: ports 80 and 443 need root and must be free: " + e.getMessage());
            }
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.createContext("/", StubServer::handle);
                server.setExecutor(Executors.newCachedThreadPool());
                server.start();
            }
            Thread relay = new Thread(() -> relay(front, http.getAddress()), "stub relay");
            relay.setDaemon(true);
            relay.start();
            System.setProperty("stub.server.started", "true");
        }
    }

    /**
     * Robolectric puts Conscrypt first among the providers; the JDK's TLS server then fails its first
     * handshake. The context is made and its engine set up once without Conscrypt.
     */
    static SSLContext serverTls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        Provider[] providers = Security.getProviders();
        int position = 0;
        while (position < providers.length && !providers[position].getName().equals("Conscrypt")) position++;
        if (position < providers.length) Security.removeProvider("Conscrypt");
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream input = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keyStore.load(input, password);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            context.createSSLEngine();
            return context;
        } finally {
            if (position < providers.length) Security.insertProviderAt(providers[position], position + 1);
        }
    }

    /**
     * The JDK server answers 400 to a request line that java.net.URI rejects, such as the "|" that
     * HttpURLConnection sends as it is in WebserviceTask's mymemory address. Port 80 reaches it through this
     * relay, which percent-encodes such characters in each request line.
     */
    static void relay(ServerSocket front, InetSocketAddress server) {
        while (true) {
            Socket client;
            try {
                client = front.accept();
            } catch (IOException e) {
                return;
            }
            new Thread(() -> {
                try (client; Socket back = new Socket(server.getAddress(), server.getPort())) {
                    Thread answers = new Thread(() -> {
                        try {
                            back.getInputStream().transferTo(client.getOutputStream());
                            client.shutdownOutput();
                        } catch (IOException ignored) {
                        }
                    });
                    answers.start();
                    InputStream input = new BufferedInputStream(client.getInputStream());
                    ByteArrayOutputStream line = new ByteArrayOutputStream();
                    for (int c; (c = input.read()) != -1; ) {
                        line.write(c);
                        if (c != '\n' && input.available() > 0 && line.size() < 8192) continue;
                        String text = line.toString(StandardCharsets.ISO_8859_1);
                        if (text.matches("[A-Z]+ \\S+ HTTP/1\\.\\d\r?\n")) {
                            StringBuilder encoded = new StringBuilder();
                            for (char character : text.toCharArray())
                                encoded.append("\"<>\\^`{|}".indexOf(character) >= 0 ? String.format("%%%02X", (int) character) : character);
                            text = encoded.toString();
                        }
                        back.getOutputStream().write(text.getBytes(StandardCharsets.ISO_8859_1));
                        line.reset();
                    }
                    back.shutdownOutput();
                    answers.join();
                } catch (Exception ignored) {
                }
            }).start();
        }
    }

    static void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "").toLowerCase();
        String path = exchange.getRequestURI().getPath();
        HttpHandler api = API.get(host + path);
        if (api != null) {
            api.handle(exchange);
            return;
        }
        for (String root : System.getProperty("stub.docroot", "").split(File.pathSeparator)) {
            File file = new File(root, host + path);
            if (root.isEmpty() || !file.isFile()) continue;
            String type = URLConnection.guessContentTypeFromName(file.getName());
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length());
            try (InputStream input = new FileInputStream(file); OutputStream output = exchange.getResponseBody()) {
                input.transferTo(output);
            }
            return;
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }
}
