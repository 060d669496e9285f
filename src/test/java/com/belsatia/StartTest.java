/*
 * Checks that an anonymous POST for the language answers the default zh_CN, and that any path
 * under /sac returns the single-page index holding the app div with status 200.
 */
package com.belsatia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

class StartTest extends WebTestBase {

    @Test
    void answersDefaultLanguageAndServesIndexForSacPaths() throws Exception {
        assertEquals("{\"status\":true,\"alert\":false,\"data\":\"zh_CN\"}",
            send("POST", "/platform/login/language", null).body());

        HttpResponse<String> page = send("GET", "/sac/anything", null);
        assertEquals(200, page.statusCode());
        assertTrue(page.body().contains("<div id=\"app\">"));
    }
}
