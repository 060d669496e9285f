/*
 * Sets logging.file.path during startup, choosing a logs or logsportal folder under
 * ComponentPathHelper's web path depending on whether it reports a portal service. It scans the
 * property sources for the first one whose name contains application.yml, and only then appends a
 * single source named log_location that holds just that property. If no source name matches,
 * nothing is added.
 */
package com.belsatia.platform.config;

import com.belsatia.platform.helper.ComponentPathHelper;

import java.util.Iterator;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.Ordered;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.env.PropertySource;

/**
 * 日志路径覆盖
 */
public class EnvPostProcessor implements EnvironmentPostProcessor, Ordered {

	private static final Logger logger = LoggerFactory.getLogger(EnvPostProcessor.class);
	private static final String PROJECT_BASE_PROPERTIES = "application.yml";

	@Override
	public int getOrder() {
		// Lower values run earlier among environment post-processors; the scan below acts only if
		// the application.yml source already exists at that point.
		return -1;
	}

	@Override
	public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
		logger.info("postProcessEnvironment");
		Iterator<PropertySource<?>> iterator = environment.getPropertySources().iterator();
		while (iterator.hasNext()) {
			PropertySource<?> propertySource = iterator.next();
			String name = propertySource.getName();
			logger.info("propertySource name is {}.", name);
			logger.info("PROCESSOR_PROPERTIES name is {}.", PROJECT_BASE_PROPERTIES);
			if (!name.contains(PROJECT_BASE_PROPERTIES)) {
				continue;
			}
			Properties staticLocationProperties = new Properties();
			if (!ComponentPathHelper.isPortalService()) {
				// The suffix is appended with no separator, so a web path of /opt/web/ gives
				// /opt/web/logs here and /opt/web/logsportal below.
				staticLocationProperties.setProperty("logging.file.path",
						ComponentPathHelper.acquireWebPath() + "logs");
			} else {
				staticLocationProperties.setProperty("logging.file.path",
						ComponentPathHelper.acquireWebPath() + "logsportal");
			}
			PropertiesPropertySource propertiesPropertySource = new PropertiesPropertySource("log_location",
					staticLocationProperties);
			// addLast gives this source the lowest precedence, so any other source that sets
			// logging.file.path takes priority over it.
			environment.getPropertySources().addLast(propertiesPropertySource);
			// Stopping at the first match keeps the environment to at most one log_location
			// source.
			break;
		}
	}

}
