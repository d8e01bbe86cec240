// Stands in for the organiser's backend, which can't be had here: an HTTP server (every request
// is a POST of a JSON body to /{name}) and a socket.io server on the next port, both on
// 127.0.0.1, answering from sample_event.json and an in-memory store.
package backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Function;

public final class BackendServer {

    private static final String HOST = "127.0.0.1";

    /** The handler of each request name; a new request is one more entry here. */
    private final Map<String, Function<JsonObject, JsonObject>> requests = new HashMap<>();
    private final SampleData data = SampleData.load();
    private final Accounts accounts = new Accounts(data.users());
    private HttpServer http;
    private SocketIOServer socket;

    private BackendServer() {
        requests.put("state_call", data::stateCall);
        accounts.register(requests);
        new SpeakerRequests(data, accounts).register(requests);
        new MeetingRequests(data, accounts, this).register(requests);
        new HubRequests(data, accounts).register(requests);
        new StartRequests(accounts).register(requests);
        new FeedRequests(data, accounts, this).register(requests);
        new ScheduleRequests(data, accounts, this).register(requests);
        new FormsRequests(data, accounts).register(requests);
        new ContestRequests(data, accounts).register(requests);
        new EventsRequests(data, accounts).register(requests);
        new SectionsRequests(data, accounts).register(requests);
        new AttendeeRequests(data, accounts).register(requests);
        new SettingsRequests(data, accounts).register(requests);
    }

    /**
     * Starts both servers: HTTP on the port (0 = any free one), the socket on the port after it.
     * If that one is taken, both move to a new free pair.
     */
    public static BackendServer start(int port) {
        BackendServer server = new BackendServer();
        int httpPort = port;
        for (int attempt = 1; ; attempt++) {
            try {
                server.http = HttpServer.create(new InetSocketAddress(HOST, httpPort), 0);
            } catch (IOException e) {
                throw new UncheckedIOException("HTTP port " + httpPort + " is taken", e);
            }
            server.http.createContext("/", server::serve);
            // No executor: requests run one at a time on the server's thread, so the store
            // needs no locks.
            server.http.start();
            server.socket = startSocket(server.http.getAddress().getPort() + 1);
            if (server.socket != null) {
                return server;
            }
            server.http.stop(0);
            if (attempt == 10) {
                throw new IllegalStateException("No free pair of ports for the backend");
            }
            httpPort = 0;
        }
    }

    /** The base URL of the requests: "http://127.0.0.1:PORT/". */
    public String url() {
        return "http://" + HOST + ":" + http.getAddress().getPort() + "/";
    }

    public int socketPort() {
        return socket.getConfiguration().getPort();
    }

    /** The code last sent to an email by send_otp or forgot_password (no mail goes out here). */
    public String otpFor(String email) {
        return accounts.otpFor(email);
    }

    /** Sends a socket event to the clients that joined the event's room with "community". */
    public void emitToEvent(String eventId, String name, Object... payload) {
        socket.getRoomOperations(eventId).sendEvent(name, payload);
    }

    /** Sends a socket event to the user's clients in the event's room: those whose "community" carried her access_token. */
    public void emitToUser(String eventId, String userId, String name, Object... payload) {
        for (SocketIOClient client : socket.getRoomOperations(eventId).getClients()) {
            JsonObject user = accounts.userForToken(client.get("access_token"));
            if (user != null && userId.equals(Replies.str(user, "_id"))) {
                client.sendEvent(name, payload);
            }
        }
    }

    public void stop() {
        socket.stop();
        http.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.url() + " (socket.io on port " + server.socketPort() + ")");
        new CountDownLatch(1).await();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.replaceAll("^/+|/+$", "");
        try (exchange) {
            // a file sent to a signed upload URL; the app's multipart posts go to "app/{name}"
            if (FeedRequests.storeUpload(exchange, name)) {
                return;
            }
            name = name.startsWith("app/") ? name.substring(4) : name;
            byte[] image = "GET".equals(exchange.getRequestMethod()) ? data.image(name) : null;
            if (image != null) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, image.length);
                exchange.getResponseBody().write(image);
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod()) || name.startsWith("files/")) {
                send(exchange, 404, Replies.status("404", "Not found: " + path));
                return;
            }
            JsonObject body;
            try {
                byte[] bytes = exchange.getRequestBody().readAllBytes();
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                body = FeedRequests.isMultipart(type) ? FeedRequests.formFields(type, bytes)
                        : new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), JsonObject.class);
            } catch (JsonParseException e) {
                send(exchange, 400, Replies.status("400", "The body is not a JSON object"));
                return;
            }
            Function<JsonObject, JsonObject> handler = requests.get(name);
            try {
                JsonObject reply = handler == null ? Replies.unknown(name)
                        : handler.apply(body == null ? new JsonObject() : body);
                send(exchange, 200, reply);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, Replies.status("500", name + " failed: " + e));
            }
        }
    }

    private static void send(HttpExchange exchange, int code, JsonObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The socket.io server on the port, or null if it cannot listen there. */
    private static SocketIOServer startSocket(int port) {
        if (port > 65535) {
            return null;
        }
        Configuration config = new Configuration();
        config.setHostname(HOST);
        config.setPort(port);
        SocketIOServer socket = new SocketIOServer(config);
        // "community" puts the client in the room of the payload's event_id (or of the payload
        // itself when it is a plain string) and keeps its access_token, to know whose client it is;
        // the ack, if asked, carries the room.
        socket.addEventListener("community", Object.class, (client, payload, ack) -> {
            String room = room(payload);
            if (payload instanceof Map && ((Map<?, ?>) payload).get("access_token") != null) {
                client.set("access_token", ((Map<?, ?>) payload).get("access_token").toString());
            }
            if (!room.isEmpty()) {
                client.joinRoom(room);
            }
            if (ack.isAckRequested()) {
                ack.sendAckData(room);
            }
        });
        // "disconnect_user" takes the client out of that room (out of all of them without one).
        // The connection itself stays: the app's client also sends this event from its
        // disconnect listener, so it arrives buffered right after a reconnect.
        socket.addEventListener("disconnect_user", Object.class, (client, payload, ack) -> {
            String room = room(payload);
            for (String joined : client.getAllRooms()) {
                if (!joined.isEmpty() && (room.isEmpty() || room.equals(joined))) {
                    client.leaveRoom(joined);
                }
            }
            if (ack.isAckRequested()) {
                ack.sendAckData(room);
            }
        });
        try {
            socket.start();
            return socket;
        } catch (Exception e) {
            // Netty rethrows the BindException unchecked.
            socket.stop();
            return null;
        }
    }

    private static String room(Object payload) {
        Object room = payload instanceof Map ? ((Map<?, ?>) payload).get("event_id") : payload;
        return room == null ? "" : room.toString().trim();
    }
}
