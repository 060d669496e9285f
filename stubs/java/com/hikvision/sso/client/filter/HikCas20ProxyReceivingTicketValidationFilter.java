package com.hikvision.sso.client.filter;

import org.jasig.cas.client.validation.Cas20ProxyReceivingTicketValidationFilter;

/**
 * Stand-in for the SSO client's ticket validation filter: hands on to cas-client-core's
 * Cas20ProxyReceivingTicketValidationFilter. casServerUrlPrefix and serverName come from the
 * filter's or the servlet context's init parameters (server.servlet.context-parameters in the
 * settings).
 */
public class HikCas20ProxyReceivingTicketValidationFilter extends Cas20ProxyReceivingTicketValidationFilter {
}
