package com.dorrolin.icop.pubapp.platform.extendfield;

import com.dorrolin.icop.pubapp.platform.extendfield.entity.ExtendChildEntity;

import java.util.List;
import java.util.Map;

/**
 * 子表扩展字段，子表内部存放这个扩展字表 总表然后引用
 */
public interface ExtendibleChildEntity {

    /**
     * 获取拓展子表数据
     * @return
     */
    public Map<String , List<ExtendChildEntity>> getExtendChilds();
}
