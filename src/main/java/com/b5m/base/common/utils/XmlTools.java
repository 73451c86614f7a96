/*
 * Declares an empty public class with no fields or methods.
 */
package com.b5m.base.common.utils;

public class XmlTools {

}
