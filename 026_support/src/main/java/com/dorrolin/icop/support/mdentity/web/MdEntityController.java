/*
 * Exposes entity and column metadata operations as HTTP endpoints under mdentity, each returning a
 * JsonBackData whose success flag and message report the outcome. Every handler calls the services
 * once or twice and turns exceptions into a failure response instead of letting them propagate. A
 * BusinessException adds its message to the text, while any other exception is printed and gets a
 * fixed text. Paged handlers take one-based page numbers as strings and turn them into zero-based
 * page requests. deleteEntity chains a delete with a reload of the module's list.
 */
package com.dorrolin.icop.support.mdentity.web;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.mdentity.bo.MdColumnSolrBo;
import com.dorrolin.icop.support.mdentity.bo.MdentityBo;
import com.dorrolin.icop.support.mdentity.entity.MdEntityEntity;
import com.dorrolin.icop.support.mdentity.service.MdColumnService;
import com.dorrolin.icop.support.mdentity.service.MdEntityService;
import com.dorrolin.icop.metadata.core.data.JsonBackData;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("mdentity")
public class MdEntityController {

	@Autowired
	private MdEntityService MdEntityService;
	
	@Autowired	
	private MdColumnService mdColumnService;

	@ResponseBody
	@RequestMapping("deleteEntity")
	public JsonBackData deleteEntity(@RequestParam String entityId,@RequestParam String moduleId,
			@RequestParam(required = false, value = "pageNumber", defaultValue = "1") String pageNumber,
			@RequestParam(required = false, value = "pageSize", defaultValue = "10") String pageSize
			) {
		JsonBackData back = new JsonBackData();
		try {
			Pageable pageable = null;
			int iPageNumber=Integer.parseInt(pageNumber);
			// The client sends one-based page numbers and PageRequest takes zero-based ones:
			// pageNumber 3 becomes index 2, and 0 or a negative number becomes 0. Parsing runs
			// before deleteSolr, so a non-numeric pageNumber or pageSize throws
			// NumberFormatException into the generic catch and no delete happens.
			pageable = new PageRequest(iPageNumber <=0?0:iPageNumber-1, Integer.parseInt(pageSize));
			MdEntityService.deleteSolr(entityId);
			back.setBackMsg("删除单据成功！");
			// The delete has already run in its own service call when this reload happens. If the
			// reload fails, the delete is still reported as done and no page data is returned.
			try {
				back.setBackData(MdEntityService.findMEEData(moduleId,pageable));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (BusinessException e) {
			back.setSuccess(false);
			back.setBackMsg("删除单据失败，" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			back.setSuccess(false);
			back.setBackMsg("删除单据失败！");
		}
		return back;
	}
		
		@ResponseBody
		@RequestMapping("saveEntity")
		public JsonBackData saveEntity(@RequestBody MdentityBo mdentityBo,
				@RequestParam(required = false, value = "pageNumber", defaultValue = "1") String pageNumber,
				@RequestParam(required = false, value = "pageSize", defaultValue = "10") String pageSize
				) {
			JsonBackData back = new JsonBackData();
			try {
				// False means the bill type id is already in use; the handler reports a failure
				// with its own message rather than through an exception.
				boolean flag = MdEntityService.saveEntity(mdentityBo);
				if (flag) {
					back.setBackMsg("添加单据成功！");
				}else {
					back.setSuccess(false);
					back.setBackMsg("添加单据失败，重复的单据类型");
				}
			} catch (BusinessException e) {
				back.setSuccess(false);
				back.setBackMsg("添加单据失败，" + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				back.setSuccess(false);
				back.setBackMsg("添加单据失败！");
			}
			return back;
		}
		
		@ResponseBody
		@RequestMapping("findone")
		public JsonBackData findone(@RequestParam String entityId) {
			JsonBackData back = new JsonBackData();
			try {
				// The service has already cleared the entity's columns, so the response carries
				// the entity without them.
				MdEntityEntity mdEntityEntity= MdEntityService.findOne(entityId);
				back.setBackMsg("查询单据成功！");
				back.setBackData(mdEntityEntity);
			} catch (BusinessException e) {
				back.setSuccess(false);
				back.setBackMsg("删除单据失败，" + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				back.setSuccess(false);
				back.setBackMsg("删除单据失败！");
			}
			return back;
		}
		
		@ResponseBody
		@RequestMapping("showMdCloumnList")
		public JsonBackData showMdCloumnList(@RequestParam String entityId) {
			JsonBackData back = new JsonBackData();
			try {
				// The page has no paging information, so the entity's whole column list comes back
				// in one response.
				back.setBackData(mdColumnService.showMdCloumnList(entityId));
			} catch (BusinessException e) {
				back.setSuccess(false);
				back.setBackMsg("查询参照列表数据成功，" + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				back.setSuccess(false);
				back.setBackMsg("查询参照列表数据失败！");
			}
			return back;
		}
		
		@ResponseBody
		@RequestMapping("querytree")
		public JsonBackData queryTree() {
			JsonBackData back = new JsonBackData();
			try {
				// No paging here: every stored entity comes back as one flat list of nodes.
				back.setBackData(MdEntityService.treeData());
			} catch (BusinessException e) {
				back.setSuccess(false);
				back.setBackMsg("查询参照列表数据成功，" + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				back.setSuccess(false);
				back.setBackMsg("查询参照列表数据失败！");
			}
			return back;
		}

		@ResponseBody
		@RequestMapping("showEntity")
		public JsonBackData showEntity(@RequestParam String moduleId,
				@RequestParam(required = false, value = "pageNumber", defaultValue = "1") String pageNumber,
				@RequestParam(required = false, value = "pageSize", defaultValue = "10") String pageSize) {
			JsonBackData back = new JsonBackData();
			try {
				Pageable pageable = null;
				int iPageNumber=Integer.parseInt(pageNumber);
				// Same one-based to zero-based conversion as in deleteEntity; a bad number ends in
				// the generic catch.
				pageable = new PageRequest(iPageNumber <=0?0:iPageNumber-1, Integer.parseInt(pageSize));
				back.setBackData(MdEntityService.findMEEData(moduleId,pageable));
			} catch (BusinessException ex) {
				back.setSuccess(false);
				back.setBackMsg(ex.getMessage());
			} catch (Exception ex) {
				ex.printStackTrace();
				back.setSuccess(false);
				back.setBackMsg("构建树数据失败！");
			}
			return back;
		}
		
		@ResponseBody
		@RequestMapping("save")
		public JsonBackData save(
				@RequestParam String columnField,					
				@RequestParam String columnDbfield,
				@RequestParam String isPrimary,
				@RequestParam String columnId,
				@RequestParam String columnCnname) {
			JsonBackData back = new JsonBackData();
			try {
				MdColumnSolrBo mBo = new MdColumnSolrBo();
				mBo.setColumnField(columnField);
				mBo.setColumnDbfield(columnDbfield);
				// Boolean.parseBoolean returns true only for "true" in any letter case; any other
				// text, such as "1" or "yes", stores false.
				mBo.setIsPrimary(Boolean.parseBoolean(isPrimary));
				mBo.setColumnId(columnId);
				mBo.setColumnCnname(columnCnname);
				mdColumnService.save(mBo);
				back.setBackMsg("保存单据成功！");
			} catch (BusinessException e) {
				back.setSuccess(false);
				back.setBackMsg("保存单据编号不唯一，" + e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				back.setSuccess(false);
				back.setBackMsg("保存单据失败！");
			}
			return back;
		}
		
		
		
}
