/*
 * Carries one page of query results together with page numbers derived from a total record count.
 * setTotalRecord must be called before getTotalPage, the clamped getCurrentPage or getPageIndex
 * give meaningful values.
 */
package com.b5m.base.common.dao.domain.page;

import java.util.List;

/**
 * <p>分页结果</p>
 * <p>页面大小不大于1时按每页10条计算,与HibernateDaoImpl的取数条数一致</p>
 * 
 */
public class PageView<T> {

	/**
	 * 页码窗口最多显示的页数
	 */
	private static final int VIEW_PAGE_COUNT = 10;

	private int pageSize;
	private int currentPage;
	private long totalPage;
	private PageIndex pageIndex;
	private List<T> records;
	/**
	 * 分页链接模板,如"/list?p={pageCode}"
	 */
	private String url;

	public PageView(int pageSize, int currentPage) {
		this.pageSize = pageSize <= 1 ? 10 : pageSize;
		this.currentPage = currentPage;
	}

	/**
	 * 设置总记录数,计算总页数、当前页(限定在1到总页数之间)和页码窗口
	 */
	public void setTotalRecord(long totalRecord) {
		// Ceiling division: 25 records at size 10 give 3 pages, and 0 records give 0.
		totalPage = (totalRecord + pageSize - 1) / pageSize;
		if (currentPage > totalPage) {
			currentPage = (int) totalPage;
		}
		// This runs after the upper clamp, so an empty result with totalPage 0 still reports page
		// 1.
		if (currentPage < 1) {
			currentPage = 1;
		}
		// The window places the current page fifth of ten: page 7 of 13 gives start 3 and end 12.
		// For page 13, start 9 and end 13, and the next step pulls start back to 4 so that ten
		// pages stay visible.
		long start = Math.max(1, currentPage - VIEW_PAGE_COUNT / 2 + 1);
		long end = Math.min(totalPage, start + VIEW_PAGE_COUNT - 1);
		start = Math.max(1, Math.min(start, end - VIEW_PAGE_COUNT + 1));
		pageIndex = new PageIndex(start, end);
	}

	public List<T> getRecords() {
		return records;
	}

	public void setRecords(List<T> records) {
		this.records = records;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public long getTotalPage() {
		return totalPage;
	}

	public PageIndex getPageIndex() {
		return pageIndex;
	}
}
