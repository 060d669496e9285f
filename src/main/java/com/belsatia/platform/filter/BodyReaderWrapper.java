/*
 * Spring filter that runs at most once per request and passes the rest of the chain a MyWrapper
 * built around the incoming request instead of the original.
 */
package com.belsatia.platform.filter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.filter.OncePerRequestFilter;

@Configuration
public class BodyReaderWrapper extends OncePerRequestFilter {
    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {
        // The response goes through unchanged; only the request is replaced.
        filterChain.doFilter(new MyWrapper(request), response);
    }
}
