/*
 * Base for HTTP tests against the running application: Spring injects the random port, UserService
 * and JdbcTemplate, and subclasses reach endpoints through send, post and get. login encrypts the
 * password with PUBLIC_KEY through rsa, posts it as the service's clients do, and returns the
 * token from the reply. createUser prepares accounts directly through the service and database, so
 * tests can then sign in as them.
 */
package com.belsatia;

import com.belsatia.platform.model.User;
import com.belsatia.platform.service.UserService;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Starts the service on a random port against PostgreSQL and talks to it over HTTP.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class WebTestBase {

    /** The service's public key from the README. */
    static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDfCzn4krbGt35QcOhcS4xxZtn8OKnDoskb8GLaxj6Ud8GlZtak04mDw1iUQnN1FaPQXAzhLg3aAaukYyFBRJXpfwZ8Ov8NA1C3EbG/oBTg8LibeKbdPvMTqQ7zBvqLwZDB7+0IXgsHfJu0tu2Orh+PQkpOKFXyuoV6GA0pMpWM4wIDAQAB";

    static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Set only once the server has started, so send builds correct URLs only inside test methods.
     */
    @LocalServerPort
    int port;

    @Autowired
    protected UserService userService;

    @Autowired
    protected JdbcTemplate jdbc;

    protected HttpClient client = HttpClient.newHttpClient();

    /**
     * headers are name/value pairs; an odd count makes headers[i + 1] throw
     * ArrayIndexOutOfBoundsException. Content-Type is only sent along with a body.
     */
    protected HttpResponse<String> send(String method, String path, String json, String... headers) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + path))
            .method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        if (json != null) {
            b.header("Content-Type", "application/json;charset=UTF-8");
        }
        for (int i = 0; i < headers.length; i += 2) {
            b.header(headers[i], headers[i + 1]);
        }
        return client.send(b.build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
    }

    /**
     * The body is parsed as JSON whatever the status code, so an empty or non-JSON reply throws
     * from readTree.
     */
    protected JsonNode post(String path, String json, String... headers) throws Exception {
        return mapper.readTree(send("POST", path, json, headers).body());
    }

    protected JsonNode get(String path, String... headers) throws Exception {
        return mapper.readTree(send("GET", path, null, headers).body());
    }

    static String rsa(String plain) throws Exception {
        PublicKey key = KeyFactory.getInstance("RSA")
            .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
        // PKCS#1 v1.5 padding is random, so the same password encrypts differently on every call.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    static String loginJson(String userName, String password, String vCode) throws Exception {
        // A null vCode is sent as an empty string, since Map.of rejects null values.
        return mapper.writeValueAsString(java.util.Map.of("userName", userName, "passWord", rsa(password),
            "vCode", vCode == null ? "" : vCode));
    }

    /** Logs in over HTTP and returns the token. */
    protected String login(String userName, String password) throws Exception {
        JsonNode r = post("/platform/login", loginJson(userName, password, null));
        // A false status fails fast with the whole reply in the message; on success the token is
        // the text of data.
        if (!r.get("status").asBoolean()) {
            throw new IllegalStateException("login failed: " + r);
        }
        return r.get("data").asText();
    }

    /** Saves a user through UserService, as /platform/user/save does, replacing one of that name. */
    protected User createUser(String userName, String password, String role) {
        // Deleting the row first lets save always insert a fresh user, and the user is read back
        // by name so its stored fields are returned.
        jdbc.update("DELETE FROM sac_user WHERE username = ?", userName);
        User user = new User();
        user.setUsername(userName);
        user.setPassword(password);
        user.setRole(role);
        userService.save(user);
        return userService.userName(userName);
    }
}
