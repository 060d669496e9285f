/*
 * Runs the shared sign-in check with SSO on and CAS web mode off, and tests the Referer and Origin
 * check, whose allowed hosts come from the registry server started in SsoTestBase. A request with
 * no such header, or from an allowed host, gets the usual 302 to CAS. An unlisted host gets 406
 * with a fixed text.
 */
package com.belsatia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.TestPropertySource;

@TestPropertySource(properties = {"sac.sso=true", "sac.casWeb=false"})
class SsoTest extends SsoTestBase {

    @Test
    void signInThroughCas() throws Exception {
        signInReachesControllerWithUserAndLanguage();
    }

    @Test
    void refererHostMustBeAllowed() throws Exception {
        assertEquals(302, send("GET", "/platform/user/delete/none", null).statusCode());
        assertEquals(302, send("GET", "/platform/user/delete/none", null, "Referer", "http://allowed.example/sac/").statusCode());
        assertEquals(302, send("GET", "/platform/user/delete/none", null, "Origin", "http://127.0.0.1:8080").statusCode());
        HttpResponse<String> refused = send("GET", "/platform/user/delete/none", null, "Referer", "http://evil.example/x");
        assertEquals(406, refused.statusCode());
        assertEquals("The HTTP request is not acceptable for the requested resource.", refused.body());
        assertEquals(406, send("GET", "/platform/user/delete/none", null, "Referer", "http://disabled.invalid/").statusCode());
    }
}
