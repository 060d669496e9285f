/*
 * MyBatis mapper for language packs. The finders return rows as untyped maps (all packs, one by
 * package name, the default). The insert, update and delete methods return the affected row count
 * that MyBatis reports.
 */
package com.belsatia.platform.dao;

import com.belsatia.platform.model.Lang;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface LangMapper {

    /**
     * 语言列表查询
     */
    List<Map<?, ?>> findAll();

    /**
     *  通过LangpackMane查询
     */
    List<Map<?, ?>> findByLangPackageName(String langPackageName);

    /**
     * 查询默认语言
     */
    List<Map<?, ?>> findByLangDefault();

    /**
     * 插入语言包
     */
    int insert(Lang lang);

    /**
     * 更新语言包
     */
    int update(Lang lang);

    /**
     *  通过id删除
     */
    int deleteById(String id);

    /**
     * 通过指定languge字段包内容删除
     */
    int deleteByLangPackageName(String langPackageName);
}
