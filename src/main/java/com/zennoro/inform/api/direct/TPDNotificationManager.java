package com.zennoro.inform.api.direct;

import com.zennoro.inform.api.TPDComponentListener;
import com.zennoro.inform.api.TPDLoadListener;
import com.zennoro.inform.common.TPDCacheListener;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.util.TPDThreadPool;
import com.zennoro.inform.util.TPDThreadPoolJob;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.log4j.Logger;

/**
 *
 * This is the code behind the direct api component notification managers.
 * Its implements directly from the local cache for what it needs but sets
 * up listeners to the appropriate components to catch updates for its listeners
 * 
 * 
 * @see TPDComponentListener
 */
public abstract class TPDNotificationManager extends TPDBaseManager 
									implements TPDCacheListener, TPDManagerLoadListener {

	/**
	 * Listener mapped to the classes it cares about. An empty list means it receives every
	 * notification. A non-empty list means only notifications with a listed class, or a subclass
	 * of one.
	 */
	private Map<TPDComponentListener, List<Class>> m_compListeners = null;
	private List<TPDLoadListener> m_loadListeners = null;
	/**
	 * Separate locks for the component and load listener collections. Dispatch takes the read
	 * lock; add and remove take the write lock.
	 */
	private final ReentrantReadWriteLock m_compLock = new ReentrantReadWriteLock();
	private final ReentrantReadWriteLock m_loadLock = new ReentrantReadWriteLock();
	private AtomicLong m_atomic = null;
	private TPDThreadPool m_pool = null;
	
	
	protected Logger m_logger = null;
	
	/**
	 * Basic constructor.
	 */
	protected TPDNotificationManager() {
		m_compListeners = Collections.synchronizedMap(new HashMap<TPDComponentListener, List<Class>>());
		m_loadListeners = Collections.synchronizedList(new ArrayList<TPDLoadListener>());
		m_logger = Logger.getLogger(getClass());
		m_atomic = new AtomicLong();
		m_pool = new TPDThreadPool(10);
	}
	
	public void addComponentListener(TPDComponentListener listener) {
		addComponentListener(listener, false);
		
	}

	/**
	 * An existing listener keeps its original class list; a second add does not replace it.
	 */
	public void addComponentListener(TPDComponentListener listener, List<Class> classes) {
		m_compLock.writeLock().lock();
		try {
			if (!m_compListeners.containsKey(listener)) {
				m_compListeners.put(listener, classes);
			}
			
		} finally {
			m_compLock.writeLock().unlock();
		}
		
	}

	/**
	 * Registers with an empty class list, so this listener receives all notifications. Only when
	 * some class this manager covers already has cached objects does this listener alone get a
	 * first notification, which is null.
	 */
	public void addComponentListener(TPDComponentListener listener, boolean notifyExisting) {
		m_compLock.writeLock().lock();
		try {
			if (!m_compListeners.containsKey(listener)) {
				m_compListeners.put(listener, new ArrayList<Class>());
			}
			
		} finally {
			m_compLock.writeLock().unlock();
		}
		
		if (notifyExisting) {
			List<Class> classes = m_cache.getClasses(this);
			
			// check to see if we have data.
			boolean notify = false;
			for (Class cls : classes) {
				if (m_cache.hasObjects(cls)) {
					notify = true;
					break;
				}
			}
			
			if (notify)
				m_pool.execute(new TPDNotifyJob(listener, null));
		}
		
	}

	public void removeComponentListener(TPDComponentListener listener) {
		m_compLock.writeLock().lock();
		try {
			m_compListeners.remove(listener);
		} finally {
			m_compLock.writeLock().unlock();
		}
		
	}
	
	public void removeComponentListeners() {
		m_compLock.writeLock().lock();
		try {
			m_compListeners.clear();
		} finally {
			m_compLock.writeLock().unlock();
		}
		
	}

	public TPDBaseObject getObject(String UID) {
		return m_cache.getObject(UID);
	}

	public void addLoadListener(TPDLoadListener listener) {
		
		m_loadLock.writeLock().lock();
		try {
			// The manager registers itself with the adapter each time a new load listener is
			// added, and unregisters each time one is removed.
			if (!m_loadListeners.contains(listener)) {
				m_loadListeners.add(listener);
				
				// add ourself to the adapter.
				TPDApiAdapter.getInstance().addManagerLoadListener(this);
			}
			
		} finally {
			m_loadLock.writeLock().unlock();
		}
		
	}

	public void removeLoadListener(TPDLoadListener listener) {
		m_loadLock.writeLock().lock();
		try {
			if (m_loadListeners.contains(listener)) {
				m_loadListeners.remove(listener);
				
				// remove from the adapter.
				TPDApiAdapter.getInstance().removeManagerLoadListener(this);
			}
		} finally {
			m_loadLock.writeLock().unlock();
		}
		
	}
	
	/* (non-Javadoc)
	 * @see com.zennoro.inform.api.direct.TPDManagerLoadListener#initialDataLoaded(java.lang.String)
	 */
	@Override
	public void initialDataLoaded(String arrayUID) {
		List<TPDLoadListener> listeners;
		m_loadLock.readLock().lock();
		try {
			listeners = new ArrayList<TPDLoadListener>(m_loadListeners);
		} finally {
			m_loadLock.readLock().unlock();
		}
		for (TPDLoadListener listener : listeners) {
			listener.initialLoadCompleted(arrayUID);
		}
	}

	/* (non-Javadoc)
	 * @see com.zennoro.inform.common.TPDCacheListener#updated(com.zennoro.inform.data.base.TPDNotification)
	 */
	@Override
	public synchronized void updated(TPDNotification notif) {
		m_compLock.readLock().lock();
		try {
			for (TPDComponentListener listener : m_compListeners.keySet()) {
				
				List<Class> listClasses = m_compListeners.get(listener);
				boolean send = false;
				
				if (listClasses.size() == 0) {
					send = true;					
				} else {
					List<Class> notifClasses = notif.getClasses();
			
					for (Class notifClass : notifClasses) {
						if (listClasses.contains(notifClass)) {
							send = true;
							break;
						}
						
						// Walks the superclass chain so a listener on a base class also gets
						// subclass notifications. Interfaces are not checked.
						Class superClass = notifClass.getSuperclass();
						
						// run through the lineage
						while (superClass != null) {
							if (listClasses.contains(superClass)) {
								send = true;
								break;
							}
							
							// next check.
							superClass = superClass.getSuperclass();
						}
						
						if (send)
							break;
					}
				}
				
				if (send) {
					// One job per matching listener, handed to the pool rather than run on this
					// thread.
					m_pool.execute(new TPDNotifyJob(listener, notif));
				}
			}
		} finally {
			m_compLock.readLock().unlock();
		}
		
	}
	
	/**
	 * Job that handles the notifications sent from the cache object to
	 * the listeners of this manager's objects.
	 *
	 */
	private class TPDNotifyJob implements TPDThreadPoolJob {

		private TPDNotification m_notification = null;
		private TPDComponentListener m_listener = null;
		private long m_id = -1;
		
		/**
		 * Basic, constructor.
		 * @param listener 
		 * @param notification 
		 */
		public TPDNotifyJob(TPDComponentListener listener, TPDNotification notification) {
			m_notification = notification;
			m_listener = listener;
			// Shared counter gives each job of this manager a distinct unique key.
			m_id = m_atomic.getAndIncrement();
		}
		
		/* (non-Javadoc)
		 * @see com.zennoro.inform.util.TPDThreadPoolJob#run()
		 */
		@Override
		public void run() {
			try {
				m_listener.handleUpdate(m_notification);
			} catch (Exception ex) {
				// Listener exceptions are logged here so they do not escape into the pool thread.
				m_logger.error(ex);
			}
		}

		/* (non-Javadoc)
		 * @see com.zennoro.inform.util.TPDThreadPoolJob#getUniqueKey()
		 */
		@Override
		public String getUniqueKey() {
			return Long.toString(m_id);
		}
		
		@Override
		public void stopJob() {
			
		}
		
	}
}
