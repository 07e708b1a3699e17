/*
 * Serves the position reference picker under /positionRef. Two GET endpoints pass position levels
 * from IPositionLevelService to MultipleTree.getTree and return its string. /page returns one page
 * of position dictionary rows: it reads department and level ids out of relyCondition and asks
 * IPositionService for the dictionary ids of that department. It hands those ids, the level and
 * the search text to IPositionDictionaryService for both the page and the total count, then maps
 * each row into PositionDictionaryRefVO for a RefPagableResponse.
 */
package com.dorrolin.icop.orgcenter.positiondictionary.web;

import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.base.response.ReturnCode;
import com.dorrolin.icop.base.response.annotation.BackField;
import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.response.annotation.Hidden;
import com.dorrolin.icop.base.utils.QueryTool;
import com.dorrolin.icop.base.vo.tree.MultipleTree;
import com.dorrolin.icop.orgcenter.position.service.IPositionService;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionDictionaryService;
import com.dorrolin.icop.orgcenter.positiondictionary.service.IPositionLevelService;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionDictionaryVO;
import com.dorrolin.icop.orgcenter.positiondictionary.vo.PositionLevelVO;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@SuppressWarnings("all")
@RequestMapping("/positionRef")
public class PositionRef{
	@Autowired
	private IPositionDictionaryService service;
	@Autowired
	private IPositionLevelService levelService;
	@Autowired
	private IPositionService postionService;
	@RequestMapping(path = "/getLevelByName", method = RequestMethod.GET)
	public @ResponseBody String getLevelByName(@RequestParam(value = "levelName")String levelName){
		List<PositionLevelVO> list=levelService.getLevelsByName(levelName);
		String returnTree = MultipleTree.getTree(list);
		return returnTree;
	}
	@RequestMapping(path = "/page", method = RequestMethod.GET)
	public @ResponseBody RefPagableResponse getPosition(@RequestParam(value="relyCondition",required = false) String relyCondition,
			@RequestParam(value = "searchText", required = false) String searchText,
			@RequestParam(value = "pageNumber") int pageNumber,
			@RequestParam(value = "pageSize") int pageSize) {
		//使用参照分页数据Vo
		RefPagableResponse response = new RefPagableResponse(PositionDictionaryRefVO.class);
		// pageNumber is 1-based from the caller and is echoed back unchanged, even when the query
		// later fails.
		response.setPageNumber(pageNumber);
		response.setPageSize(pageSize);
		// PageRequest counts pages from zero, so pageNumber 1 maps to page 0 and pageNumber 3 to
		// page 2.
		PageRequest pageRequest = new PageRequest((pageNumber-1), pageSize);//分页条件构建
		List<String> conditions = new ArrayList<>();
		QueryTool.split(relyCondition, conditions, "&");
		// With two or more '&'-separated parts, the first is the department condition and the
		// second the level condition; with one part, that part is taken as the level and deptId
		// stays empty. For example "deptId=D1&levelId=L2" gives deptId D1 and levelId L2, while
		// "levelId=L2" gives deptId "" and levelId L2.
		String deptIdCondition = conditions.size() > 1 ? conditions.get(0):"";
		// Only the text after the first '=' is kept, so the key name before it is not checked; a
		// part without '=' yields an empty id.
		String deptId = deptIdCondition.indexOf("=")!=-1?deptIdCondition.substring(deptIdCondition.indexOf("=")+1):"";
		String levelIdCondition = conditions.size() > 1 ? conditions.get(1) : conditions.size() > 0 ? conditions.get(0) : "";
		String levelId = levelIdCondition.indexOf("=")!=-1?levelIdCondition.substring(levelIdCondition.indexOf("=")+1):"";
		try {
			// The department's existing dictionary ids go to both searchPosition and countText, so
			// the page and the total are built on the same filter.
			List<String> existPositionDicIds = postionService.findPositionDicIdsByDeptId(deptId);//已经存在此部门职位列表的职位Id
			List<PositionDictionaryVO> list = service.searchPosition(searchText,levelId,existPositionDicIds,pageRequest);//根据岗位层级和查询条件进行查询并分页，list是查询到的数据
			List<PositionDictionaryRefVO> refList = new ArrayList<>();
			//list是返回的PositionDictionaryVO数据，这里遍历进行ref类型RefVO之间的转换
			for (PositionDictionaryVO vo : list) {
				PositionDictionaryRefVO refVO = new PositionDictionaryRefVO();
				refVO.setId(vo.getId());
				refVO.setCode(vo.getPositionCode());
				refVO.setName(vo.getPositionName());
				// One level lookup is made per row, so a full page makes pageSize calls to
				// queryPositionLevel.
				refVO.setPositionLevel(levelService.queryPositionLevel(vo.getLevelId()));
				refList.add(refVO);
			}
			response.setList(refList);//设置分页返回值的list（结果集）
			// Counts every row matching the same level, ids and search text, not just this page,
			// so the client can work out how many pages exist.
			long count = service.countText(levelId,existPositionDicIds, null,searchText);//这个方法是这次分页的totalsize的值，就是数据库有几条
			response.setCount(count);//设置分页的参数
			response.setCode(ReturnCode.SUCCESS);//设置返回成功信息
			response.setMsg("获取岗位信息成功！");
		} catch (Exception e) {
			// A failure in the lookup, search or mapping leaves list and count unset and reports
			// FAILURE with the message below.
			e.printStackTrace();
			response.setCode(ReturnCode.FAILURE);//设置失败返回信息
			response.setMsg("获取岗位信息失败！");
		}
		return response;
	}
	
	//自定义RefVO实体，使用DO里面对应的注解
	class PositionDictionaryRefVO{
		@Hidden
		@Column(name="id")
		private String id;
		@Column(name="code")
		@DisplayText(value="编码")
		private String code;
		@BackField
		@Column(name="name")
		@DisplayText(value="名字")
		private String name;
		@Hidden		
		@Column(name="positionLevel")
		@DisplayText(value="岗位层级名称")
		private PositionLevelVO positionLevel;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public PositionLevelVO getPositionLevel() {
			return positionLevel;
		}
		public void setPositionLevel(PositionLevelVO positionLevel) {
			this.positionLevel = positionLevel;
		}		
	}
	
	@RequestMapping(path="/getPositionLevel",method=RequestMethod.GET)
	public @ResponseBody String getPositionLevels(){
		// Same conversion as getLevelByName, but over every level from getAllPositionLevels rather
		// than a name match.
		List<PositionLevelVO> allChildren = levelService.getAllPositionLevels();
		String returnTree = MultipleTree.getTree(allChildren);
		return returnTree;
	}
}
