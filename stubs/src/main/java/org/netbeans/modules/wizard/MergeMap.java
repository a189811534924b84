/*
 * Stand-in for MergeMap of the NetBeans-style wizard library, which no registry serves. Written
 * from this program's calls only.
 *
 * A map made of a stack of layers, one per wizard step. Reads look from the top layer down, writes
 * go to the top layer. A popped layer is kept aside under its ID and comes back when that ID is
 * pushed again, so stepping back and forth keeps what each step entered.
 */
package org.netbeans.modules.wizard;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public class MergeMap extends AbstractMap<Object, Object> {

	private final List<String> m_ids = new ArrayList<String>();

	private final List<Map<Object, Object>> m_layers = new ArrayList<Map<Object, Object>>();

	private final Map<String, Map<Object, Object>> m_calved = new HashMap<String, Map<Object, Object>>();

	/**
	 * The base layer carries the given ID and is never popped.
	 */
	public MergeMap(String baseID) {
		push(baseID);
	}

	public String currID() {
		return m_ids.get(m_ids.size() - 1);
	}

	public void push(String id) {
		Map<Object, Object> layer = m_calved.remove(id);
		m_ids.add(id);
		m_layers.add(layer == null ? new HashMap<Object, Object>() : layer);
	}

	/**
	 * Removes the top layer, keeps its data aside for a later push of the same ID and returns
	 * that ID.
	 */
	public String popAndCalve() {
		int top = m_ids.size() - 1;
		if (top == 0) {
			throw new NoSuchElementException("The base layer " + currID() + " cannot be popped");
		}
		String id = m_ids.remove(top);
		m_calved.put(id, m_layers.remove(top));
		return id;
	}

	@Override
	public Object get(Object key) {
		for (int i = m_layers.size() - 1; i >= 0; i--) {
			Map<Object, Object> layer = m_layers.get(i);
			if (layer.containsKey(key)) {
				return layer.get(key);
			}
		}
		return null;
	}

	@Override
	public boolean containsKey(Object key) {
		for (Map<Object, Object> layer : m_layers) {
			if (layer.containsKey(key)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Object put(Object key, Object value) {
		Object old = get(key);
		m_layers.get(m_layers.size() - 1).put(key, value);
		return old;
	}

	/**
	 * A read-only copy of what the layers show together.
	 */
	@Override
	public Set<Map.Entry<Object, Object>> entrySet() {
		Map<Object, Object> merged = new LinkedHashMap<Object, Object>();
		for (Map<Object, Object> layer : m_layers) {
			merged.putAll(layer);
		}
		return Collections.unmodifiableMap(merged).entrySet();
	}
}
