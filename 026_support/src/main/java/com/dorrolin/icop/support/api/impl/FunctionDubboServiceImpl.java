/*
 * Saves new function nodes and then registers a matching widget for each one through
 * IWidgetXApiService. The input list is filtered to entries not flagged as modifications. Each of
 * those is checked for required fields and for an existing node with the same code and name, then
 * copied into an entity. All entities are saved together. A WidgetVO is then built from each saved
 * entity, with URLs derived from the injected front-project base URL. Duplicate codes reported by
 * the widget service become a BusinessException.
 */
package com.dorrolin.icop.support.api.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.api.service.FunctionDubboService;
import com.dorrolin.icop.support.function.entity.FunctionEntity;
import com.dorrolin.icop.support.function.repository.FunctionJpaDao;
import com.dorrolin.icop.support.vo.FunctionVO;
import com.dorrolin.icop.widgetx.service.IWidgetXApiService;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description 功能树菜单管理
 */
@Service("functionDubboService")
@Transactional
public class FunctionDubboServiceImpl implements FunctionDubboService {
	@Autowired
	private FunctionJpaDao functionRepo;

	@Autowired
	private IWidgetXApiService widgetXApiService;

	/**
	 * The base URL prefixed to every widget's xml URL, taken from the url.frontproject property.
	 */
	@Value("${url.frontproject}")
	private String URL;

    @Override
    public void saveOrUpdate(List<FunctionVO> functions) throws BusinessException {
        List<FunctionEntity> functionEntities = new ArrayList<>();
        FunctionEntity function=null;
        for (FunctionVO functionVO : functions) {
            // Entries whose isModify is true are skipped entirely: they are not validated, saved
            // or turned into widgets.
            if (!functionVO.getIsModify()) {
                if (StringUtils.isBlank(functionVO.getNodeCode()) || StringUtils.isBlank(functionVO.getNodeName()) ||
                        StringUtils.isBlank(functionVO.getPublishType())) {
                    throw new BusinessException("功能节点名称、编码、发布类型不能为空");
                }
                // The repository lookup uses both the code and the name. An existing match stops
                // the whole batch with an error naming both.
                FunctionEntity functionEntity = functionRepo.findByCode(functionVO.getNodeCode(), functionVO.getNodeName());
                if (functionEntity != null) {
                    throw new BusinessException("编码为" + functionVO.getNodeCode() + "，名称为" + functionVO.getNodeName()
                            + "的功能节点重复");
                }
                function = new FunctionEntity();
                BeanUtils.copyProperties(functionVO, function);
                functionEntities.add(function);
            }
        }
        // The save happens only after every entry has been checked, so a bad entry anywhere throws
        // before anything is saved.
        functionRepo.save(functionEntities);
        /**
         * 功能节点保存完成后，后台自动生成对应的widget数据
         */
        List<WidgetVO> vos = new ArrayList<>();
        // Widgets are built only from the newly created entities. If every entry was a
        // modification, an empty list is sent to the widget service.
        if (functions != null && functions.size() > 0) {
            for (FunctionEntity entity : functionEntities) {
                WidgetVO vo = new WidgetVO();
                String url = URL+ "/icop-support-web/portalnode/xml/"
                        + entity.getNodeCode();
                String projectUrl = "/" + entity.getFrontProjectname()
                        + "/#/" + entity.getListUrl();
                vo.setId(entity.getNodeCode());
                vo.setName(entity.getNodeName());
                vo.setCategory(entity.getModuleId());
                vo.setWtype("xml");
                vo.setCtime(new Date());
                vo.setProperty("1");
                vo.setType("2");
                vo.setProjectUrl(projectUrl);
                vo.setUrl(url);
                vos.add(vo);
            }
            try {
                // The widget service returns the codes it could not save. A non-empty list is
                // turned into an error.
                List<String> erroList = widgetXApiService.saveWidgets(vos);
                if (erroList != null && erroList.size() > 0) {
                    StringBuilder erroStr = new StringBuilder();
                    for (String string : erroList) {
                        erroStr.append(string).append(",");
                    }
                    // Joins the returned codes with commas and cuts the last comma. For example,
                    // ["A","B"] becomes "A,B" followed by the duplicate-code text.
                    throw new BusinessException(erroStr.toString().substring(0, erroStr.toString().length() - 1) + "的编码重复");
                }
            } catch (BusinessException e) {
                // The duplicate-code BusinessException is rethrown unchanged so its message
                // survives. Any other exception is replaced by a generic system error and its
                // details are dropped.
                throw e;
            } catch (Exception e) {
                throw new BusinessException("系统异常");
            }
        }
    }
}
