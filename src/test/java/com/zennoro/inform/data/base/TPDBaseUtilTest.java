/*
 * Tests TPDBaseUtil's list update and list comparison on TPDDomain objects told apart by the uid
 * given to domain().
 */
package com.zennoro.inform.data.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zennoro.inform.data.user.TPDDomain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TPDBaseUtilTest {

	private static TPDBaseObject domain(String uid, String name) {
		TPDDomain domain = new TPDDomain(uid, "array");
		domain.setName(name);
		return domain;
	}

	@Test
	public void updateMergesByIdentity() {
		// update keeps the cached instance for uid 1 and copies the new name into it, drops uid 2
		// because the new list lacks it, and appends the new object for uid 3 as it is.
		TPDBaseObject kept = domain("1", "old");
		List<TPDBaseObject> cached = new ArrayList<TPDBaseObject>(Arrays.asList(kept, domain("2", "gone")));
		TPDBaseObject added = domain("3", "new");

		TPDBaseUtil.update(cached, new ArrayList<TPDBaseObject>(Arrays.asList(domain("1", "renamed"), added)));

		assertEquals(2, cached.size());
		assertSame(kept, cached.get(0));
		assertEquals("renamed", kept.getName());
		assertSame(added, cached.get(1));
	}

	@Test
	public void listsEqualIgnoringOrderButNotContents() {
		List<TPDBaseObject> one = Arrays.asList(domain("1", "a"), domain("2", "b"));
		// The order differs but each uid pairs with an equal object, so the lists are equal.
		assertTrue(TPDBaseUtil.equals(one, Arrays.asList(domain("2", "b"), domain("1", "a"))));
		// same identities, changed contents
		assertFalse(TPDBaseUtil.equals(one, Arrays.asList(domain("1", "a"), domain("2", "c"))));
		// duplicates on one side
		assertFalse(TPDBaseUtil.equals(Arrays.asList(domain("1", "a"), domain("1", "a")), one));
		// A null second list compares unequal.
		assertFalse(TPDBaseUtil.equals(one, null));
	}
}
