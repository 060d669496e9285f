/*
 * Runs the shared sign-in check from SsoTestBase with SSO and the CAS web filters switched on.
 */
package com.belsatia;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.TestPropertySource;

@TestPropertySource(properties = {"sac.sso=true", "sac.casWeb=true"})
class CasWebSsoTest extends SsoTestBase {

    @Test
    void signInThroughCasWebFilters() throws Exception {
        signInReachesControllerWithUserAndLanguage();
    }
}
