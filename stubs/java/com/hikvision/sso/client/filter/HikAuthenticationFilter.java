package com.hikvision.sso.client.filter;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.FilterConfig;
import javax.servlet.ServletException;

import org.jasig.cas.client.authentication.AuthenticationFilter;
import org.jasig.cas.client.authentication.UrlPatternMatcherStrategy;

/**
 * Stand-in for the SSO client's sign-in filter: hands on to cas-client-core's AuthenticationFilter.
 * casServerLoginUrl and serverName come from the filter's or the servlet context's init parameters
 * (server.servlet.context-parameters in the settings). ignorePattern is a comma list of paths in
 * which "*" stands for any characters; a request whose path matches one is let through unsigned.
 */
public class HikAuthenticationFilter extends AuthenticationFilter {

    @Override
    protected void initInternal(FilterConfig filterConfig) throws ServletException {
        super.initInternal(filterConfig);
        String ignorePattern = filterConfig.getInitParameter("ignorePattern");
        if (ignorePattern != null) {
            CommaListMatcher matcher = new CommaListMatcher();
            matcher.setPattern(ignorePattern);
            setIgnoreUrlPatternMatcherStrategyClass(matcher);
        }
    }

    /**
     * Matches a request URL's path against any of the comma-separated patterns.
     */
    static class CommaListMatcher implements UrlPatternMatcherStrategy {

        private final List<Pattern> patterns = new ArrayList<>();

        @Override
        public boolean matches(String url) {
            String path = URI.create(url).getPath();
            for (Pattern pattern : patterns) {
                if (pattern.matcher(path).matches()) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void setPattern(String pattern) {
            for (String item : pattern.split(",")) {
                if (!item.trim().isEmpty()) {
                    patterns.add(Pattern.compile(Pattern.quote(item.trim()).replace("*", "\\E.*\\Q")));
                }
            }
        }
    }
}
