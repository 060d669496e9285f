/*
 * Under the dev profile, /v2/api-docs is served and its paths include the login language endpoint.
 */
package com.belsatia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.ActiveProfiles;

@ActiveProfiles("dev")
class SwaggerTest extends WebTestBase {

    @Test
    void devProfileServesApiDocs() throws Exception {
        assertTrue(get("/v2/api-docs").get("paths").has("/platform/login/language"));
    }
}
