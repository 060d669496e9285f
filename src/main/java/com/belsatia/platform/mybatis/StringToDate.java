/*
 * MyBatis type handler that lets String properties map to JDBC DATE columns, converting through
 * the pattern yyyy-MM-dd HH:mm:ss in both directions. A write parses the string into a
 * java.util.Date and binds a java.sql.Date built from its milliseconds. A read takes the column's
 * java.sql.Date and formats it back with the same pattern, returning null for SQL NULL.
 */
package com.belsatia.platform.mybatis;

import com.belsatia.common.tool.ToolDateTime;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.MappedJdbcTypes;
import org.apache.ibatis.type.MappedTypes;

/**
 * Applies to String properties whose mapping uses the JDBC DATE type.
 */
@MappedJdbcTypes(JdbcType.DATE)
@MappedTypes(value = String.class)
public class StringToDate extends BaseTypeHandler<String> {

    /**
     * No-argument constructor that MyBatis can use to instantiate the handler by reflection.
     */
    public StringToDate() {
    }

    /**
     * BaseTypeHandler calls this only for non-null parameters; a null String is bound as SQL NULL
     * by the base class.
     */
    @Override
    public void setNonNullParameter(PreparedStatement ps, int i, String parameter, JdbcType jdbcType) throws SQLException {
        // The input must match the pattern; when parse yields null, SQL NULL is bound, as
        // StringToTimestamp does.
        Date date = ToolDateTime.parse(parameter, "yyyy-MM-dd HH:mm:ss");
        if(date!=null){
            ps.setDate(i, new java.sql.Date(date.getTime()));
        }else{
            ps.setDate(i, null);
        }
    }

    /**
     * The three getNullableResult overloads differ only in how the column is addressed: by name,
     * by index, or as a callable statement output parameter.
     */
    @Override
    public String getNullableResult(ResultSet rs, String columnName) throws SQLException {
        java.sql.Date date = rs.getDate(columnName);
        if(null != date) {
            return ToolDateTime.format(date, "yyyy-MM-dd HH:mm:ss");
        }
        return null;
    }

    @Override
    public String getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
        java.sql.Date date = rs.getDate(columnIndex);
        if(null != date) {
            return ToolDateTime.format(date, "yyyy-MM-dd HH:mm:ss");
        }
        return null;
    }

    @Override
    public String getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
        java.sql.Date date = cs.getDate(columnIndex);
        if(null != date) {
            return ToolDateTime.format(date, "yyyy-MM-dd HH:mm:ss");
        }
        return null;
    }
}
