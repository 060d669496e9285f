/*
 * Prepares SSO mode once per JVM. A static block starts a CAS server with two accounts and a
 * registry server listing allowed hosts. It then writes conf/installation.properties and
 * conf/config.properties in the working directory, so the registry's host, port, protocol and
 * context can be read from there. Each Spring context gets a free port of its own plus CAS login
 * and prefix URLs that point at the CAS server. signedIn walks the browser's redirect chain, and
 * subclasses call signInReachesControllerWithUserAndLanguage to check that identity and language
 * reach the controller.
 */
package com.belsatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.CookieManager;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import standin.CasServer;
import standin.RegistryServer;

/**
 * SSO mode against the CAS and service registry stand-ins, started once for the test JVM. The
 * registry's address reaches ConfigLoader through installation.properties' @componentPath.
 */
abstract class SsoTestBase extends WebTestBase {

    static final int CAS_PORT;

    static final int REGISTRY_PORT;

    static {
        try {
            // Port 0 lets each server bind a free port, which start returns. Nothing here stops
            // either server, so both live for the rest of the JVM.
            CAS_PORT = new CasServer(Map.of("sso_a", "A@123456", "sso_b", "B@123456")).start(0);
            REGISTRY_PORT = new RegistryServer(List.of("allowed.example", "127.0.0.1")).start(0);
            Path web = Path.of(System.getProperty("user.dir"));
            Files.createDirectories(web.resolve("conf"));
            // @componentPath is set to the working directory, whose conf/config.properties carries
            // the registry address in the @bic.bic keys.
            Files.writeString(web.resolve("conf/installation.properties"), "sac.@index=1\n@componentPath=" + web + "\n");
            Files.writeString(web.resolve("conf/config.properties"), "@bic.bic.ip=127.0.0.1\n@bic.bic.port=" + REGISTRY_PORT
                + "\n@bic.bic.protocol=http\n@bic.bic.context=/bic\n");
        } catch (Exception e) {
            // Any failure here fails class initialization, so subclass tests error out instead of
            // running without servers.
            throw new ExceptionInInitializerError(e);
        }
    }

    static int servicePort;

    @DynamicPropertySource
    static void casAddresses(DynamicPropertyRegistry registry) throws Exception {
        // The probe socket is closed before Spring binds the port, so the port is only likely, not
        // certainly, still free.
        try (ServerSocket socket = new ServerSocket(0)) {
            servicePort = socket.getLocalPort();
        }
        // The port is fixed rather than random because serverName, from which the CAS service URL
        // is built, must name the same port.
        registry.add("server.port", () -> servicePort);
        registry.add("server.servlet.context-parameters.casServerLoginUrl", () -> "http://127.0.0.1:" + CAS_PORT + "/cas/login");
        registry.add("server.servlet.context-parameters.casServerUrlPrefix", () -> "http://127.0.0.1:" + CAS_PORT + "/cas");
        registry.add("server.servlet.context-parameters.serverName", () -> "http://127.0.0.1:" + servicePort);
    }

    /** Signs in through the CAS stand-in as a browser would and returns the answer to path. */
    HttpResponse<String> signedIn(String path, String user, String password, String language) throws Exception {
        // A new cookie-keeping client per sign-in lets the session set during ticket validation
        // carry over to the final request, and keeps one user's session from leaking into the
        // next.
        client = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
        HttpResponse<String> toCas = send("GET", path, null);
        assertEquals(302, toCas.statusCode());
        String login = toCas.headers().firstValue("Location").get();
        assertTrue(login.startsWith("http://127.0.0.1:" + CAS_PORT + "/cas/login?service="));
        // The CAS call uses a separate client with no cookies. The CAS server takes the
        // credentials and language as query parameters and redirects back to the service with an
        // ST- ticket.
        HttpResponse<String> back = HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(
            java.net.URI.create(login + "&username=" + user + "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8)
                + "&language=" + language)).build(), HttpResponse.BodyHandlers.ofString());
        String withTicket = back.headers().firstValue("Location").get();
        assertTrue(withTicket.contains("ticket=ST-"));
        // Only the path-and-ticket part of the redirect is sent back through the cookie client.
        // Validating the ticket opens the session and answers a 302 to the plain path, which the
        // last send then reaches.
        HttpResponse<String> validated = send("GET", withTicket.substring(withTicket.indexOf(path)), null);
        assertEquals(302, validated.statusCode());
        return send("GET", path, null);
    }

    void signInReachesControllerWithUserAndLanguage() throws Exception {
        // Only the user-delete rows are cleared, so the ordered query below sees exactly these two
        // sign-ins.
        jdbc.update("DELETE FROM sac_log WHERE tpl_key = 'platform.log.user.delete'");
        HttpResponse<String> a = signedIn("/platform/user/delete/none", "sso_a", "A@123456", "en_US");
        // No user named none exists, so the controller answers with the English message. That, and
        // the locale cookie, show the en_US chosen at CAS reached it.
        assertEquals("{\"status\":false,\"alert\":true,\"data\":\"The user does not exist\"}", a.body());
        assertTrue(a.headers().allValues("Set-Cookie").stream().anyMatch(c -> c.startsWith("portal.locale=en_US")));
        HttpResponse<String> b = signedIn("/platform/user/delete/none", "sso_b", "B@123456", "zh_CN");
        assertEquals("zh_CN", b.headers().firstValue("languageType").get());
        // Each delete attempt is logged under the CAS user who made it, in sign-in order.
        assertEquals(List.of("sso_a", "sso_b"), jdbc.queryForList(
            "SELECT user_id FROM sac_log WHERE tpl_key = 'platform.log.user.delete' ORDER BY create_time", String.class));

        // ignorePattern: no sign-in
        client = HttpClient.newHttpClient();
        // A plain client without cookies still gets an answer here, and data true reflects
        // sac.sso=true.
        assertEquals("{\"status\":true,\"alert\":false,\"data\":true}", send("POST", "/platform/metric/isSsoEnabled", null).body());
    }
}
