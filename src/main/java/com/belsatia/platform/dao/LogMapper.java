/*
 * MyBatis mapper for log records: a filtered search returning rows as maps, a lookup by id,
 * insert, and delete by id.
 */
package com.belsatia.platform.dao;

import com.belsatia.platform.model.Log;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LogMapper {

	List<Map<?, ?>> findByMap(Map<?,?> map);

	Log getById(String id);
	
	int insert(Log log);

	int deleteById(String id);

}
