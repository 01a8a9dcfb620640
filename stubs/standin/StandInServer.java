// Stand-in for the two servers the app talks to and that can't be had here: the remote config
// (Config.JSON_URLL) and the host of the streamed surahs (quran_link + NNN.mp3). A small HTTP
// server on 127.0.0.1 that serves /config.json (the bundled config, its quran links pointed at
// this server's /audio/) and /audio/001.mp3 to /audio/114.mp3 (one short tone); 404 otherwise.
// Paths are read from the project's root, where Maven runs.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StandInServer {

    private final HttpServer server;
    private final String base;
    private final byte[] config;
    private final byte[] surah;

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        config = new String(Files.readAllBytes(Paths.get("src/main/assets/soufian.json")), StandardCharsets.UTF_8)
                .replaceAll("\"(quran_link\\d?)\"\\s*:\\s*\"[^\"]*\"", "\"$1\": \"" + audioUrl() + "\"")
                .getBytes(StandardCharsets.UTF_8);
        surah = Files.readAllBytes(Paths.get("stubs/standin/surah.mp3"));
        server.createContext("/", this::handle);
        server.start();
    }

    public String configUrl() {
        return base + "/config.json";
    }

    public String audioUrl() {
        return base + "/audio/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        if (path.equals("/config.json")) {
            body = config;
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if (path.matches("/audio/\\d{3}\\.mp3")) {
            int number = Integer.parseInt(path.substring(7, 10));
            if (number >= 1 && number <= 114) body = surah;
            exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        }
        exchange.close();
    }
}
