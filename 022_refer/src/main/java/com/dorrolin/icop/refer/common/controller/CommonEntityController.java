/*
 * Exposes two GET endpoints that load rows of a SuperEntity subclass named by its full class name,
 * filtered on one column, through EntityJdbcQuery. Each endpoint first checks the column name
 * against a character pattern, then loads the class without initializing it, builds a condition
 * string beginning with " and ", and wraps the rows or the error text in a JsonBackData. A
 * BusinessException from the query and a bad class name both yield success false with a message; a
 * query that returns no rows still counts as success.
 */
package com.dorrolin.icop.refer.common.controller;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.repository.EntityJdbcQuery;
import com.dorrolin.icop.database.util.SqlBuilder;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @Desc 提供备用功能，当有些数据使用的统，需要展示列表信息
 * 
 */
@Controller
public class CommonEntityController {

	@Autowired
	private EntityJdbcQuery query;

	/**
	 * id 主键
	 * 
	 * @param entityFullName
	 *            列表单据的实体名 ,全类名，如
	 *            com.dorrolin.icop.demo.entity.DemoEntity
	 * @return
	 */
	@RequestMapping(value = "commonentity/queryDetail", method = RequestMethod.GET)
	@ResponseBody
	public JsonBackData queryDetail(@RequestParam String id, @RequestParam String dbcolumn, @RequestParam String entityFullName) {
		JsonBackData back = new JsonBackData();
		// The column is concatenated into the SQL text, so it is rejected before any class is
		// loaded or query run; e.g. "t.pk_id" passes, while "id or 1=1" fails on its spaces and
		// '='.
		if (!isSafeColumn(dbcolumn)) {
			back.setSuccess(false);
			back.setBackMsg("查询详细信息失败:字段名不正确");
			return back;
		}
		Class<SuperEntity> clazz = null;
		try {
			clazz = loadEntityClass(entityFullName);
			// 单引号转义，防止拼接的SQL被注入
			List<SuperEntity> list = query.query(clazz, " and " + dbcolumn + "='" + id.replace("'", "''") + "'", null);
			back.setSuccess(true);
			if (list != null && !list.isEmpty()) {
				back.setBackData(list);
				back.setBackMsg("查询详细信息成功");
			} else {
				// With no rows, success stays true and backData is left unset, unlike
				// queryDetailByIds, which sets an empty list.
				back.setBackMsg("查询详细信息成功,但是无数据返回");
			}
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("查询详细信息失败:" + e.getMessage());
		} catch (ClassNotFoundException e) {
			// Also reached when the class exists but is not a SuperEntity, because loadEntityClass
			// throws this same exception type for that case.
			back.setBackMsg("查询信息失败:单据业务实体名不正确" + e.getMessage());
			back.setSuccess(false);
			return back;
		}
		return back;
	}
	/**
	 * ids 主键
	 * 
	 * @param entityFullName
	 *            列表单据的实体名 ,全类名，如
	 *            com.dorrolin.icop.demo.entity.DemoEntity
	 * @return
	 */
	@RequestMapping(value = "commonentity/queryDetailIds", method = RequestMethod.GET)
	@ResponseBody
	public JsonBackData queryDetailByIds(@RequestParam List<String> ids, @RequestParam String dbcolumn, @RequestParam String entityFullName) {
		JsonBackData back = new JsonBackData();
		if (!isSafeColumn(dbcolumn)) {
			back.setSuccess(false);
			back.setBackMsg("查询详细信息失败:字段名不正确");
			return back;
		}
		Class<SuperEntity> clazz = null;
		try {
			clazz = loadEntityClass(entityFullName);
			SqlBuilder sql = new SqlBuilder();
			// The id list goes to SqlBuilder together with the column, so this method does no
			// quoting of its own.
			sql.append(" and " + dbcolumn, ids);
			List<SuperEntity> list = query.query(clazz,sql.toString(), null);
			back.setSuccess(true);
			if (list != null && !list.isEmpty()) {
				back.setBackData(list);
				back.setBackMsg("查询详细信息成功");
			} else {
				back.setBackData(new ArrayList<>());
				back.setBackMsg("查询详细信息成功,但是无数据返回");
			}
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("查询详细信息失败:" + e.getMessage());
		} catch (ClassNotFoundException e) {
			back.setBackMsg("查询信息失败:单据业务实体名不正确" + e.getMessage());
			back.setSuccess(false);
			return back;
		}
		return back;
	}

	// 字段名直接拼进SQL，只允许字母、数字、下划线和点
	private static boolean isSafeColumn(String dbcolumn) {
		return dbcolumn != null && dbcolumn.matches("[\\w.]+");
	}

	// 只加载实体类，不执行类的静态初始化
	@SuppressWarnings("unchecked")
	private static Class<SuperEntity> loadEntityClass(String entityFullName) throws ClassNotFoundException {
		Class<?> loaded = Class.forName(entityFullName, false, CommonEntityController.class.getClassLoader());
		// Rejecting non-entities here keeps the unchecked cast below from passing an unrelated
		// class on to query.
		if (!SuperEntity.class.isAssignableFrom(loaded)) {
			throw new ClassNotFoundException(entityFullName);
		}
		return (Class<SuperEntity>) loaded;
	}
}
