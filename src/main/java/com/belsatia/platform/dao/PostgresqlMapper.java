/*
 * MyBatis mapper that reads database metadata: the list of tables, a table's columns, and detailed
 * column information, each row as a name-to-value map.
 */
package com.belsatia.platform.dao;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface PostgresqlMapper {

	// 查列表
	List<Map<String, Object>> getTables();

	// 查表的字段
	List<Map<String, Object>> getColumns(String table);

	// 查询表的表字段
	List<Map<String, Object>> getColumnsInfo(String table);

}
