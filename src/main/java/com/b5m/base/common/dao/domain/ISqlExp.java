package com.b5m.base.common.dao.domain;

/**
 * <p>sql表达式</p>
 * 	<p>仅仅做标示用,没有实际的功能,为了区分关联(联表查询)表达式{@link RefusExp}和查询表达式{@link SqlExp}</p>
 * 
 */
public interface ISqlExp extends SqlItem {
}
