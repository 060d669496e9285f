package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared plumbing of the stand-in servers: loopback HTTP servers, answers, and the signing and
 * cipher rules the service's clients use.
 */
public abstract class StandIn {

    protected final List<HttpServer> servers = new ArrayList<>();

    /** Serves handler on 127.0.0.1:port (0 picks a free port); returns the port. */
    protected int listen(int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handler.handle(exchange);
            } catch (RuntimeException e) {
                answer(exchange, 500, "{\"errorCode\":\"500\",\"errorMsg\":\"" + e + "\"}");
            } finally {
                exchange.close();
            }
        });
        server.start();
        servers.add(server);
        return server.getAddress().getPort();
    }

    public void stop() {
        servers.forEach(s -> s.stop(0));
    }

    protected static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    protected static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The request's path and query, URL-decoded, as the clients sign it. */
    protected static String signedUri(HttpExchange exchange) {
        String raw = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        return URLDecoder.decode(query == null ? raw : raw + "?" + query, StandardCharsets.UTF_8);
    }

    protected static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name)) {
                    return kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
                }
            }
        }
        return null;
    }

    protected static String hmac(String algorithm, String data, String key) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The client's public key of an RSA handshake, when signature is its SHA256withRSA signature
     * over "publicKey|md5(password)"; else null.
     */
    protected static PublicKey handshakeKey(String publicKey, String signature, String password) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update((publicKey + "|" + md5(password)).getBytes(StandardCharsets.UTF_8));
            return password != null && verifier.verify(Base64.getDecoder().decode(signature)) ? key : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** RSA/ECB/PKCS1Padding in blocks of 117 bytes, Base64. */
    protected static String rsaEncrypt(String text, PublicKey key) {
        try {
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < plain.length; offset += 117) {
                out.write(cipher.doFinal(plain, offset, Math.min(117, plain.length - offset)));
            }
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES-256-ECB, key = SHA-256 of the key text; padding as given (the native stand-ins' rule). */
    protected static byte[] aes(int mode, String transformation, byte[] data, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, new SecretKeySpec(digest, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalArgumentException("cipher error", e);
        }
    }

    /** sac_algorithm's rule: zero bytes up to a multiple of 32, no padding, zeros dropped on decrypt. */
    protected static String sacDecrypt(String base64, String key) {
        byte[] plain = aes(Cipher.DECRYPT_MODE, "AES/ECB/NoPadding", Base64.getDecoder().decode(base64), key);
        int len = plain.length;
        while (len > 0 && plain[len - 1] == 0) {
            len--;
        }
        return new String(plain, 0, len, StandardCharsets.UTF_8);
    }

    protected static String sacEncrypt(String text, String key) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(data, (data.length + 31) / 32 * 32);
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, "AES/ECB/NoPadding", padded, key));
    }
}
