// Stand-in for the app's server, which can't be had here: a small HTTP server on 127.0.0.1 that keeps accounts,
// granGoud balances and orders in memory and serves the paths that the app calls, plus the restaurant's own two.
// Run alone: java -cp <android-all jar, for org.json> stubs/StubServer.java PORT
// It reads the raw request line itself, since the app sends the order's JSON unencoded in the URL.
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer implements Runnable {

    final ServerSocket socket;
    // email -> account (fname, lname, telephone, street, customer_id, password, storeId)
    public final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    // customer_id -> granGoud balance
    public final Map<String, Double> balances = new ConcurrentHashMap<>();
    // increment number -> order, its values URL-decoded, and status
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    public final Map<String, String> statuses = new ConcurrentHashMap<>();
    int nextCustomerId = 1, nextIncrement = 100000001;

    public StubServer(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "stub-server");
        thread.setDaemon(true);
        thread.start();
    }

    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    public void run() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                String requestLine = in.readLine(), header;
                do {
                    header = in.readLine();
                } while (header != null && !header.isEmpty());
                String target = requestLine == null ? "" : requestLine.split(" ")[1];
                String body;
                int code = 200;
                try {
                    body = answer(target);
                } catch (Exception e) {
                    code = 500;
                    body = e.toString();
                }
                if (body == null) {
                    code = 404;
                    body = "not found";
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                OutputStream out = client.getOutputStream();
                out.write(("HTTP/1.1 " + code + " X\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + bytes.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                // the socket was closed by stop(), or the client went away
            }
        }
    }

    public synchronized String answer(String target) throws JSONException {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = new HashMap<>();
        if (q >= 0) {
            for (String pair : target.substring(q + 1).split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
                // The order's JSON comes as it is; its values are decoded one by one
                params.put(key, key.equals("json") ? value : decode(value));
            }
        }
        switch (path) {
            case "/mobile-app/v1/login.php": {
                JSONObject account = accounts.get(params.getOrDefault("email", ""));
                boolean known = account != null && account.getString("password").equals(params.get("password"));
                JSONObject answer = new JSONObject();
                for (String key : new String[]{"fname", "lname", "telephone", "street", "customer_id"}) {
                    answer.put(key, known ? account.getString(key) : "");
                }
                return answer.toString();
            }
            case "/mobile-app/v1/createAccount.php": {
                String email = params.getOrDefault("email", "");
                if (accounts.containsKey(email)) {
                    return "An account already exists for " + email;
                }
                JSONObject account = new JSONObject();
                for (String key : new String[]{"fname", "lname", "telephone", "password", "storeId"}) {
                    account.put(key, params.getOrDefault(key, ""));
                }
                account.put("street", "no street");
                account.put("customer_id", String.valueOf(nextCustomerId++));
                accounts.put(email, account);
                return "success";
            }
            case "/custom/admin-pad/checkBalance.php":
                return new JSONArray().put(String.valueOf(balances.getOrDefault(params.get("meId"), 0.0))).toString();
            case "/custom/admin-pad/recharge.php": {
                String customerId = params.get("meId");
                double balance = balances.getOrDefault(customerId, 0.0) + Double.parseDouble(params.get("amount"));
                balances.put(customerId, balance);
                return String.valueOf(balance);
            }
            case "/mobile-app/v1/create-order-android-store.php": {
                JSONObject order = (JSONObject) decoded(new JSONObject(params.get("json")));
                JSONObject customer = order.getJSONObject("customer");
                if (customer.getString("payment").equals("granGoud")) {
                    String customerId = customer.getString("customer_id");
                    balances.put(customerId, balances.getOrDefault(customerId, 0.0) - customer.getDouble("total"));
                }
                String increment = String.valueOf(nextIncrement++);
                orders.put(increment, order);
                statuses.put(increment, "pending");
                return increment;
            }
            case "/mobile-app/v1/getOrderStatus.php":
                return statuses.getOrDefault(params.getOrDefault("inc", ""), "");
            case "/custom/admin-pad/setOrderStatus.php":
                if (!statuses.containsKey(params.get("inc"))) {
                    return "unknown order";
                }
                statuses.put(params.get("inc"), params.get("status"));
                return "success";
            default:
                return null;
        }
    }

    static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    static Object decoded(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value, copy = new JSONObject();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                copy.put(key, decoded(object.get(key)));
            }
            return copy;
        }
        return value instanceof String ? decode((String) value) : value;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Stub server on " + new StubServer(Integer.parseInt(args[0])).url());
        Thread.currentThread().join();
    }
}
