/*
 * MyBatis mapper for users: single-user lookups by id, username, email or ak, a filtered list
 * search, and writes that return affected row counts.
 */
package com.belsatia.platform.dao;

import com.belsatia.platform.model.User;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface UserMapper {

	User getById(String id);

	User selectByUserName(String userName);

	User selectByEmail(String email);

	User selectByAk(String ak);

	List<User> findByMap(Map<?,?> map);

	int insert(User user);

	int deleteById(String id);

	int update(User user);
	
	int startUser(User user);
	
	int errorCountAdd(User user);

	int updateUserSkin(@Param("userId")String userId, @Param("styleSkin")String styleSkin);

}
