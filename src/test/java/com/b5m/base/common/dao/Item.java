/*
 * JPA entity used by the DAO and utility tests: a generated Integer id, a name, an int amount and
 * a creation date, with bean accessors that the reflection helpers and alias-based filling rely
 * on.
 */
package com.b5m.base.common.dao;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * 测试实体(调用方的实体)
 */
@Entity
public class Item {

    @Id
    @GeneratedValue
    private Integer id;
    private String name;
    private int amount;
    private Date created;

    public Item() {
    }

    public Item(String name, int amount) {
        this.name = name;
        this.amount = amount;
        // Only this constructor stamps created; the no-arg constructor leaves it null.
        this.created = new Date();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    @Override
    public String toString() {
        // Prints id:name:amount, for example 3:c:2, which is how DaoExample's printed lists
        // appear.
        return id + ":" + name + ":" + amount;
    }
}
