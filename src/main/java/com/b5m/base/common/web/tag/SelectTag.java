/*
 * A JSP tag that writes a select element whose options come from the list attribute. That
 * attribute is either a string in the LIST: format or a List of beans read through keyName and
 * valueName. The option whose key has the same string form as value is marked selected. Keys and
 * labels are HTML-escaped.
 */
package com.b5m.base.common.web.tag;

import com.b5m.base.common.utils.BeanTools;
import com.b5m.base.common.utils.CollectionTools;
import com.b5m.base.common.utils.StringTools;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;

public class SelectTag extends TagSupport {
	private static final long serialVersionUID = 4919981302925292702L;

	private Object value;
	
	private String name;
	private String clsName;
	/**
	 * Only a String or a List yields options; any other type writes an empty select.
	 */
	private Object list;
	private String keyName;
	private String valueName;
	
	@Override
	public int doStartTag() throws JspException {
		try {
            out(pageContext);
        } catch (Exception ex) {
            throw new JspException(ex.toString(), ex);
        }
        return SKIP_BODY;
	}
	
	protected void out(PageContext pageContext) throws Exception{
		 
		JspWriter jspWriter = pageContext.getOut();
		StringBuilder sb = new StringBuilder();
		sb.append("<select");
		if(!StringTools.isEmpty(name)){
			sb.append(" name=\""+name+"\"");
		}
		if(!StringTools.isEmpty(clsName)){
			sb.append(" class=\""+clsName+"\"");
		}
		sb.append(">");
		List<KV> kvs = null;
		if(BeanTools.isClass(list, String.class)){
			kvs = getKV(StringTools.toStrNotNull(list));
		}else if(BeanTools.isList(list)){
			kvs = getKV((List<?>)list);
		}
		if(!CollectionTools.isEmpty(kvs)){
			for(KV kv : kvs){
				// Matching is on string form, so an Integer key 3 selects when value is the string
				// "3".
				if(StringTools.toStrNotNull(kv.getKey()).equals(StringTools.toStrNotNull(value)))
					sb.append("<option value=\""+escapeHtml(kv.getKey())+"\" selected=\"selected\">"+escapeHtml(kv.getValue())+"</option>");
				else
					sb.append("<option value=\""+escapeHtml(kv.getKey())+"\">"+escapeHtml(kv.getValue())+"</option>");
			}
		}
		sb.append("</select>");
		jspWriter.write(sb.toString());
	}
	
	/**
	 * String.valueOf turns a null key or label into the text null.
	 */
	private static String escapeHtml(Object o){
		return StringEscapeUtils.escapeHtml(String.valueOf(o));
	}
	
	/**
	 * Expects entries separated by ; with key and label split by a comma. LIST:1,Yes;0,No gives
	 * the options 1/Yes and 0/No, and a string without the LIST prefix gives no options.
	 */
	protected List<KV> getKV(String str){
		List<KV> kvs = new ArrayList<KV>();
		if(str.startsWith("LIST")){
			str = StringTools.replace(str, "LIST:", "");
			String[] kvarray = StringTools.split(str, ";");
			for(String kvStr : kvarray){
				String[] kv = StringTools.split(kvStr, ",");
				kvs.add(KV.newInstance(kv[0], kv[1]));
			}
			return kvs;
		}
		return kvs;
	}
	/**
	 * The defaults key and value are written into the fields, so they stay set on this tag
	 * instance afterwards.
	 */
	protected List<KV> getKV(List<?> list){
		List<KV> kvs = CollectionTools.newList();
		if(StringTools.isEmpty(keyName)){
			keyName = "key";
		}
		if(StringTools.isEmpty(valueName)){
			valueName = "value";
		}
		for(Object object : list){
			Object key = BeanTools.getValue(object, keyName);
			Object value = BeanTools.getValue(object, valueName);
			kvs.add(KV.newInstance(key, value));
		}
		return kvs;
	}
	/**
	 * Holds the key and label of one option.
	 */
	static class KV{
		private Object key;
		private Object value;
		public KV(Object key, Object value){
			this.key = key;
			this.value = value;
		}
		public static KV newInstance(Object key, Object value){
			return new KV(key,value);
		}
		
		public Object getKey() {
			return key;
		}
		public void setKey(Object key) {
			this.key = key;
		}
		public Object getValue() {
			return value;
		}
		public void setValue(Object value) {
			this.value = value;
		}
		
		
	}
	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getList() {
		return list;
	}

	public void setList(Object list) {
		this.list = list;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getValueName() {
		return valueName;
	}

	public void setValueName(String valueName) {
		this.valueName = valueName;
	}
	

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getClsName() {
		return clsName;
	}
	public void setClsName(String clsName) {
		this.clsName = clsName;
	}
}
