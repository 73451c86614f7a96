/*
 * Runnable demo that loads dao-context.xml and, inside one transaction, saves twelve Items. It
 * prints the items with amount 2 ordered by descending id, then prints page 2 of size 5 ordered by
 * id, and finally closes the context.
 */
package com.b5m.base.common.example;

import com.b5m.base.common.dao.Item;
import com.b5m.base.common.dao.domain.Cnd;
import com.b5m.base.common.dao.domain.page.PageView;
import com.b5m.base.common.dao.hibernate.HibernateDao;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * README的示例:保存几行数据,按条件查询,再取一页
 */
public class DaoExample {

    public static void main(String[] args) {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("dao-context.xml");
        final HibernateDao dao = context.getBean(HibernateDao.class);
        TransactionTemplate tx = context.getBean(TransactionTemplate.class);
        tx.execute(status -> {
            for (int i = 1; i <= 12; i++) {
                // i % 3 cycles the amounts 1, 2, 0, so item2, item5, item8 and item11 have amount
                // 2.
                dao.save(new Item("item" + i, i % 3));
            }
            System.out.println("amount = 2: " + dao.query(Item.class, Cnd.where("amount", "=", 2).desc("id")));
            // With only these twelve rows in the table, page 2 of size 5 holds item6 to item10,
            // out of 3 pages.
            PageView<Item> page = dao.queryScroll(Item.class, Cnd._new().asc("id"), 2, 5);
            System.out.println("page " + page.getCurrentPage() + " of " + page.getTotalPage() + ": " + page.getRecords());
            return null;
        });
        context.close();
    }
}
