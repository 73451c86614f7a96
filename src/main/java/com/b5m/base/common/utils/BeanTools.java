/*
 * Static reflection helpers that test class relationships, read and write JavaBean properties, and
 * build beans from maps or XML. XML flows from xmlToObject to elementToObject to elementToMap,
 * which flattens nested elements into dotted, camel-cased keys. mapToObject then walks each dotted
 * key through getters, creating missing intermediate objects, and converts the leaf value by the
 * property's type. The single-property setValue path instead checks for a getter, finds the setter
 * and converts text by the setter's parameter type. Checked reflection, introspection and parsing
 * exceptions are rethrown wrapped in RuntimeException, and the class holds no state.
 */
package com.b5m.base.common.utils;

import com.b5m.base.common.Lang;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class BeanTools {

    /**
     * Tests the runtime class of obj, so a null obj throws NullPointerException; a primitive
     * target such as long.class never matches a boxed Long, which is why setValue falls back to
     * conversion.
     */
    public static boolean isClass(Object obj, Class<?> cls) {
        return isSuperClass(obj.getClass(), cls);
    }

    /**
     * Object matches any class. Otherwise the check tries identity, then the interfaces that cls
     * implements, its superclasses' and superinterfaces included, then each superclass up to Object.
     */
    public static boolean isSuperClass(Class<?> cls, Class<?> superCls) {
        if (superCls.equals(Object.class)) {
            return true;
        }
        if (cls == superCls) {
            return true;
        }
        if (superCls.isInterface()) {
            /**
             * 判断是否是接口实现
             */
            if (superCls.isAssignableFrom(cls)) {
                return true;
            }
        }
        // Example: isSuperClass(ArrayList.class, AbstractList.class) reaches this walk and finds
        // AbstractList as the first superclass; an interface target not matched above is compared
        // with superclasses only, so it ends false.
        Class<?> pcls = cls.getSuperclass();
        boolean isParent = false;
        while (!pcls.equals(Object.class)) {
            if (pcls.equals(superCls)) {
                isParent = true;
                break;
            }
            pcls = pcls.getSuperclass();
        }
        return isParent;
    }

    public static boolean isList(Object obj) {
        // A class named List by simple name also counts.
        if (obj.getClass().getSimpleName().equals(List.class.getSimpleName())) {
            return true;
        }
        if (obj instanceof List) {
            return true;
        }
        return false;

    }

    public static boolean isMap(Object obj) {
        if (obj.getClass().getSimpleName().equals(Map.class.getSimpleName())) {
            return true;
        }
        if (obj instanceof Map) {
            return true;
        }
        return false;
    }

    /**
     * 将<String,Object>集合转成相应的对象<br>
     * 对象可以多层次(如：b.c.d)，中间层对象为空时自动创建
     * 
     * @param map
     * @param cls
     */
    public static <T> T mapToObject(Map<String, Object> map, Class<T> cls) throws RuntimeException {
        // cls needs an accessible no-argument constructor; every failure, including runtime errors
        // from conversion, leaves as a RuntimeException wrapping the cause.
        try {
            T t = cls.newInstance();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object val = entry.getValue();
                // Null values are skipped, so that property keeps whatever the constructor gave
                // it.
                if (val == null) {
                    continue;
                }
                // Example: key owner.age with value "5" reads owner from t, creates and sets one
                // from the declared property type if it is null, then converts "5" to the type of
                // age and sets it on that owner.
                String[] keys = StringTools.split(key, ".");
                if (keys.length > 1) {
                    Object o = t;
                    int i = 0;
                    for (String k : keys) {
                        if (i == keys.length) {
                            break;
                        }
                        PropertyDescriptor t_pd = PropertyUtils.getPropertyDescriptor(o, k);
                        // A segment that is not a property ends the walk, and the key is skipped.
                        if (t_pd == null) {
                            break;
                        }
                        Class<?> tClazz = t_pd.getPropertyType();
                        Method t_method = t_pd.getReadMethod();
                        Object child = t_method.invoke(o);
                        if (i < keys.length - 1) {
                            // A missing middle object is built from the declared property type,
                            // which therefore needs a no-argument constructor; objects created
                            // before a later segment fails to match stay set on the result.
                            if (child == null) {
                                child = tClazz.newInstance();
                                BeanUtils.setProperty(o, k, child);
                            }
                            o = child;
                        } else {
                            // Only the last segment goes through the type-converting setValue.
                            setValue(o, k, val, t_pd);
                        }
                        i++;
                    }
                } else {
                    // Keys without a dot are set directly on t, and names that are not properties
                    // are ignored rather than failing.
                    PropertyDescriptor t_pd = PropertyUtils.getPropertyDescriptor(t, key);
                    if (t_pd == null) {
                        continue;
                    }
                    setValue(t, key, val, t_pd);
                }
            }
            return t;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks only at methods declared by cls itself, not inherited ones, and ignores case, so name
     * id matches getId, getID or isId whatever their parameters or return type.
     */
    public static boolean haveReadMethod(Class<?> cls, String name) {
        for (Method method : cls.getDeclaredMethods()) {
            if (method.getName().equalsIgnoreCase("get" + name) || method.getName().equalsIgnoreCase("is" + name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean haveWriteMethod(Class<?> cls, String name) {
        for (Method method : cls.getDeclaredMethods()) {
            if (method.getName().equalsIgnoreCase("set" + name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取属性的读方法
     * 
     * @param t
     * @param prop
     */
    public static Method readMethod(Class<?> t, String prop) {
        PropertyDescriptor propertyDescriptor;
        try {
            // This PropertyDescriptor constructor needs both a getter (or is-getter) and a setter
            // named by bean rules, and throws IntrospectionException if either is missing.
            propertyDescriptor = new PropertyDescriptor(prop, t);
            return propertyDescriptor.getReadMethod();
        } catch (IntrospectionException e) {
            throw new RuntimeException(e);
        }

    }

    public static Method writeMethod(Class<?> t, String prop) throws RuntimeException {
        PropertyDescriptor propertyDescriptor;
        try {
            propertyDescriptor = new PropertyDescriptor(prop, t);
            return propertyDescriptor.getWriteMethod();
        } catch (IntrospectionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 根据方法名获取方法
     * 
     * @param t
     * @param methodName
     */
    public static Method getMethodByName(Class<?> t, String methodName) {
        // Searches public methods, inherited ones included, and returns the first with that name
        // whatever its parameters; getMethods fixes no order, so among overloads any one may be
        // chosen.
        for (Method method : t.getMethods()) {
            if (method.getName().equals(methodName)) {
                return method;
            }
        }
        return null;
    }

    public static Object getValue(Object t, String prop) {
        // Goes through readMethod, so the property needs both accessors or an unchecked exception
        // is thrown.
        Method method = readMethod(t.getClass(), prop);
        if (method == null) {
            return null;
        }
        Object value = null;
        try {
            value = method.invoke(t);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
        return value;
    }

    public static Object getValueByMethodName(Object t, String methodName) {
        Method method = getMethodByName(t.getClass(), methodName);
        if (method == null) {
            return null;
        }
        Object value = null;
        try {
            // Invoked with no arguments, so a method that takes parameters fails with
            // IllegalArgumentException, rethrown unchecked.
            value = method.invoke(t);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
        return value;
    }

    public static List<Field> getDeclearField(Class<?> t, Class<?> pt) {
        // Collects declared fields of t, then of each superclass up to pt, then pt's own; with C
        // extends B extends A and pt A, the order is C, B, A.
        List<Field> fields = CollectionTools.newList();
        CollectionTools.add(fields, t.getDeclaredFields());
        while (!t.getSuperclass().equals(pt)) {
            t = t.getSuperclass();
            CollectionTools.add(fields, t.getDeclaredFields());
        }
        CollectionTools.add(fields, pt.getDeclaredFields());
        return fields;
    }

    public static void setValue(Object t, String prop, Object value) {
        // A null value is ignored, leaving the property unchanged.
        if (value == null) {
            return;
        }
        // Maps receive the value under prop without conversion.
        if (t instanceof Map) {
            ((Map) t).put(prop, value);
            return;
        }
        // The getter test ignores case and sees only methods declared by the object's own class,
        // while writeMethod then needs an exact bean-named setter; with no matching getter nothing
        // is set and no error is raised.
        if (haveReadMethod(t.getClass(), prop)) {
            Method method = writeMethod(t.getClass(), prop);
            try {
                Class<?> clazz = method.getParameterTypes()[0];
                // 是相同的类型
                if (isClass(value, clazz)) {
                    method.invoke(t, value);
                } else {
                    // Example: a Long value for a setter taking primitive long fails the isClass
                    // test and is set by parsing its text.
                    setValue(method, t, value, clazz);
                }
            } catch (IllegalArgumentException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void setValue(Method method, Object t, Object value, Class<?> clazz) {
        try {
            // Each branch parses value.toString(); a NumberFormatException is an
            // IllegalArgumentException, so bad text is caught below and rethrown as
            // RuntimeException.
            if (Long.class.equals(clazz) || Long.TYPE.equals(clazz)) {
                method.invoke(t, Long.valueOf(value.toString()));
            } else if (Integer.class.equals(clazz) || Integer.TYPE.equals(clazz)) {
                method.invoke(t, Integer.valueOf(value.toString()));
            } else if (Float.class.equals(clazz) || Float.TYPE.equals(clazz)) {
                method.invoke(t, Float.valueOf(value.toString()));
            } else if (Date.class.equals(clazz) || Timestamp.class.equals(clazz) || Time.class.equals(clazz)) {
                method.invoke(t, DateTools.toDate(value));
            } else if (Boolean.class.equals(clazz) || Boolean.TYPE.equals(clazz)) {
                // 值为1或true时为true，否则为false
                String v = value.toString();
                // "false" stops the test before parsing; "0" parses and gives false, and text that
                // is neither true, false nor an integer throws NumberFormatException.
                if ("true".equalsIgnoreCase(v) || !"false".equalsIgnoreCase(v) && Integer.valueOf(v) == 1) {
                    method.invoke(t, true);
                } else {
                    method.invoke(t, false);
                }
            } else {
                // Any other parameter type is passed the text form, so invoke throws
                // IllegalArgumentException unless the setter accepts a String.
                method.invoke(t, value.toString());
            }

        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Used by mapToObject: Date is tested by isAssignableFrom first, so Timestamp and other Date
     * subclasses also go through DateTools.toDate, and unlisted types leave the raw value to
     * BeanUtils.setProperty.
     */
    protected static void setValue(Object object, String fieldName, Object val, PropertyDescriptor t_pd) throws Exception {
        Class<?> tClazz = t_pd.getPropertyType();
        if (Date.class.isAssignableFrom(tClazz)) {
            BeanUtils.setProperty(object, fieldName, DateTools.toDate(val));
        } else if (Long.class.isAssignableFrom(tClazz) || Long.TYPE.isAssignableFrom(tClazz)) {
            BeanUtils.setProperty(object, fieldName, Lang.toLong(val));
        } else if (Integer.class.isAssignableFrom(tClazz) || Integer.TYPE.isAssignableFrom(tClazz)) {
            BeanUtils.setProperty(object, fieldName, Lang.toInt(val));
        } else if (Boolean.class.isAssignableFrom(tClazz) || Boolean.TYPE.isAssignableFrom(tClazz)) {
            BeanUtils.setProperty(object, fieldName, Lang.toBoolean(val));
        } else if (BigDecimal.class.isAssignableFrom(tClazz)) {
            BeanUtils.setProperty(object, fieldName, Lang.toBigDecimal(val));
        } else if (Float.class.isAssignableFrom(tClazz) || Float.TYPE.isAssignableFrom(tClazz)) {
            BeanUtils.setProperty(object, fieldName, Lang.toFloat(val));
        } else if (Double.class.isAssignableFrom(tClazz) || Double.TYPE.isAssignableFrom(tClazz)) {
            BeanUtils.setProperty(object, fieldName, Lang.toDouble(val));
        } else {
            BeanUtils.setProperty(object, fieldName, val);
        }
    }

    public static Class<?> getParamType(Class<?> t) {
        // Returns the first type argument of the nearest generic superclass: for A extends
        // Base<String>, it returns String; a class extending Object directly gives null at once.
        while (!t.getSuperclass().equals(Object.class)) {
            Type type = t.getGenericSuperclass();  
            if(type instanceof ParameterizedType){  
                ParameterizedType parameterizedType = (ParameterizedType)type;  
                return (Class<?>)parameterizedType.getActualTypeArguments()[0];  
            }  
            t = t.getSuperclass();  
        }
        return null;
    }

    /**
     * 由xml获取相应的对象
     * 
     * @param <T>
     * @param xml
     * @param t
     */
    public static <T> List<T> xmlToObject(String xml, Class<T> t) {
        // Input that StringTools.isEmpty reports empty returns a new empty list without parsing.
        if (StringTools.isEmpty(xml)) {
            return CollectionTools.newList();
        }
        List<T> list = CollectionTools.newList();

        SAXReader saxReader = new SAXReader();
        try {
            // 禁止加载外部实体
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            // The text is read as characters, so the declared encoding does not apply.
            Document document = saxReader.read(new StringReader(xml));
            Element root = document.getRootElement();
            // Each direct child of the root becomes one object, deeper elements become its
            // properties, and the root's own name and text are not used.
            List<Element> elements = root.elements();
            for (Element element : elements) {
                list.add(elementToObject(element, t));
            }
        } catch (DocumentException e) {
            throw new RuntimeException(e);
        } catch (SAXException e) {
            // setFeature throws SAXException when the parser lacks a feature; it is rethrown
            // unchecked like parse errors.
            throw new RuntimeException(e);
        }
        return list;
    }

    /**
     * 根据Element获取相应的对象
     * 
     * @param <T>
     * @param element
     * @param t
     */
    public static <T> T elementToObject(Element element, Class<T> t) {
        // Flattens the element's children to dotted keys, then lets mapToObject build and fill the
        // object.
        Map<String, Object> map = elementToMap(element);
        return mapToObject(map, t);
    }

    protected static Map<String, Object> elementToMap(Element xmlElement) {
        // An element user_info holding nick_name with text bo yields key userInfo.nickName, value
        // bo; repeated sibling names keep the last value, and an empty element gives an empty
        // string, not null, so it still reaches the setter.
        Iterator<Element> iterator = xmlElement.elementIterator();
        Map<String, Object> valueMap = CollectionTools.newMap();
        while (iterator.hasNext()) {
            Element element = iterator.next();
            List<Element> children = element.elements();
            if (children.isEmpty()) {
                valueMap.put(getFieldName(element.getName()), element.getTextTrim());
            } else {
                elementToMap(children, valueMap, getFieldName(element.getName()));
            }
        }
        return valueMap;
    }

    protected static void elementToMap(List<Element> children, Map<String, Object> valueMap, String preLabel) {
        for (Element xmlElement : children) {
            // Each nesting level adds one dotted segment, so recursion depth follows the XML
            // depth.
            String label = preLabel + "." + getFieldName(xmlElement.getName());
            List<Element> elementChildren = xmlElement.elements();
            if (elementChildren.isEmpty()) {
                valueMap.put(getFieldName(label), xmlElement.getTextTrim());
            } else {
                elementToMap(elementChildren, valueMap, label);
            }
        }
    }

    /**
     * 将元素名转换为属性名
     * 
     * @param elementName
     */
    protected static String getFieldName(String elementName) {
        // Only an underscore after position 0 triggers splitting, so _id is not split; otherwise
        // the first part gets a lower first letter and later parts an upper one, so user_name
        // becomes userName.
        if (StringTools.isEmpty(elementName)) {
            return elementName;
        }
        if (elementName.indexOf("_") > 0) {
            String[] strs = StringTools.split(elementName, "_");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < strs.length; i++) {
                if (i == 0) {
                    sb.append(StringTools.firstLower(strs[i]));
                } else {
                    sb.append(StringTools.firstUpper(strs[i]));
                }
            }
            return sb.toString();
        } else {
            return StringTools.firstLower(elementName);
        }
    }

    public static <T> T newInstance(Class<T> object) {
        try {
            // Requires an accessible no-argument constructor on the class.
            return object.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
