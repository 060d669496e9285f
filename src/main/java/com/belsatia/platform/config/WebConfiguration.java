/*
 * Maps HTTP error statuses to internal error URLs, and only when the application runs as a web
 * application: 404 goes to /platform/error, every other status of 400 or above goes to
 * /platform/error/page/{code}, and lower statuses get no error page.
 */
package com.belsatia.platform.config;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.boot.web.server.ErrorPage;
import org.springframework.boot.web.server.ErrorPageRegistrar;
import org.springframework.boot.web.server.ErrorPageRegistry;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpStatus;

@Configuration
@ConditionalOnWebApplication
public class WebConfiguration implements ErrorPageRegistrar {

    private static final Logger log = LoggerFactory.getLogger(WebConfiguration.class);

    @Override
    public void registerErrorPages(ErrorPageRegistry registry) {
    	List<ErrorPage> epList = new ArrayList<ErrorPage>();
    	// Walks every HttpStatus constant: 403 yields /platform/error/page/403, while 302 matches
    	// neither branch and gets no page.
    	for (HttpStatus status : HttpStatus.values()) {
    		if (status.value() == HttpStatus.NOT_FOUND.value()) {
    			epList.add(new ErrorPage(status, "/platform/error"));
    		} else if(status.value() >= 400){
                epList.add(new ErrorPage(status, "/platform/error/page/" + status.value())); 
    		}
    	}
        registry.addErrorPages(epList.toArray(new ErrorPage[0]));
    }
    
}
