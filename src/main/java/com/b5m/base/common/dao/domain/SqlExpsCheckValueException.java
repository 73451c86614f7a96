/*
 * Unchecked exception carrying only a message, so it propagates to the outer catcher without any
 * throws clause.
 */
package com.b5m.base.common.dao.domain;

/**
 * <p>sql表达式检验值的"异常"</p>
 * <p>当{@link SqlExp}检验值不存在时抛出该异常,由外部捕获</p>
 * 
 */
public class SqlExpsCheckValueException extends RuntimeException {

	private static final long serialVersionUID = 6390140416520227864L;

	public SqlExpsCheckValueException(String msg){
		super(msg);
	}
}
