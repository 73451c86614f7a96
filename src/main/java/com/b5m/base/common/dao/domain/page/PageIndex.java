/*
 * Holds the inclusive first and last page numbers of the pager window that PageView computes; both
 * are fixed at construction.
 */
package com.b5m.base.common.dao.domain.page;

/**
 * <p>分页页码窗口</p>
 * <p>包含当前页的起止页码(含两端)</p>
 * 
 */
public class PageIndex {

	private long startIndex;
	private long endIndex;

	public PageIndex(long startIndex, long endIndex) {
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}

	public long getStartIndex() {
		return startIndex;
	}

	public long getEndIndex() {
		return endIndex;
	}
}
