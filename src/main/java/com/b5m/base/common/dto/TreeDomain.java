/*
 * Abstract base for serializable tree nodes: subclasses supply their own id and parent id, and
 * each node can hold a list of further TreeDomain nodes.
 */
package com.b5m.base.common.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 树状结构集合
 * 
 */
public abstract class TreeDomain implements Serializable {
    private static final long serialVersionUID = 2428954385324811087L;

    protected List<TreeDomain> list;

    public abstract Long getParentId();

    public abstract Long getId();

    public List<TreeDomain> getList() {
        return list;
    }

    public void setList(List<TreeDomain> list) {
        this.list = list;
    }
}
