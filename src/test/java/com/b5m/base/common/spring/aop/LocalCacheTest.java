/*
 * Checks that LocalCache entries expire by their millisecond timeout. An entry with a zero timeout
 * is still reported by containsKey until a get finds it expired and evicts it.
 */
package com.b5m.base.common.spring.aop;

import static org.junit.Assert.*;

import org.junit.Test;

public class LocalCacheTest {

    @Test
    public void entriesExpireAtTheirTimeout() {
        LocalCache cache = new LocalCache();
        cache.put("live", "v", 60000);
        cache.put("dead", "v", 0);
        assertEquals("v", cache.get("live", String.class));
        assertTrue(cache.containsKey("dead"));
        assertNull(cache.get("dead"));
        assertFalse(cache.containsKey("dead"));
        cache.remove("live");
        assertNull(cache.get("live"));
    }
}
