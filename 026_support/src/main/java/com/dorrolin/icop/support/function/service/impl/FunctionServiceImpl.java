/*
 * Implements the function-node service on top of FunctionJpaDao. Reads convert each FunctionEntity
 * to a FunctionBO by copying same-named properties, saves check code uniqueness for new nodes, and
 * deletes run inside a transaction. The two publish methods turn stored nodes into WidgetVO
 * records, build their links from the configured front project URL and hand the batch to
 * IWidgetXApiService. Any error list that service returns becomes a BusinessException. Several
 * lookups return null on blank or missing input rather than throwing.
 */
package com.dorrolin.icop.support.function.service.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.function.bo.FunctionBO;
import com.dorrolin.icop.support.function.entity.FunctionEntity;
import com.dorrolin.icop.support.function.repository.FunctionJpaDao;
import com.dorrolin.icop.support.function.service.FunctionService;
import com.dorrolin.icop.widgetx.service.IWidgetXApiService;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FunctionServiceImpl implements FunctionService {
    @Autowired
    private FunctionJpaDao functionRepo;
    @Autowired
    private IWidgetXApiService widgetXApiService;
    
    /**
     * Injected from the url.frontproject property; each published widget's url is this value
     * followed by /icop-support-web/portalnode/xml/ and the node code.
     */
    @Value("${url.frontproject}")
	private String URL;

    /**
     * 执行查询
     */
    @Override
    public Page<FunctionBO> queryList(Pageable pageable,String moduleId, String searchText) throws Exception {
        Page<FunctionEntity> result = null;
        Page<FunctionBO> retResult = null;

        // Picks one of four queries: both blank lists all live nodes, text alone searches code and
        // name, moduleId alone filters by module, and both together combine the two. For example
        // moduleId " m1 " with searchText "" trims to m1 and calls queryListByParentId; blank
        // covers null, empty and whitespace-only input.
        if (StringUtils.isBlank(moduleId)) {
			if (StringUtils.isBlank(searchText)) {
				result = functionRepo.queryList(pageable);
			} else {
				result = functionRepo.queryList(searchText.trim(), pageable);
			}
		} else {
			if (StringUtils.isBlank(searchText)) {
				result = functionRepo.queryListByParentId(moduleId.trim(), pageable);
			} else {
				result = functionRepo.queryList(moduleId.trim(),searchText.trim(), pageable);
			}
		}

        if (result != null) {
            List<FunctionEntity> entityList = result.getContent();
            List<FunctionBO> boList = entityToBo(entityList);
            // Keeps the caller's pageable and the repository's total count, so paging metadata is
            // unchanged and only the content type differs; a null repository result leaves the
            // method returning null.
            retResult = new PageImpl<>(boList, pageable, result.getTotalElements());
        }

        return retResult;
    }

    /**
     * Returns a fresh list, empty rather than null when entities is null or empty, each element a
     * new FunctionBO filled by Spring's name-matched property copy.
     */
    private List<FunctionBO> entityToBo(List<FunctionEntity> entities) {
        List<FunctionBO> retList = new ArrayList<>();

        if (entities != null && !entities.isEmpty()) {
            FunctionBO bo = null;
            for (FunctionEntity entity : entities) {
                bo = new FunctionBO();
                BeanUtils.copyProperties(entity, bo);
                retList.add(bo);
            }
        }

        return retList;
    }

    @Override
    public void save(FunctionBO bo) throws Exception {
        if (bo == null) {
            return;
        }
        // Only new nodes are checked for a duplicate code. The count covers only rows with dr = 0,
        // so a code held by a deleted node can be reused.
        if (bo.getIsNew()) {
            boolean codeExists = checkCodeExist(bo.getNodeCode());
            if (codeExists) {
                throw new BusinessException("功能节点编号不允许重复");
            }
        }

        FunctionEntity entity = new FunctionEntity();
        BeanUtils.copyProperties(bo, entity);
        functionRepo.save(entity);
    }

    @Override
    public FunctionBO findByNodeCode(String nodeCode) throws Exception {
        // Returns null both for a blank code and when no live node has it; the code is passed
        // untrimmed, unlike in checkCodeExist.
        if (StringUtils.isBlank(nodeCode)){
            return null;
        }

        FunctionEntity entity = functionRepo.findByCode(nodeCode);
        FunctionBO bo = new FunctionBO();
        if (entity != null) {
            BeanUtils.copyProperties(entity, bo);
            return  bo;
        }

        return null;
    }

    @Override
    public List<FunctionBO> findByModuleId(String moduleId) throws Exception {
        // No blank check here, and the result is never null: no match gives an empty list through
        // entityToBo.
        List<FunctionEntity> entityList = functionRepo.findByModuleId(moduleId);
        return entityToBo(entityList);
    }

    @Override
    @Transactional
    public void deleteByIds(List<String> ids) throws Exception {
        // Skipping a null or empty list means the native IN query never runs with no values;
        // @Transactional supplies the transaction the modifying query needs.
        if (ids != null && !ids.isEmpty()) {
            functionRepo.deleteByIds(ids);
        }
    }

    @Override
    public boolean checkCodeExist(String nodeCode) throws Exception {
        if (StringUtils.isBlank(nodeCode)) {
            return false;
        }

        // Trims before counting, so " N01 " is checked as N01.
        int count = functionRepo.getCount(nodeCode.trim());

        return count > 0;
    }

    /**
     * 发布小部件
     * @throws Exception
     */
    @Override
    public void addWidget(List<String> nodeCodes) throws BusinessException, Exception {
        List<FunctionEntity> functions = functionRepo.findByCodes(nodeCodes);
        List<WidgetVO> vos = new ArrayList<WidgetVO>();
        if (functions != null && functions.size() > 0) {
            for (FunctionEntity function : functions) {
                WidgetVO vo = new WidgetVO();
                // For base B, node code N01, front project app and list url list, this yields url
                // B/icop-support-web/portalnode/xml/N01 and projectUrl /app/#/list; a null part
                // appears as the text null.
                String url = URL + "/icop-support-web/portalnode/xml/" + function.getNodeCode();
                String projectUrl = "/"+ function.getFrontProjectname()+"/#/"+function.getListUrl();
                vo.setId(function.getNodeCode());
                vo.setName(function.getNodeName());
                // A node with a null or empty group id aborts the whole batch before saveWidgets
                // runs, so no widget from this call is sent; a whitespace-only id passes.
                if(StringUtils.isEmpty(function.getGroupId())){
                	throw new BusinessException("小部件应用分组不能为空");
                }
                vo.setCategory(function.getGroupId());
                vo.setCtime(new Date());
                vo.setWtype("xml");
                vo.setProperty("1");
                vo.setType("2");
                vo.setProjectUrl(projectUrl);
                vo.setUrl(url);
                vos.add(vo);
                // Setters called after vos.add still reach the queued object because the list
                // holds the same reference; auth is 1 here, while addAllWidget sends 0.
                vo.setAuth(1);
                vo.setMagnetType("0");
            }
            // A non-empty returned list is joined into one message and thrown as a
            // BusinessException; a null or empty list lets the method return normally.
            List<String> erroList = widgetXApiService.saveWidgets(vos);
            if (erroList != null && erroList.size() > 0) {
                StringBuilder erroStr = new StringBuilder();
                for (String string : erroList) {
                    erroStr.append(string);
                    if (erroList.get(erroList.size() - 1) != string) {
                        erroStr.append(",");
                    }
                }

                StringBuffer sb = new StringBuffer();
                sb.append("小部件:");
                sb.append(erroStr);
                sb.append("发布失败!应用分组不存在");
                throw new BusinessException(sb.toString());

            }
        } else {
            // Thrown when none of the given codes matches a live node.
            throw new BusinessException("数据异常");
        }
    }
    /**
     * 发布小部件
     * @throws Exception
     */
	@Override
	public void addAllWidget(String moduleId) throws BusinessException, Exception {
		// Uses the same field mapping as addWidget for every live node of the module, but sends
		// without checking the group id and with auth 0.
		List<FunctionEntity> functions = functionRepo.findByModuleId(moduleId);
        List<WidgetVO> vos = new ArrayList<WidgetVO>();
        if (functions != null && functions.size() > 0) {
            for (FunctionEntity function : functions) {
                WidgetVO vo = new WidgetVO();
                String url = URL + "/icop-support-web/portalnode/xml/" + function.getNodeCode();
                String projectUrl = "/"+ function.getFrontProjectname()+"/#/"+function.getListUrl();
                vo.setId(function.getNodeCode());
                vo.setName(function.getNodeName());
                vo.setCategory(function.getGroupId());
                vo.setWtype("xml");
                vo.setCtime(new Date());
                vo.setProperty("1");
                vo.setType("2");
                vo.setProjectUrl(projectUrl);
                vo.setUrl(url);
                vos.add(vo);
                vo.setAuth(0);
                vo.setMagnetType("0");
            }
            List<String> erroList = widgetXApiService.saveWidgets(vos);
            if (erroList != null && erroList.size() > 0) {
                StringBuilder erroStr = new StringBuilder();
                for (String string : erroList) {
                    erroStr.append(string);
                    if (erroList.get(erroList.size() - 1) != string) {
                        erroStr.append(",");
                    }
                }

                StringBuffer sb = new StringBuffer();
                sb.append("小部件:");
                sb.append(erroStr);
                sb.append("发布失败!应用分组不存在");
                throw new BusinessException(sb.toString());

            }
        } else {
            // Also thrown for a module with no live nodes, including a null or unknown moduleId.
            throw new BusinessException("数据异常");
        }
	}

    @Override
    public List<FunctionBO> findByIds(List<String> ids) throws Exception {
        // Returns null rather than an empty list when ids is null or empty or no live node
        // matches, so callers must check for null.
        if (ids != null && !ids.isEmpty()){
            List<FunctionEntity> entities = functionRepo.findByCodes(ids);
            if (entities != null && !entities.isEmpty()) {
                List<FunctionBO> retList = new ArrayList<>(entities.size());

                FunctionBO bo = null;
                for (FunctionEntity entity : entities) {
                    bo = new FunctionBO();
                    BeanUtils.copyProperties(entity, bo);
                    retList.add(bo);
                }

                return retList;
            }
        }

        return null;
    }

}
