package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.security.PublicKey;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the storage management server that api/API.java calls: the AK/SK handshake and
 * reset (signed by the user whose keys are reset) at /ISAPI/Permission/aksk, password change at
 * /ISAPI/Permission/password (a user it doesn't know yet is taken on with the new password),
 * paged lists (marker, maxKeys, isTruncated) of its devices, and any other signed call answered with what it
 * received. Every call but the handshake must carry "storage AK:HMAC-SHA256" over the method,
 * Content-Type, Date and URI, else it gets 401 with errorCode 220201218.
 */
public class ManagementServer extends StandIn {

    static final String UNAUTHORIZED = "{\"errorCode\":\"220201218\",\"errorMsg\":\"unauthorized\"}";

    /** user name to password */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();

    /** user name to {ak, sk} */
    public final Map<String, String[]> keys = new ConcurrentHashMap<>();

    final int devices;

    public ManagementServer(Map<String, String> users, int devices) {
        passwords.putAll(users);
        this.devices = devices;
    }

    /** Listens on the ports of APIPort's modules (ASM, COM, HA_CREATE); 0 picks a free one. */
    public int start(int port) throws IOException {
        return listen(port, this::handle);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.equals("/ISAPI/Permission/aksk") && method.equals("GET")) {
            handshake(exchange);
            return;
        }
        String signer = signer(exchange);
        if (signer == null) {
            answer(exchange, 401, UNAUTHORIZED);
            return;
        }
        String body = body(exchange);
        if (path.equals("/ISAPI/Permission/password") && method.equals("PUT")) {
            JSONObject param = JSON.parseObject(body);
            String sk = keys.get(signer)[1];
            String userName = query(exchange, "userName");
            String oldPassword = sacDecrypt(param.getString("oldPassword"), sk);
            // a user the service created is taken on at its first change; a known one needs its old password
            if (passwords.containsKey(userName) && !oldPassword.equals(passwords.get(userName))) {
                answer(exchange, 400, "{\"errorCode\":\"13010\",\"errorMsg\":\"old password is wrong\"}");
                return;
            }
            passwords.put(userName, sacDecrypt(param.getString("newPassword"), sk));
            answer(exchange, 200, "{}");
        } else if (path.equals("/ISAPI/Permission/aksk") && method.equals("PUT")) {
            String userName = query(exchange, "userName");
            // a user resets its own keys: the request is signed with its old keys and the MD5 of
            // the password comes encrypted with its old SK
            String[] userKeys = signer.equals(userName) ? keys.get(userName) : null;
            String password = userKeys == null ? null : sacDecrypt(JSON.parseObject(body).getString("password"), userKeys[1]);
            if (password == null || passwords.get(userName) == null || !password.equals(md5(passwords.get(userName)))) {
                answer(exchange, 400, "{\"errorCode\":\"13009\",\"errorMsg\":\"password mismatch\"}");
                return;
            }
            keys.put(userName, newKeys());
            answer(exchange, 200, "{}");
        } else if (path.equals("/ISAPI/Device/device/list") && method.equals("GET")) {
            answer(exchange, 200, devicePage(query(exchange, "marker"), Integer.parseInt(query(exchange, "maxKeys"))));
        } else {
            JSONObject echo = new JSONObject();
            echo.put("method", method);
            echo.put("uri", signedUri(exchange));
            echo.put("user", signer);
            echo.put("body", body);
            answer(exchange, 200, echo.toJSONString());
        }
    }

    /** The user whose AK signed the request, or null when the signature doesn't hold. */
    String signer(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("storage ")) {
            return null;
        }
        String[] akSignature = authorization.substring(8).split(":", 2);
        for (Map.Entry<String, String[]> entry : keys.entrySet()) {
            if (entry.getValue()[0].equals(akSignature[0]) && akSignature.length == 2) {
                String data = exchange.getRequestMethod() + "\n\n" + exchange.getRequestHeaders().getFirst("Content-Type")
                    + "\n" + exchange.getRequestHeaders().getFirst("Date") + "\n" + signedUri(exchange);
                return hmac("HmacSHA256", data, entry.getValue()[1]).equals(akSignature[1]) ? entry.getKey() : null;
            }
        }
        return null;
    }

    /** RSA handshake: "storage publicKey:signature(publicKey|md5(password))"; answers the keys encrypted with that public key. */
    void handshake(HttpExchange exchange) throws IOException {
        String userName = query(exchange, "userName");
        String[] parts = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^storage ", "").split(":", 2);
        PublicKey publicKey = parts.length == 2 ? handshakeKey(parts[0], parts[1], passwords.get(userName)) : null;
        if (publicKey == null) {
            answer(exchange, 401, UNAUTHORIZED);
            return;
        }
        String[] pair = keys.computeIfAbsent(userName, u -> newKeys());
        JSONObject result = new JSONObject();
        result.put("ak", rsaEncrypt(pair[0], publicKey));
        result.put("sk", rsaEncrypt(pair[1], publicKey));
        answer(exchange, 200, result.toJSONString());
    }

    static String[] newKeys() {
        return new String[] {UUID.randomUUID().toString().replace("-", ""), UUID.randomUUID().toString().replace("-", "")};
    }

    /** Devices dev-000, dev-001, ... after marker, at most maxKeys of them. */
    String devicePage(String marker, int maxKeys) {
        JSONArray list = new JSONArray();
        int start = marker == null ? 0 : Integer.parseInt(marker.substring(4)) + 1;
        for (int i = start; i < devices && list.size() < maxKeys; i++) {
            JSONObject device = new JSONObject();
            device.put("deviceID", String.format("dev-%03d", i));
            list.add(device);
        }
        JSONObject page = new JSONObject();
        page.put("deviceList", list);
        page.put("isTruncated", start + list.size() < devices);
        return page.toJSONString();
    }
}
