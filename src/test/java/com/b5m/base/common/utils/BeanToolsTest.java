package com.b5m.base.common.utils;

import static org.junit.Assert.*;

import com.b5m.base.common.dao.Item;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class BeanToolsTest {

    public static class Order {
        private String orderNo;
        private Item item;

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
    }

    public static class SpecialOrder extends Order {
        private int priority;
    }

    @Test
    public void mapToObjectFillsNestedPropertiesWithConversion() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderNo", "A1");
        map.put("item.amount", " 5 ");
        map.put("item.created", "2024-01-02 03:04:05");
        map.put("unknown", "ignored");
        Order order = BeanTools.mapToObject(map, Order.class);
        assertEquals("A1", order.getOrderNo());
        assertEquals(5, order.getItem().getAmount());
        assertEquals("2024-01-02 03:04:05", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(order.getItem().getCreated()));
    }

    @Test
    public void xmlToObjectReadsEachChildOfTheRoot() {
        String xml = "<orders><order><order_no>A1</order_no><item><name> x </name><amount>3</amount></item></order>"
                + "<order><order_no>B2</order_no></order></orders>";
        List<Order> orders = BeanTools.xmlToObject(xml, Order.class);
        assertEquals(2, orders.size());
        assertEquals("A1", orders.get(0).getOrderNo());
        assertEquals("x", orders.get(0).getItem().getName());
        assertEquals(3, orders.get(0).getItem().getAmount());
        assertNull(orders.get(1).getItem());
        assertTrue(BeanTools.xmlToObject("", Order.class).isEmpty());
    }

    @Test
    public void reflectionHelpers() {
        Item item = BeanTools.newInstance(Item.class);
        BeanTools.setValue(item, "amount", 7L);
        BeanTools.setValue(item, "name", "n");
        assertEquals(7, BeanTools.getValue(item, "amount"));
        assertEquals("getName", BeanTools.readMethod(Item.class, "name").getName());
        assertEquals("setName", BeanTools.writeMethod(Item.class, "name").getName());

        assertTrue(BeanTools.isSuperClass(SpecialOrder.class, Order.class));
        assertFalse(BeanTools.isSuperClass(Order.class, SpecialOrder.class));
        assertTrue(BeanTools.isClass(new ArrayList<Object>(), List.class));
        assertTrue(BeanTools.isList(new ArrayList<Object>()));
        assertFalse(BeanTools.isList(new HashMap<Object, Object>()));
        assertTrue(BeanTools.isMap(new HashMap<Object, Object>()));
        assertEquals(3, BeanTools.getDeclearField(SpecialOrder.class, Order.class).size());
        assertEquals(String.class, BeanTools.getParamType(StringList.class));
    }

    public static class StringList extends ArrayList<String> {
        private static final long serialVersionUID = 1L;
    }
}
