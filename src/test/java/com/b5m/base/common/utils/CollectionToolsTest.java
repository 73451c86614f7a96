/*
 * Tests how CollectionTools groups Item lists by property, pages and slices lists, and builds
 * trees from TreeDomain nodes linked by parent id.
 */
package com.b5m.base.common.utils;

import static org.junit.Assert.*;

import com.b5m.base.common.dao.Item;
import com.b5m.base.common.dto.TreeDomain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class CollectionToolsTest {

    /**
     * Two items share amount 1, which the grouping checks rely on.
     */
    private final List<Item> items = Arrays.asList(new Item("a", 1), new Item("b", 2), new Item("c", 1));

    @Test
    public void convertsListsToMapsAndPropertyLists() throws Exception {
        Map<String, Item> byName = CollectionTools.convertMap(items, "name");
        assertSame(items.get(1), byName.get("b"));
        Map<Object, List<Item>> byAmount = CollectionTools.convertMapRtn4List(items, "amount");
        // Grouping keeps list order, so a comes before c under amount 1.
        assertEquals(Arrays.asList(items.get(0), items.get(2)), byAmount.get(1));
        // With string keys, amount 2 is looked up as "2".
        assertEquals(Arrays.asList(items.get(1)), CollectionTools.convertMapKeyIsStr(items, "amount").get("2"));
        // Unsaved items have null ids, so all three are expected under the null key.
        assertEquals(items, CollectionTools.convertMapKeyIsStr(items, "id").get(null));
        assertEquals(Arrays.<Object>asList(1, 2, 1), CollectionTools.getPropList(items, "amount"));
        // Null ids are expected to come back as empty strings.
        assertEquals(Arrays.asList("", "", ""), CollectionTools.getPropListWithStr(items, "id"));
    }

    @Test
    public void pagesAndSlicesLists() {
        List<Integer> list = Arrays.asList(1, 2, 3, 4, 5);
        // With pages of two over five elements, page 3 is [5] and page 4 is empty.
        assertEquals(Arrays.asList(5), CollectionTools.subPage(list, 2, 3));
        assertTrue(CollectionTools.subPage(list, 2, 4).isEmpty());
        // Start index inclusive and end index exclusive: 2 to 4 gives [3, 4].
        assertEquals(Arrays.asList(3, 4), CollectionTools.subList(list, 2, 4));
        assertEquals(3, CollectionTools.getTotalPage(list, 2));
        // The Object overload treats an empty list as empty and a filled one as not.
        assertTrue(CollectionTools.isEmpty((Object) new ArrayList<Object>()));
        assertFalse(CollectionTools.isEmpty((Object) new ArrayList<Integer>(list)));
    }

    /**
     * Minimal tree node that exposes id and parentId for generatorTree.
     */
    public static class Node extends TreeDomain {
        private static final long serialVersionUID = 1L;
        private final Long id;
        private final Long parentId;

        Node(long id, long parentId) {
            this.id = id;
            this.parentId = parentId;
        }

        public Long getId() {
            return id;
        }

        public Long getParentId() {
            return parentId;
        }
    }

    @Test
    public void buildsTreeWhenChildComesBeforeParent() {
        // The root has parent -1 and the grandchild is listed first, so generatorTree must link
        // nodes regardless of input order.
        Node grandChild = new Node(2, 1), child = new Node(1, 0), root = new Node(0, -1);
        Node tree = CollectionTools.generatorTree(Arrays.asList(grandChild, root, child));
        assertSame(root, tree);
        assertEquals(Arrays.asList(child), tree.getList());
        assertEquals(Arrays.asList(grandChild), child.getList());
        assertTrue(grandChild.getList().isEmpty());
    }
}
