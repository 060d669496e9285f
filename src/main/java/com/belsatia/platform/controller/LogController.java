/*
 * Exposes the operation log: a filtered, paged listing whose rows get a readable description built
 * from each entry's template key and JSON parameters, plus fetch and delete by id.
 */
package com.belsatia.platform.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.github.pagehelper.PageInfo;
import com.belsatia.platform.dto.LogVo;
import com.belsatia.platform.dto.Render;
import com.belsatia.platform.model.Log;
import com.belsatia.platform.service.LogService;

import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/platform/log")
public class LogController extends BaseController{

    private static final Logger log = LoggerFactory.getLogger(LogController.class);
	
    @Autowired
    private LogService logService;

     @ApiOperation(value="列表", notes="日志列表说明")
	 @RequestMapping(value="/list", consumes = "application/json;charset=UTF-8", produces = "application/json;charset=UTF-8",method = RequestMethod.POST)
     public Render list(HttpServletRequest request, @RequestBody Map<String, Object> map) {

        // Runs before the query so its preparation of the request and map is in place when
        // findByMap executes.
        spInit(request,map);

        // Stretches a date-only end bound to the last second of that day, so entries made on the
        // end date itself are included.
        if (!StringUtils.isEmpty(map.get("end"))) {
            map.put("end", map.get("end") + " 23:59:59");
        }

         // Each row is cast to LogVo, so the mapper must return LogVo objects despite the Map
         // element type; descriptions are set on the rows in place before the list is wrapped in
         // PageInfo.
         List<Map<?, ?>> list = logService.getLogMapper().findByMap(map);
         for (int i = 0; i < list.size(); i++) {

             // 解析日志参数并渲染描述
             Map<String,Object> m = JSON.parseObject(((LogVo)list.get(i)).getParam(), new TypeReference<Map<String,Object>>(){});
             String description = render(((LogVo)list.get(i)).getTplKey(), m);
             ((LogVo)list.get(i)).setDescription(description);
         }

         return success(new PageInfo(list));
     }


     @ApiOperation(value="获取")
	 @RequestMapping(value="/view/{id}", produces="application/json;charset=UTF-8", method = RequestMethod.GET)
     public Log view(@PathVariable("id") String id) {

         return logService.getLogMapper().getById(id);
     }


    @ApiOperation(value="删除")
    @RequestMapping(value="/delete/{id}", produces="application/json;charset=UTF-8", method = RequestMethod.GET)
    public Render delete(@PathVariable("id") String id) {
        // Answers success whether or not a row with that id existed.
        logService.getLogMapper().deleteById(id);
        return success();
    }

}
