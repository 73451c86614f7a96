/*
 * Checks CacheAspect through an injected Counted bean from cache-context.xml. CountedService's
 * static call counter shows whether a call reached the method or was answered from cache. One test
 * caches locally, one replaces MemCachedUtils' client with an in-memory map, and one checks
 * ApplicationContextUtils bean lookup and event publishing.
 */
package com.b5m.base.common.spring.aop;

import static org.junit.Assert.*;

import com.b5m.base.common.spring.utils.ApplicationContextUtils;
import com.b5m.base.common.utils.cache.ICachedProxy;
import com.b5m.base.common.utils.cache.MemCachedUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("/cache-context.xml")
public class CacheAspectTest {

    /**
     * The test injects this interface rather than the class and calls the service only through it.
     */
    public interface Counted {
        String local(String arg);

        String remote(String arg);
    }

    public static class CountedService implements Counted {
        /**
         * The counter is static and shared by all tests, so each test compares against the value
         * it reads at its start rather than an absolute count.
         */
        static int calls;

        /**
         * Cached locally for 60 seconds under the class and method name plus the argument.
         */
        @Cache(localCache = true, timeout = 60)
        public String local(String arg) {
            calls++;
            return arg + calls;
        }

        /**
         * A fixed key plus the argument gives remote_x. No timeout is set here, and the stub in
         * cachesThroughTheCallersProxy expects the annotation's default to arrive as 7200L.
         */
        @Cache(key = "remote")
        public String remote(String arg) {
            calls++;
            return arg + calls;
        }
    }

    public static class Listener implements ApplicationListener<ApplicationEvent> {
        /**
         * Records every event the context delivers, so a test can look for one it published.
         */
        final List<ApplicationEvent> events = new ArrayList<ApplicationEvent>();

        public void onApplicationEvent(ApplicationEvent event) {
            events.add(event);
        }
    }

    @Autowired
    private Counted counted;

    @Test
    public void cachesLocally() {
        int before = CountedService.calls;
        String first = counted.local("a");
        // A second call with the same argument is answered from cache, so the counter rises only
        // once.
        assertEquals(first, counted.local("a"));
        assertEquals(before + 1, CountedService.calls);
        // A new argument makes a new key, so the method runs again.
        counted.local("b");
        assertEquals(before + 2, CountedService.calls);
    }

    @Test
    public void cachesThroughTheCallersProxy() {
        final Map<Object, Object> store = new HashMap<Object, Object>();
        // Replaces the cache client with a dynamic proxy over a HashMap: put checks the timeout
        // argument and stores the value, get reads the map, and every other method returns null.
        new MemCachedUtils().setProxy((ICachedProxy) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ICachedProxy.class }, (proxy, method, args) -> {
                    if (method.getName().equals("put")) {
                        assertEquals(7200L, args[2]);
                        store.put(args[0], args[1]);
                    }
                    return method.getName().equals("get") ? store.get(args[0]) : null;
                }));
        int before = CountedService.calls;
        String first = counted.remote("x");
        assertEquals(first, counted.remote("x"));
        assertEquals(before + 1, CountedService.calls);
        counted.remote("y");
        assertEquals(before + 2, CountedService.calls);
        // The value is stored under the explicit key joined to the argument.
        assertEquals(first, store.get("remote_x"));
    }

    @Test
    public void exposesBeansAndEventsOutsideSpring() {
        // The bean returned by the static helper must be the same instance that Spring injected.
        assertSame(counted, ApplicationContextUtils.getBean(Counted.class));
        ApplicationEvent event = new ApplicationEvent("src") {
            private static final long serialVersionUID = 1L;
        };
        ApplicationContextUtils.publishEvent(event);
        // The bean named listener must have received the exact event instance that was published.
        assertTrue(ApplicationContextUtils.getBean("listener", Listener.class).events.contains(event));
    }
}
