/*
 * Forms a tree of knowledge entries: each node keeps an id, a parentId, text, a list of
 * CheckContentVO details and its child nodes, and children are appended through addChild.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KnowledgeVO implements Serializable {
    private static final long serialVersionUID = -291122688308601909L;
    private String checkSeril;
    private String content;
    private String id;
    private String parentId;
    private List<CheckContentVO> details;
    private List<KnowledgeVO> children;
    public String getCheckSeril() {
        return checkSeril;
    }
    public void setCheckSeril(String checkSeril) {
        this.checkSeril = checkSeril;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getParentId() {
        return parentId;
    }
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
    public List<CheckContentVO> getDetails() {
        return details;
    }
    public void setDetails(List<CheckContentVO> details) {
        this.details = details;
    }
    public List<KnowledgeVO> getChildren() {
        return children;
    }
    public void setChildren(List<KnowledgeVO> children) {
        this.children = children;
    }
    /**
     * Creates the child list on first use, so a new node, or one given setChildren(null), can
     * still take children. Adding the same node twice stores it twice, and the child's parentId is
     * left unchanged.
     */
    public void addChild(KnowledgeVO vo){
        if(children == null){
            children = new ArrayList<KnowledgeVO>();
        }
        // If setChildren supplied a fixed-size or unmodifiable list, this add throws
        // UnsupportedOperationException.
        children.add(vo);
    }
}
