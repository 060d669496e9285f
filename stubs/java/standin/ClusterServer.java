/*
 * Checks every call but the handshake against the keys map, answering 401 for an unknown key or
 * bad signature; password changes and key resets update the shared maps, so later calls must sign
 * with the new SK.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

/**
 * Stand-in for the storage cluster that pStor/PStor.java calls on its fixed ports: the RSA
 * handshake at /HikCStor/System/userKey, calls signed "hikstor AK:HMAC" (HMAC-SHA1 for
 * /HikCStor/Ability, else HMAC-SHA256) over the method, MD5 of the body, Content-Type, Date and
 * URI, and the encrypted bodies of resetUserKey and modifyPwd (NativeEnc's rule: the request with
 * the first 32 characters of the SK, the answer with the whole SK). Other signed calls are answered
 * with what they received; a bad signature gets 401.
 */
public class ClusterServer extends StandIn {

    /** user name to password */
    public final Map<String, String> passwords = new ConcurrentHashMap<>();

    /** user name to {ak, sk} */
    public final Map<String, String[]> keys = new ConcurrentHashMap<>();

    public ClusterServer(Map<String, String> users, Map<String, String[]> userKeys) {
        passwords.putAll(users);
        keys.putAll(userKeys);
    }

    public int start(int port) throws IOException {
        return listen(port, this::handle);
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/HikCStor/System/userKey")) {
            handshake(exchange);
            return;
        }
        String body = body(exchange);
        String signer = signer(exchange, body, path.equals("/HikCStor/Ability") ? "HmacSHA1" : "HmacSHA256");
        if (signer == null) {
            answer(exchange, 401, "{\"errorCode\":\"401\",\"errorMsg\":\"signature mismatch\"}");
            return;
        }
        String sk = keys.get(signer)[1];
        String userName = query(exchange, "userName");
        JSONObject result = new JSONObject();
        if (path.equals("/HikCStor/System/modifyPwd") || path.equals("/HikCStor/System/resetUserKey")) {
            JSONObject param = JSON.parseObject(new String(aes(Cipher.DECRYPT_MODE, "AES/ECB/PKCS5Padding",
                Base64.getDecoder().decode(body), sk.substring(0, 32)), StandardCharsets.UTF_8));
            if (!String.valueOf(passwords.get(userName)).equals(param.getString("password"))) {
                answer(exchange, 400, "{\"errorCode\":\"13010\",\"errorMsg\":\"password is wrong\"}");
                return;
            }
            if (path.endsWith("modifyPwd")) {
                passwords.put(userName, param.getString("newPassword"));
            } else {
                String[] pair = ManagementServer.newKeys();
                keys.put(userName, pair);
                result.put("accessKey", pair[0]);
                result.put("secretKey", pair[1]);
            }
            result.put("userName", userName);
            answer(exchange, 200, Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, "AES/ECB/PKCS5Padding",
                result.toJSONString().getBytes(StandardCharsets.UTF_8), sk)));
            return;
        }
        result.put("method", exchange.getRequestMethod());
        result.put("uri", exchange.getRequestURI().toString());
        result.put("user", signer);
        result.put("body", body);
        answer(exchange, 200, result.toJSONString());
    }

    String signer(HttpExchange exchange, String body, String algorithm) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("hikstor ")) {
            return null;
        }
        String[] akSignature = authorization.substring(8).split(":", 2);
        String data = exchange.getRequestMethod() + "\n" + (body.isEmpty() ? "" : md5(body)) + "\n"
            + exchange.getRequestHeaders().getFirst("Content-Type") + "\n" + exchange.getRequestHeaders().getFirst("Date")
            + "\n" + exchange.getRequestURI().getRawPath()
            + (exchange.getRequestURI().getRawQuery() == null ? "" : "?" + exchange.getRequestURI().getRawQuery());
        for (Map.Entry<String, String[]> entry : keys.entrySet()) {
            if (akSignature.length == 2 && entry.getValue()[0].equals(akSignature[0])) {
                // Only the first entry with a matching AK is tried, and its HMAC alone decides the
                // result.
                return hmac(algorithm, data, entry.getValue()[1]).equals(akSignature[1]) ? entry.getKey() : null;
            }
        }
        return null;
    }

    /** "publicKey:signature(publicKey|md5(password))"; answers the keys as JSON encrypted with that public key. */
    void handshake(HttpExchange exchange) throws IOException {
        String userName = query(exchange, "userName");
        // A missing Authorization header becomes "null", which splits into one part and gets 401.
        String[] parts = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).split(":", 2);
        PublicKey publicKey = parts.length == 2 ? handshakeKey(parts[0], parts[1], passwords.get(userName)) : null;
        if (publicKey == null) {
            answer(exchange, 401, "");
            return;
        }
        // A repeated handshake keeps the user's existing pair.
        String[] pair = keys.computeIfAbsent(userName, u -> ManagementServer.newKeys());
        JSONObject json = new JSONObject();
        json.put("accessKey", pair[0]);
        json.put("secretKey", pair[1]);
        answer(exchange, 200, rsaEncrypt(json.toJSONString(), publicKey));
    }
}
