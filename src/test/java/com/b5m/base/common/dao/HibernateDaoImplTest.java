/*
 * Exercises HibernateDao against the Item table from the dao-context.xml Spring context. Each test
 * clears the table and saves rows through the save helper. The tests then check CRUD, Cnd-based
 * queries, paging through queryScroll, alias-based filling of beans and maps, and the results of
 * update statements. Every DAO call is wrapped in tx, so it runs in its own TransactionTemplate
 * transaction and later reads see earlier writes committed.
 */
package com.b5m.base.common.dao;

import static org.junit.Assert.*;

import com.b5m.base.common.dao.domain.Cnd;
import com.b5m.base.common.dao.domain.page.PageView;
import com.b5m.base.common.dao.hibernate.HibernateDao;
import com.b5m.base.common.exception.B5mException;
import com.b5m.base.common.utils.CollectionTools;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.support.TransactionTemplate;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/dao-context.xml")
public class HibernateDaoImplTest {

    @Autowired
    private HibernateDao dao;
    @Autowired
    private TransactionTemplate transactionTemplate;

    /**
     * Runs one unit of work in a transaction and returns its result, letting each assertion wrap a
     * single DAO call.
     */
    private <T> T tx(Supplier<T> work) {
        return transactionTemplate.execute(s -> work.get());
    }

    @Before
    public void clean() {
        // A plain SQL delete before every test makes the count and ordering assertions start from
        // an empty table.
        tx(() -> dao.execSql("DELETE FROM item", null));
    }

    /**
     * Takes alternating names and amounts; save("a", 1, "b", 2) saves two items, each in its own
     * transaction, and returns what dao.save returned, in order. Integer division drops an
     * unpaired trailing name.
     */
    private Item[] save(Object... nameAndAmount) {
        Item[] items = new Item[nameAndAmount.length / 2];
        for (int i = 0; i < items.length; i++) {
            Item item = new Item((String) nameAndAmount[2 * i], (Integer) nameAndAmount[2 * i + 1]);
            items[i] = tx(() -> dao.save(item));
        }
        return items;
    }

    @Test
    public void storesLoadsAndRemoves() {
        Item a = save("a", 1)[0];
        // The generated id is expected to be assigned by the save.
        assertNotNull(a.getId());
        assertEquals("a", tx(() -> dao.find(Item.class, a.getId())).getName());

        a.setName("a2");
        tx(() -> dao.update(a));
        assertEquals("a2", tx(() -> dao.find(Item.class, a.getId())).getName());

        // saveOrUpdate is expected to insert a new item, and then to update the same item once its
        // amount changes.
        Item b = tx(() -> dao.saveOrUpdate(new Item("b", 2)));
        b.setAmount(5);
        tx(() -> dao.saveOrUpdate(b));
        assertEquals(5, tx(() -> dao.find(Item.class, b.getId())).getAmount());

        // Removes one entity by instance and one by id in a single transaction, then expects the
        // first to be gone and the table to be empty.
        tx(() -> { dao.delete(a); dao.delById(Item.class, b.getId()); return null; });
        assertNull(tx(() -> dao.find(Item.class, a.getId())));
        assertEquals(0, (int) tx(() -> dao.queryCount(Item.class, Cnd._new())));
    }

    @Test
    public void queriesByConditionsWithOrder() {
        Item[] items = save("a", 1, "b", 2, "c", 3, "d", 2);
        String nullFilter = null;
        // Cnd drops the null name filter, leaving amount > 1. The later desc("amount") becomes the
        // first sort key, so c with amount 3 precedes b and d with amount 2, which are then
        // ordered by name.
        List<Item> found = tx(() -> dao.query(Item.class,
                Cnd.where("amount", ">", 1).and("name", "=", nullFilter).asc("name").desc("amount")));
        assertEquals("[c, b, d]", names(found));
        assertEquals(4, tx(() -> dao.queryAll(Item.class)).size());
        assertEquals(2, (int) tx(() -> dao.queryCount(Item.class, Cnd.where("amount", "=", 2))));
        // queryByIds is expected to return exactly the requested rows, here a and c.
        assertEquals("[a, c]", names(tx(() -> dao.queryByIds(Item.class, items[0].getId(), items[2].getId()))));
        // The in condition with an empty int array is dropped, so only the name list filters.
        assertEquals("[b, c]", names(tx(() -> dao.query(Item.class,
                Cnd.where("name", "in", Arrays.asList("b", "c")).and("amount", "in", new int[0]).asc("id")))));

        assertEquals("c", tx(() -> dao.queryUnique(Item.class, Cnd.where("name", "=", "c"))).getName());
        // No match yields null rather than an exception.
        assertNull(tx(() -> dao.queryUnique(Item.class, Cnd.where("name", "=", "x"))));
        try {
            // Two rows have amount 2, so queryUnique must throw B5mException.
            tx(() -> dao.queryUnique(Item.class, Cnd.where("amount", "=", 2)));
            fail();
        } catch (B5mException e) {
        }
    }

    @Test
    public void pagesThroughEntities() {
        // Saves 25 items, n1 to n25, with amounts 1 to 25.
        for (int i = 1; i <= 25; i++) {
            save("n" + i, i);
        }
        // Page 2 of size 10, ordered by amount, starts at the 11th item, n11.
        PageView<Item> page = tx(() -> dao.queryScroll(Item.class, Cnd._new().asc("amount"), 2, 10));
        assertEquals(2, page.getCurrentPage());
        assertEquals(3, page.getTotalPage());
        assertEquals(10, page.getRecords().size());
        assertEquals("n11", page.getRecords().get(0).getName());

        // Page 9 of 3 is clamped to page 3, which holds the 5 leftover rows n21 to n25; the window
        // covers pages 1 to 3.
        page = tx(() -> dao.queryScroll(Item.class, Cnd._new().asc("amount"), 9, 10));
        assertEquals(3, page.getCurrentPage());
        assertEquals("n21", page.getRecords().get(0).getName());
        assertEquals(5, page.getRecords().size());
        assertEquals(1, page.getPageIndex().getStartIndex());
        assertEquals(3, page.getPageIndex().getEndIndex());

        // pageSize 0 pages by 10, as getFetchSize fetches
        page = tx(() -> dao.queryScroll(Item.class, Cnd._new().asc("amount"), 2, 0));
        // Still page 2, so the first record is again n11.
        assertEquals("n11", page.getRecords().get(0).getName());

        // Size 2 gives 13 pages. Page 7 places the window at 3 to 12, and page 13 shifts it to 4
        // to 13 so that ten pages stay visible.
        page = tx(() -> dao.queryScroll(Item.class, Cnd._new(), 7, 2));
        assertEquals(13, page.getTotalPage());
        assertEquals(3, page.getPageIndex().getStartIndex());
        assertEquals(12, page.getPageIndex().getEndIndex());
        page = tx(() -> dao.queryScroll(Item.class, Cnd._new(), 13, 2));
        assertEquals(4, page.getPageIndex().getStartIndex());
        assertEquals(13, page.getPageIndex().getEndIndex());
    }

    @Test
    public void fillsBeansAndMapsFromHqlAndSql() {
        save("a", 1, "b", 2, "c", 2);
        Object[] two = { 2 };
        // The select-list names map columns onto Item properties, so rows b and c come back as
        // beans with their amount filled.
        List<Item> beans = tx(() -> dao.queryBySql("select id, name as name, amount from item where amount = ? order by id", two, Item.class));
        assertEquals("[b, c]", names(beans));
        assertEquals(2, beans.get(0).getAmount());
        // HQL aliases are taken after the last dot, o.id and o.name, so only id and name are
        // filled.
        assertEquals("[b, c]", names(tx(() -> dao.queryByHql("select o.id, o.name from Item o where o.amount = ? order by o.id", two, Item.class))));

        // count(*) comes back as a BigInteger and is converted for the int property
        Item summary = tx(() -> dao.queryBySqlUnique("select max(name) as name, count(*) amount from item", null, Item.class));
        assertEquals("c", summary.getName());
        assertEquals(3, summary.getAmount());
        // The sum of amounts 1 + 2 + 2 is 5.
        assertEquals(5, tx(() -> dao.queryByHqlUnique("select max(o.name) as name, sum(o.amount) as amount from Item o", null, Item.class)).getAmount());

        // Without a bean class, rows come back as maps keyed by alias; the second group, amount 2,
        // has a count of 2.
        List<Map<String, Object>> maps = tx(() -> dao.queryByHql("select o.amount, count(*) as cnt from Item o group by o.amount order by o.amount", null));
        // The count is read through Number, so the check holds whatever numeric type comes back.
        assertEquals(2L, ((Number) maps.get(1).get("cnt")).longValue());
        // Ordered by name descending, c comes first among the amount-2 rows.
        maps = tx(() -> dao.queryBySql("select name, amount from item where amount = ? order by name desc", two));
        assertEquals("c", maps.get(0).get("name"));
        assertEquals("a", tx(() -> dao.queryBySqlUnique("select name, amount from item where amount = 1", null)).get("name"));
        // total is sum(o.amount), which is 5 for amounts 1, 2 and 2.
        assertEquals(5L, ((Number) tx(() -> dao.queryByHqlUnique("select count(o.id) as n, sum(o.amount) as total from Item o", null)).get("total")).longValue());
    }

    @Test
    public void runsUpdates() {
        save("a", 1);
        // exec is expected to return true when the update touches rows and false when none match.
        assertTrue(tx(() -> dao.exec("update Item set amount = ? where name = ?", new Object[] { 9, "a" })));
        assertFalse(tx(() -> dao.exec("update Item set amount = ? where name = ?", new Object[] { 9, "x" })));
        assertTrue(tx(() -> dao.execSql("delete from item where amount = ?", new Object[] { 9 })));
        // The second delete finds nothing left, so execSql is expected to return false.
        assertFalse(tx(() -> dao.execSql("delete from item where amount = ?", new Object[] { 9 })));
    }

    private static String names(List<Item> items) {
        // Renders item names as a list string such as [b, c] for compact assertions.
        return CollectionTools.getPropListWithStr(items, "name").toString();
    }
}
