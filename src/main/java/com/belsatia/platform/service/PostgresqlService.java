/*
 * Holds the injected PostgresqlMapper and hands it out through a getter, so callers run its
 * queries directly; the base class still supplies JSON, transaction and SQL-list helpers.
 */
package com.belsatia.platform.service;

import com.belsatia.platform.dao.PostgresqlMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * postgresql service
 */
@Service
public class PostgresqlService extends BaseService {

	private static final Logger log = LoggerFactory.getLogger(PostgresqlService.class);
	
	@Autowired
	private PostgresqlMapper postgresqlMapper;

	public PostgresqlMapper getPostgresqlMapper() {
		return postgresqlMapper;
	}
	
}
