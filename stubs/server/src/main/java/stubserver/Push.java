// Stand-in for the app's backend (not the real service): the push websocket at /push.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * Live sockets of signed-in customers. A socket is bound to an account by the token in its URL
 * query or in the auth message the app sends on connect.
 */
final class Push {

    private final StubServer server;
    private final List<Conn> conns = new ArrayList<>();
    private long bindCount;

    Push(StubServer server) {
        this.server = server;
    }

    MockResponse upgrade(String query) {
        Conn conn = new Conn(StubServer.param(query, "token"));
        synchronized (server) {
            conns.add(conn);
        }
        return new MockResponse().withWebSocketUpgrade(conn);
    }

    /** Sends to the customer's most recently bound socket; false when none is live. */
    boolean send(int customerId, JsonObject message) {
        synchronized (server) {
            Conn newest = null;
            for (Conn c : conns) {
                if (c.ws != null && c.customerId == customerId && (newest == null || c.boundAt > newest.boundAt)) newest = c;
            }
            return newest != null && newest.ws.send(message.toString());
        }
    }

    /** The account signed in elsewhere: its sockets so far get the system command (gType 4, bType 1). */
    void signedInElsewhere(int customerId) {
        JsonObject msg = new JsonObject();
        msg.addProperty("v", 1);
        msg.addProperty("gType", 4);
        msg.addProperty("bType", 1);
        msg.addProperty("mType", 4);
        msg.addProperty("rrId", customerId);
        msg.addProperty("rrType", 1);
        msg.addProperty("ts", System.currentTimeMillis());
        JsonObject body = new JsonObject();
        body.addProperty("content", "您的账号在其他设备登录");
        msg.addProperty("msg", body.toString());
        synchronized (server) {
            for (Conn c : conns) {
                if (c.ws != null && c.customerId == customerId) c.ws.send(msg.toString());
            }
        }
    }

    /** After logout the account's sockets get nothing more. */
    void unbind(int customerId) {
        synchronized (server) {
            for (Conn c : conns) {
                if (c.customerId == customerId) c.customerId = 0;
            }
        }
    }

    void closeAll() {
        synchronized (server) {
            for (Conn c : conns) {
                if (c.ws != null) c.ws.close(1001, "server shutdown");
            }
            conns.clear();
        }
    }

    /** Token in an auth message: a JSON field, a query-style "token=" pair, or the bare token. */
    private String tokenOf(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("data") && o.get("data").isJsonObject()) o = o.getAsJsonObject("data");
                if (o.has("token")) return o.get("token").getAsString();
            }
        } catch (RuntimeException ignored) {
            // not JSON
        }
        String query = text.contains("?") ? text.substring(text.indexOf('?') + 1) : text;
        String token = StubServer.param(query, "token");
        return token != null ? token : text.trim();
    }

    /** Binds the socket to the token's account; chat messages then go to the newest bound socket. */
    private void bind(Conn conn, String token) {
        synchronized (server) {
            JsonObject customer = server.customerByToken(token);
            if (customer == null || conn.ws == null) return;
            int id = StubServer.i(customer, "id");
            if (conn.customerId == id) return;
            conn.customerId = id;
            conn.boundAt = ++bindCount;
        }
    }

    private void remove(Conn conn) {
        synchronized (server) {
            conns.remove(conn);
        }
    }

    private final class Conn extends WebSocketListener {
        final String queryToken;
        WebSocket ws;
        int customerId;
        long boundAt;

        Conn(String queryToken) {
            this.queryToken = queryToken;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (server) {
                ws = webSocket;
            }
            if (queryToken != null) bind(this, queryToken);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            bind(this, tokenOf(text));
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            remove(this);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            remove(this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            remove(this);
        }
    }
}
