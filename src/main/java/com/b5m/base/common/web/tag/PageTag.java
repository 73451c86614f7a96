/*
 * A JSP tag that renders a pagination bar from a page object whose values it reads only by getter
 * name through BeanTools. out builds one HTML string: first, previous, numbered, next and last
 * links, then a page-number input with its GO link and an inline script. getUrl fills page numbers
 * into the page object's URL template, and escapeAttr escapes each URL. The script uses jQuery's $
 * and calls a page-defined gotoPage function when one exists.
 */
package com.b5m.base.common.web.tag;

import com.b5m.base.common.utils.BeanTools;
import com.b5m.base.common.utils.CollectionTools;
import com.b5m.base.common.utils.StringTools;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.lang.StringEscapeUtils;

public class PageTag extends TagSupport {


	private static final long serialVersionUID = -6542936030759025056L;
	
	private Object pageView; //PageView
	private String pageClass;//分页样式
	private String firstPageUrl;//首页地址
	/**
	 * Any failure while rendering, including a non-numeric value met during Integer conversion, is
	 * rethrown as JspException. SKIP_BODY means the tag body is never evaluated.
	 */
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
		// Writes nothing when there is no page object or its records are empty.
		if(pageView == null || CollectionTools.isEmpty(getValue(pageView, "getRecords"))){
			return;
		}
		StringBuilder sb = new StringBuilder(2600);
		// The default is stored in the field itself, so it stays set on this tag instance
		// afterwards.
		if(StringTools.isEmpty(pageClass)){
			pageClass = "page cf";
		}
		sb.append("<div class=\""+pageClass+"\">");
		// The hidden input holds the URL template with {pageCode} for the toPage script. A null
		// URL is written as an empty value.
		sb.append("<input type=\"hidden\" value=\""+escapeAttr(getValue(pageView, "getUrl"))+"\" id=\"pageTempUrl\">");
		sb.append("<div>");
		// Both values are unboxed in the comparisons below, so the page object must supply them.
		Integer currentPage = getValue(pageView,"getCurrentPage",Integer.class);
		Integer totalPage = getValue(pageView, "getTotalPage", Integer.class);
		// The window bounds come from a nested object, and both getter capitalizations are tried,
		// the first non-null winning.
		Object pageIndex = getValue(pageView, "getPageIndex");
		Integer startIndex = getValue(pageIndex, "getStartIndex", Integer.class);
		if(startIndex == null)startIndex = getValue(pageIndex, "getStartindex", Integer.class);
		Integer endIndex = getValue(pageIndex, "getEndIndex", Integer.class);
		if(endIndex == null)endIndex = getValue(pageIndex, "getEndindex", Integer.class);
		// A first-page link and ellipsis appear only when the window does not begin at page 1.
		if(startIndex != 1){
			String url = getUrl(pageView, 1);
			sb.append("<a href=\""+escapeAttr(url)+"\" data-attr=\"1009\" name=\"pageCode\" pageCode=\"1\" class=\"first\">首页</a>");
			sb.append("<span>...</span>");
		}
		if(currentPage <= 1){
			sb.append("<a href=\"javascript:void(0)\" class=\"prev dis\" data-attr=\"1009\"><</a>");
		}else{
			Integer pageCode = currentPage - 1;
			String url = getUrl(pageView, pageCode);
			sb.append("<a href=\""+escapeAttr(url)+"\" class=\"prev\" data-attr=\"1009\" name=\"pageCode\" pageCode=\""+pageCode+"\"><</a>");
		}
		// Example: window 3 to 7 with current page 5 writes links 3, 4, 5, 6, 7, and page 5 gets
		// class cur.
		for(int pageCode = startIndex; pageCode <= endIndex; pageCode ++){
			String cur = "";
			if(pageCode == currentPage){
				cur = "cur";
			}
			sb.append("<a class=\""+cur+"\" data-attr=\"1009\" "
					+"href=\""+escapeAttr(getUrl(pageView, pageCode)) + "\" name=\"pageCode\" pageCode=\""+pageCode+"\">"+pageCode+"</a>");
		}
		if(currentPage < totalPage){
			int pageCode = currentPage + 1;
			sb.append("<a href=\""+escapeAttr(getUrl(pageView, pageCode))+"\" data-attr=\"1009\" class=\"next\" "
					+ "name=\"pageCode\" pageCode=\""+pageCode+"\">></a>");
		}else{
			sb.append("<a href=\"javascript:void(0)\" data-attr='1009' class=\"next dis\">></a>");
		}
		// intValue is compared because == on two Integer objects would compare references.
		if(endIndex.intValue() != totalPage.intValue()){
			sb.append("<span>...</span>");
			sb.append("<a href=\""+escapeAttr(getUrl(pageView, totalPage))+"\" data-attr=\"1009\" "
					+ "name=\"pageCode\" pageCode=\""+totalPage+"\" class=\"last\">尾页</a>");
		}
		sb.append("<span class=\"all\">共"+totalPage+"页&nbsp;&nbsp;去第</span>");
		sb.append("<span class=\"page-input\">");
		sb.append("<input id=\"txt_page\" maxlength=\"4\" type=\"text\" title=\"输入页码，按回车快速跳转\" "
				+ "onkeydown=\"return keydown(event);\" onkeyup=\"return keydown(event);\" >"
				+ "<a href=\"javascript:void(0)\" data-attr='1009' name=\"go\" onclick=\"clickGo();return false;\">GO</a>");
		sb.append("</span>");
		sb.append("<span class=\"go\">页</span>");
		sb.append("</div>");
		sb.append("</div>");
		// toPage calls gotoPage if the page defines it, then navigates by putting the page number
		// into the hidden URL template.
		sb.append("<script type=\"text/javascript\">");
		sb.append("function toPage(pageCode){");
		sb.append("   var url = $(\"#pageTempUrl\").val();");
		sb.append("   if(typeof gotoPage == 'function'){");
		sb.append("\t\tgotoPage(pageCode);");
		sb.append("   };");
		sb.append("   if(url){");
		sb.append("\t\twindow.location.href = url.replace(\"{pageCode}\", pageCode);");
		sb.append("\t\treturn;");
		sb.append("   }");
		sb.append("}");
		sb.append("$(function(){");
		sb.append("   $(\".page-input input\").change(function(){");
		sb.append("\t\ttoPage($(this).val());");
		sb.append("   });");
		sb.append("});");
		sb.append("function clickGo(){");
		sb.append("\t  var val = parseInt($(\".page-input input\").val());");
		sb.append("   if(val){");
		// clickGo caps the typed number at totalPage and falls back to 1 for input that does not
		// parse.
		sb.append("      if(val > parseInt(\""+totalPage+"\")){");
		sb.append("         val = \""+totalPage+"\";");
		sb.append("      }");
		sb.append("      if(val < 0){val = 1;}");
		sb.append("   }else{val = 1;}");
		sb.append("   toPage(val);");
		sb.append("}");
		sb.append("function keydown(event) {");
		sb.append("   var e =  window.event || event;");
		sb.append("   var code = parseInt(e.keyCode || e.which);");
		sb.append("   var val = parseInt($(\".page-input input\").val());");
		sb.append("   if(val > parseInt(\""+totalPage+"\")){");
		sb.append("       $(\".page-input input\").val(\""+totalPage+"\");");
		sb.append("       return false;");
		sb.append("   }");
		// Only delete, backspace and digit keys pass. Enter triggers the GO link's click, and a
		// value above totalPage is reset to totalPage.
		sb.append("   if (code == 46 || code == 8 || (code >=48 && code <= 57) || (code >=96 && code <= 105))");
		sb.append("      return true;");
		sb.append("   if (code == 13) {");
		sb.append("       $('a[name=\"go\"]').trigger('click');");
		sb.append("\t      return false;");
		sb.append("   }");
		sb.append("   return false;");
		sb.append("}");
		sb.append("</script>");
		jspWriter.write(sb.toString());
	}
	
	/**
	 * For Integer a value is passed through or parsed from its string form, so a Long 5 becomes
	 * Integer 5. Other types are cast directly, and a null value returns null.
	 */
	protected <T> T getValue(Object pageView, String methodName, Class<T> cls){
		Object o = BeanTools.getValueByMethodName(pageView, methodName);
		if(o == null)
			return null;
		if(cls.equals(Integer.class)){
			if(o instanceof Integer){
				return cls.cast(o);
			}
			return cls.cast(Integer.valueOf(o.toString()));
		}
		return cls.cast(o);
	}
	protected Object getValue(Object pageView, String methodName){
		return BeanTools.getValueByMethodName(pageView, methodName);
	}
	private static String escapeAttr(Object o){
		return StringEscapeUtils.escapeHtml(StringTools.toStrNotNull(o));
	}
	/**
	 * Page 1 uses firstPageUrl when set. Otherwise {pageCode} in the template is replaced, so
	 * list-{pageCode} with page 3 gives list-3. With no template the link is inert.
	 */
	public String getUrl(Object pageView, Integer pageCode) {
		if(pageCode == 1){
			if(!StringTools.isEmpty(firstPageUrl)){
				return firstPageUrl;
			}
		}
		String tempUrl = getValue(pageView, "getUrl", String.class);
		if(StringTools.isEmpty(tempUrl)){
			return "javascript:void(0)";
		}
		return tempUrl.replace("{pageCode}", String.valueOf(pageCode));
	}
	public Object getPageView() {
		return pageView;
	}

	public void setPageView(Object pageView) {
		this.pageView = pageView;
	}
	
	public String getPageClass() {
		return pageClass;
	}

	public void setPageClass(String pageClass) {
		this.pageClass = pageClass;
	}

	public String getFirstPageUrl() {
		return firstPageUrl;
	}

	public void setFirstPageUrl(String firstPageUrl) {
		this.firstPageUrl = firstPageUrl;
	}

}
