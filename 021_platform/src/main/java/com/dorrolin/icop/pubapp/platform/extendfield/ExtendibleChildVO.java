/*
 * Implemented by VOs that carry extension child rows keyed by field name, copied by
 * ExtendFieldUtils.
 */
package com.dorrolin.icop.pubapp.platform.extendfield;

import com.dorrolin.icop.pubapp.platform.extendfield.vo.ExtendChildVO;

import java.util.List;
import java.util.Map;

public interface ExtendibleChildVO {

    /**
     * 获取拓展子表数据
     * @return
     */
    public Map<String , List<ExtendChildVO>> getExtendChilds();
}
