/*
 * Tests how BeanTools converts maps and XML into beans, and its reflection helpers, using an Order
 * bean that nests an Item. Map keys use dotted paths to reach nested properties, and each child
 * element of the XML root becomes one bean. String values are expected to be trimmed and converted
 * to the property type.
 */
package com.b5m.base.common.utils;

import static org.junit.Assert.*;

import com.b5m.base.common.dao.Item;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BeanToolsTest {

    /**
     * Bean with a nested Item, a boolean with an is-getter and a generic list, covering the
     * property kinds BeanTools must handle.
     */
    public static class Order {
        private String orderNo;
        private Item item;
        private boolean paid;
        private List<String> tags;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public Item getItem() {
            return item;
        }

        public void setItem(Item item) {
            this.item = item;
        }

        public boolean isPaid() {
            return paid;
        }

        public void setPaid(boolean paid) {
            this.paid = paid;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }

    /**
     * Adds one field without accessors, so getDeclearField is expected to count it alongside
     * Order's four fields.
     */
    public static class SpecialOrder extends Order {
        private int priority;
    }

    @Test
    public void mapToObjectFillsNestedPropertiesWithConversion() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderNo", "A1");
        // The padded text must be trimmed and converted to int, and the date string parsed into
        // created.
        map.put("item.amount", " 5 ");
        map.put("item.created", "2024-01-02 03:04:05");
        // Keys with no matching property are skipped without error.
        map.put("unknown", "ignored");
        Order order = BeanTools.mapToObject(map, Order.class);
        assertEquals("A1", order.getOrderNo());
        assertEquals(5, order.getItem().getAmount());
        assertEquals("2024-01-02 03:04:05", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(order.getItem().getCreated()));
        // buyer is not a property of Order, so the path is ignored and item stays null.
        assertNull(BeanTools.mapToObject(Collections.<String, Object>singletonMap("buyer.item", "x"), Order.class).getItem());
    }

    @Test
    public void xmlToObjectReadsEachChildOfTheRoot() {
        // The underscore name order_no is expected to fill orderNo, and the second order has no
        // item element.
        String xml = "<orders><order><order_no>A1</order_no><item><name> x </name><amount>3</amount></item></order>"
                + "<order><order_no>B2</order_no></order></orders>";
        List<Order> orders = BeanTools.xmlToObject(xml, Order.class);
        assertEquals(2, orders.size());
        assertEquals("A1", orders.get(0).getOrderNo());
        // The name text " x " is expected to be trimmed.
        assertEquals("x", orders.get(0).getItem().getName());
        assertEquals(3, orders.get(0).getItem().getAmount());
        assertNull(orders.get(1).getItem());
        // Empty input gives an empty list rather than null or an error.
        assertTrue(BeanTools.xmlToObject("", Order.class).isEmpty());
        // The encoding named in the XML declaration must be honoured so that the accented
        // character survives.
        xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><orders><order><order_no>\u00e9</order_no></order></orders>";
        assertEquals("\u00e9", BeanTools.xmlToObject(xml, Order.class).get(0).getOrderNo());
    }

    @Test
    public void reflectionHelpers() {
        Item item = BeanTools.newInstance(Item.class);
        // A Long value is narrowed to the int property, and getValue then returns a boxed 7.
        BeanTools.setValue(item, "amount", 7L);
        BeanTools.setValue(item, "name", "n");
        assertEquals(7, BeanTools.getValue(item, "amount"));
        assertEquals("getName", BeanTools.readMethod(Item.class, "name").getName());
        assertEquals("setName", BeanTools.writeMethod(Item.class, "name").getName());
        Order order = new Order();
        // The string "true" is converted for the primitive boolean setter, and a list value is set
        // with equal contents.
        BeanTools.setValue(order, "paid", "true");
        assertTrue(order.isPaid());
        BeanTools.setValue(order, "tags", Arrays.asList("a"));
        assertEquals(Arrays.asList("a"), order.getTags());

        // The subclass comes first and the candidate superclass second.
        assertTrue(BeanTools.isSuperClass(SpecialOrder.class, Order.class));
        assertFalse(BeanTools.isSuperClass(Order.class, SpecialOrder.class));
        assertTrue(BeanTools.isClass(new ArrayList<Object>(), List.class));
        assertTrue(BeanTools.isList(Arrays.asList("a")));
        assertFalse(BeanTools.isList(new HashMap<Object, Object>()));
        assertTrue(BeanTools.isMap(new HashMap<Object, Object>()));
        // Expected 5 fields: priority from SpecialOrder plus Order's four.
        assertEquals(5, BeanTools.getDeclearField(SpecialOrder.class, Order.class).size());
        // The type argument is read from StringList's generic superclass, ArrayList<String>.
        assertEquals(String.class, BeanTools.getParamType(StringList.class));
    }

    /**
     * A concrete subclass keeps its type argument at runtime, which a plain ArrayList instance
     * would not.
     */
    public static class StringList extends ArrayList<String> {
        private static final long serialVersionUID = 1L;
    }
}
