package com.dorrolin.icop.extension.expert.service;

import com.dorrolin.icop.extension.expert.vo.BidExperienceVO;
import com.dorrolin.icop.extension.expert.vo.ExpertVO;

/**
 * 专家维护服务
 * 
 */
public interface IExpertService {
    /**
     * 新增/修改评标信息
     * @param expertId
     * @param bidExperience
     */
   ExpertVO addOrModifyBidExperience(String expertId, BidExperienceVO bidExperience);
}
