/*
 * Static helpers that create lists and maps, test emptiness, page lists in memory, and use
 * reflection to group, index or project beans by a named property. The reflective methods share
 * one pattern. For each element they ask BeanTools.readMethod for the property's accessor on the
 * element's runtime class, reject a missing accessor with IllegalArgumentException, and invoke it.
 * generatorTree links a flat list of TreeDomain nodes into a tree in a single pass.
 */
package com.b5m.base.common.utils;

import com.b5m.base.common.dto.TreeDomain;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionTools {

	public static <T> List<T> newList() {
		return new ArrayList<T>();
	}
	
	/**
	 * obj may be null, but equals is called on each element, so the list's elements must be
	 * non-null.
	 */
	public static <T> boolean contains(List<T> list, T obj) {
		for (T o : list) {
			if (o.equals(obj)) {
				return true;
			}
		}
		return false;
	}
	
	public static <T> T[] toArray(List<T> list) {
		return (T[]) list.toArray();
	}
	
	public static <T> List<T> newListWithSize(int size) {
		return new ArrayList<T>(size);
	}

	public static <K, V> Map<K, V> newMap() {
		return new HashMap<K, V>();
	}
	
	public static <K, V> Map<K, V> newMapWithSize(int size) {
		return new HashMap<K, V>(size);
	}

	public static <K, V> Map<K, V> newMap(K key, V value) {
		Map<K, V> map = newMap();
		map.put(key, value);
		return map;
	}

	public static <T> List<T> newList(T... objs) {
		List<T> list = newList();
		for (T obj : objs) {
			list.add(obj);
		}
		return list;
	}
	
	/**
	 * Returns null for a null or empty list, and also when the first element itself is null.
	 */
	public static <T> T first(List<T> list) {
		if (isEmpty(list)) return null;
		return list.get(0);
	}

	public static <T> List<T> add(List<T> tList, T... ts) {
		for (T t : ts) {
			tList.add(t);
		}
		return tList;
	}

	/**
	 * Groups elements by property value and keeps list order inside each group. A null property
	 * value becomes a null key, and reflection exceptions reach the caller unwrapped.
	 */
	public static <T> Map<Object, List<T>> convertMapRtn4List(List<T> list, String key)
			throws Exception {
		Map<Object, List<T>> map = newMap();
		for (T t : list) {
			Method method = BeanTools.readMethod(t.getClass(), key);
			if (method == null) {
				throw new IllegalArgumentException("illegal parameter key[" + key + "]");
			}
			Object k = method.invoke(t);
			List<T> tList = map.get(k);
			if (tList == null) {
				tList = newList();
			}
			tList.add(t);
			// For an existing group this put changes nothing; it matters only for a newly created
			// list.
			map.put(k, tList);
		}
		return map;
	}

	/**
	 * The string form of the property is the key, so for duplicate keys the later element wins.
	 * Elements whose property is null are left out.
	 */
	public static <T> Map<String, T> convertMap(List<T> list, String key) {
		Map<String, T> map = newMap();
		try {
			for (T t : list) {
				Method method = BeanTools.readMethod(t.getClass(), key);
				if (method == null) {
					throw new IllegalArgumentException("illegal parameter key[" + key + "]");
				}
				Object k = method.invoke(t);
				if (k != null)
					map.put(k.toString(), t);
			}
			return map;
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A null key stays null. Keys with equal toString output collide, and one group replaces the
	 * other in HashMap iteration order.
	 */
	public static <T> Map<String, List<T>> convertMapKeyIsStr(List<T> list, String key) {
		Map<Object, List<T>> map = null;
		try {
			map = convertMapRtn4List(list, key);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		Map<String, List<T>> mapStr = newMap();
		for (Object ok : map.keySet()) {
			mapStr.put(ok == null ? null : ok.toString(), map.get(ok));
		}
		return mapStr;
	}

	/**
	 * Yields one value per element in list order, nulls included. Every failure arrives wrapped in
	 * RuntimeException, even a missing accessor.
	 */
	public static <T> List<Object> getPropList(List<T> list, String prop) {
		List<Object> os = new ArrayList<Object>();
		try {
			for (T t : list) {
				Method method = BeanTools.readMethod(t.getClass(), prop);
				if (method == null) {
					throw new IllegalArgumentException("illegal parameter key[" + prop + "]");
				}
				Object o = method.invoke(t);
				os.add(o);
			}
			return os;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static <T> List<String> getPropListWithStr(List<T> list, String prop) {
		List<Object> os = getPropList(list, prop);
		List<String> strs = newList();
		for (Object o : os) {
			strs.add(o == null ? "" : o.toString());
		}
		return strs;
	}

	/**
	 * page is 1-based and size must be positive, since zero makes the division throw. Example: 25
	 * items, size 10, page 3 gives fromIndex 20 and toIndex clamped from 30 to 25. Page 4 starts
	 * past the end and gets an empty list. A non-empty result is a subList view that writes
	 * through to the source.
	 */
	public static <T> List<T> subPage(List<T> list, int size, int page) {

		int totalSize = list.size();
		int totalPage = totalSize / size;
		if (totalSize % size != 0) {
			totalPage++;
		}

		int toIndex = size * page;
		if (totalSize < toIndex) {
			toIndex = totalSize;
		}

		int fromIndex = size * (page - 1);
		if (totalSize < fromIndex) {
			list = new ArrayList<T>(size);
		} else {
			list = list.subList(size * (page - 1), toIndex);
		}

		return list;
	}
	
	/**
	 * size is an exclusive end index clamped to the list length, not a count: 10 items, fIndex 3,
	 * size 5 copies items 3 and 4 into a new list.
	 */
	public static <T> List<T> subList(List<T> list, int fIndex, int size) {

		int totalSize = list.size();
		
		List<T> result = new ArrayList<T>();

		if (totalSize < fIndex) {
			return result;
		}
		
		if (totalSize < size) {
			size = totalSize;
		}
		if (size < fIndex) {
			return result;
		}
		
		for (int i = fIndex; i < size; i ++) {
			result.add(list.get(i));
		}

		return result;
	}
	
	/**
	 * Ceiling division: 25 items at size 10 gives 2, plus 1 for the remainder, so 3.
	 */
	public static int getTotalPage(List<?> list, int size) {
		int totalSize = list.size();
		int totalPage = totalSize / size;
		if (totalSize % size != 0) {
			totalPage++;
		}
		return totalPage;
	}

	public static void setNull(List<?> list, int size) {
		list.isEmpty();
		for (int i = 0; i < size; i++) {
			list.add(null);
		}
	}

	public static boolean isEmpty(List<?> list) {
		if (list == null || list.isEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * BeanTools.isList and isMap decide the type, and any object that is neither null nor an empty
	 * List or Map counts as non-empty.
	 */
	public static boolean isEmpty(Object o){
		if(o == null){
			return true;
		}
		if(BeanTools.isList(o) && ((List<?>)o).isEmpty()){
			return true;
		}
		if(BeanTools.isMap(o) && ((Map<?,?>)o).isEmpty()){
			return true;
		}
		return false;
	}

	public static <V, K> boolean isEmpty(Map<V, K> map) {
		if (map == null || map.isEmpty()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Each id maps to one shared child list. A node joins the list of its parent id and takes the
	 * list of its own id, so children attach whether they come before or after their parent.
	 * Returns the last node with id 0, or null if none.
	 */
	public static <T extends TreeDomain> T generatorTree(List<T> treeDomains){
		Map<Long, List<TreeDomain>> map = newMap();
		T root = null;
		for(T treeDomain : treeDomains){
			List<TreeDomain> list = map.get(treeDomain.getParentId());
			if(list == null){
				list = newList();
				map.put(treeDomain.getParentId(), list);
			}
			list.add(treeDomain);
			
			List<TreeDomain> children = map.get(treeDomain.getId());
			if(children == null){
				children = newList();
				map.put(treeDomain.getId(), children);
			}
			treeDomain.setList(children);
			if(treeDomain.getId() == 0){
				root = treeDomain;
			}
		}
		return root;
	}

}
