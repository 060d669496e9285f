/*
 * Exposes the injected LogMapper through a getter and adds no logic of its own, so callers use the
 * mapper directly.
 */
package com.belsatia.platform.service;

import com.belsatia.platform.dao.LogMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 日志service
 */
@Service
public class LogService extends BaseService {

	private static final Logger log = LoggerFactory.getLogger(LogService.class);
	
	@Autowired
	private LogMapper logMapper;

	public LogMapper getLogMapper() {
		return logMapper;
	}
}
