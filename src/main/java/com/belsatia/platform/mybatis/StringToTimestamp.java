/*
 * MyBatis type handler that maps String properties to JDBC TIMESTAMP columns with the pattern
 * yyyy-MM-dd HH:mm:ss, the timestamp counterpart of StringToDate. A write binds the Timestamp that
 * ToolDateTime.getTimestamp builds from the string. A read formats the column's Timestamp with the
 * same pattern, so a stored value comes back as text in that pattern and SQL NULL comes back as
 * null.
 */
package com.belsatia.platform.mybatis;

import com.belsatia.common.tool.ToolDateTime;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.MappedJdbcTypes;
import org.apache.ibatis.type.MappedTypes;

@MappedJdbcTypes(JdbcType.TIMESTAMP)
@MappedTypes(value = String.class)
public class StringToTimestamp extends BaseTypeHandler<String> {

    /**
     * Called only for non-null Strings, which must follow the pattern; whatever getTimestamp
     * returns, including null, is bound as is.
     */
    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, String parameter, JdbcType jdbcType) throws SQLException {
        ps.setTimestamp(i, ToolDateTime.getTimestamp(parameter,"yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Looks the column up by name; the index and callable-statement overloads below apply the same
     * null check and format.
     */
    @Override
    public String getNullableResult(ResultSet rs, String columnName) throws SQLException {
        Timestamp timestamp = rs.getTimestamp(columnName);
        if(null != timestamp) {
            return ToolDateTime.format(timestamp, "yyyy-MM-dd HH:mm:ss");
        }
        return null;
    }

    @Override
    public String getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        Timestamp timestamp = rs.getTimestamp(columnIndex);
        if(null != timestamp) {
            return ToolDateTime.format(timestamp, "yyyy-MM-dd HH:mm:ss");
        }
        return null;
    }

    @Override
    public String getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        Timestamp timestamp = cs.getTimestamp(columnIndex);
        if(null != timestamp) {
            return ToolDateTime.format(timestamp, "yyyy-MM-dd HH:mm:ss");
        }
        return null;
    }
}
