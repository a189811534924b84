package com.zennoro.inform.ui.swingx.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A history list of visited pages. Tracks the back & forward
 * history when using 'go -> back' 'go -> forward menu.
 *
 */
public class TPDHistory {
  static Logger m_logger = Logger.getLogger(TPDHistory.class.getName());

  private static final int NONE = -1;

  /** List of TPDHistoryEntry */
  private List<TPDHistoryEntry> m_list = new ArrayList<TPDHistoryEntry>();

  /**
   * NONE means there is no current entry, as when the history is empty or disposed.
   */
  private int m_index = NONE;

  /**
   * Maximum number of entries allowed in the history. Older entries are removed
   * if it exceeds this limit.
   */
  public static int MAX_ENTRIES = 20;

  /**
   * @return returns the size of the history.
   */
  public int getSize() {
    return m_list.size();
  }

  /**
   * @return returns the index'th entry in this history. null if index is
   *         invalid.
   */
  public TPDHistoryEntry getEntry(int index) {
    if (index < 0 || index >= getSize())
      return null;
    return m_list.get(index);
  }

  /**
   * Add the <code>entry</code> to the end of this history.
   */
  public void addEntry(TPDHistoryEntry entry) {
    // if forward entries exist since the current index then we delete them
    // because we already back'edd to those entries.
    if (isForwardEnabled())
      m_list.subList(m_index + 1, m_list.size()).clear();

    // check to see that we don't exceed max number of entries allowed.
    // If necessary, delete the oldest entry if it exceeds.
    if (m_list.size() >= MAX_ENTRIES) {
      // Removes the entry with the earliest timestamp, not necessarily the one at position 0.
      int index = searchForOldest();
      // -1 means no entry qualified; the new entry is then added without removing anything.
      if (index >= 0)
        m_list.remove(index);
    }

    m_list.add(entry);
    // A newly added entry always becomes current, at the end of the list.
    m_index = m_list.size() - 1;
  }

  /**
   * @return returns the history list up to and including the current index.
   */
  public List<TPDHistoryEntry> getCurrentHistoryList() {
    if (m_index < 0)
      return null;
    // subList returns a view backed by m_list, not a copy.
    return m_list.subList(0, m_index + 1);
  }

  /**
   * @return returns true if it is possible to back to a previous entry.
   */
  public boolean isBackEnabled() {
    return m_index > 0;
  }

  /**
   * @return returns the list of TPDHistoryEntry objects which are before the
   *         current page, right up to the first page the index is reached at 0.
   */
  public List<TPDHistoryEntry> getBackList() {
    if (isBackEnabled()) {
      List<TPDHistoryEntry> newList = new ArrayList<TPDHistoryEntry>();
      // Ordered nearest first: from index 3 this yields entries 2, 1, 0.
      for (int i = m_index - 1; i >= 0; i--)
        newList.add(m_list.get(i));
      return newList;
    }
    return null;
  }

  /**
   * @return returns the I-1'th entry.
   */
  public TPDHistoryEntry getBackEntry() {
    if (isBackEnabled())
      return m_list.get(m_index - 1);
    return null;
  }

  /**
   * Goes back 1 page.
   */
  public TPDHistoryEntry back() {
    if (isBackEnabled()) {
      m_index--;
      return m_list.get(m_index);
    }
    return null;
  }

  /**
   * Goes back <code>backSize</code> + 1 number of steps in the history list.
   * So, this method subtracts 1 + <code>backSize</code> from the current
   * m_index.
   * 
   * @param backSize
   *          the number of extra steps to go backward in the history list.
   * @return returns the entry in the newly positioned entry, if it is valid.
   */
  public TPDHistoryEntry back(int backSize) {
    if (isBackEnabled()) {
      // For example, index 5 with backSize 2 moves to 2. Out of range, the index stays where it
      // is, and null is returned.
      return gotoEntry(m_index - 1 - backSize);
    }
    return null;
  }

  /**
   * @return returns true if it is possible to forward to an entry after this
   *         current index.
   */
  public boolean isForwardEnabled() {
    return m_index + 1 < m_list.size();
  }

  /**
   * @return returns the list after the current page, right up to the last page
   */
  public List<TPDHistoryEntry> getForwardList() {
    // Returns a view backed by m_list, not a copy.
    if (isForwardEnabled())
      return m_list.subList(m_index + 1, m_list.size());
    return null;
  }

  /**
   * @return returns the forward page from the current.
   */
  public TPDHistoryEntry getForwardEntry() {
    if (isForwardEnabled())
      return m_list.get(m_index + 1);
    return null;
  }

  /**
   * Goes forward 1 page.
   */
  public TPDHistoryEntry forward() {
    if (isForwardEnabled()) {
      m_index++;
      return m_list.get(m_index);
    }
    return null;
  }

  /**
   * Goes forward <code>forwardSize</code> + 1 number of steps in this history
   * list. The new index is set to current m_index + 1 + forwardSize. So, if the
   * current index is 0 and this method is called with forwardSize of 1 then
   * index is set to 0+1+1.
   * 
   * @param forwardSize
   *          the number of extra steps to go forward in the list.
   * @return returns the entry in the newly positioned entry, if it is valid.
   */
  public TPDHistoryEntry forward(int forwardSize) {
    if (isForwardEnabled()) {
      // Out of range, the index stays where it is, and null is returned.
      return gotoEntry(m_index + 1 + forwardSize);
    }
    return null;
  }

  /**
   * @return return the index of the current history entry watched.
   */
  public int getCurrentIndex() {
    return m_index;
  }

  /**
   * @return returns the current history entry watched.
   */
  public TPDHistoryEntry getCurrentEntry() {
    // Only NONE is checked, so any other m_index must already lie within the list.
    if (m_index == NONE)
      return null;
    return m_list.get(m_index);
  }

  /**
   * Sets the current index to the specified <code>index</code> and returns
   * entry at that index.
   * 
   * @param index
   *          the index to set as the current entry.
   * @return returns the entry at position <code>index</code>. Returns null if
   *         index is invalid.
   */
  public TPDHistoryEntry gotoEntry(int index) {
    if (index >= 0 && index < m_list.size()) {
      m_index = index;
      return m_list.get(m_index);
    }
    return null;
  }

  /**
   * Disposes this object.
   */
  public void dispose() {
    if (m_list != null) {
      // Each entry is disposed before clearing, which releases its name and user object.
      for (TPDHistoryEntry entry : m_list)
        entry.dispose();
      m_list.clear();
    }
    m_index = NONE;
  }

  /**
   * This method sarches the list for the oldest entry. (entry with earliest
   * timestamp time). This operation can only be performed is the list size is
   * greater than 1.
   *
   * @return returns the index of the oldest entry, -1 if the list is less than
   *         2 (i.e. null or empty or having only 1 element).
   */
  private int searchForOldest() {
    int index = NONE;
    // At least two entries are needed; otherwise -1 is returned.
    if (m_list != null && !m_list.isEmpty() && m_list.size() > 1) {
      // Starting from now means any earlier-stamped entry wins. The strict comparison keeps the
      // first of entries with equal timestamps.
      long timestamp = System.currentTimeMillis();
      for (int i = 0; i < m_list.size(); i++) {
        if (timestamp > m_list.get(i).getTimeStamp()) {
          timestamp = m_list.get(i).getTimeStamp();
          index = i;
        }
      }
    }
    return index;
  }

  /**
   * Loops through all the history entries and update them.
   */
  public void updateEntries() {
    for (TPDHistoryEntry entry : m_list) {
      entry.update();
    }
  }
}
