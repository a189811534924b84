package com.zennoro.inform.common;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Singleton cache. Each object is stored once by uid in m_uid2object and listed by uid under its
 * class and parent uid in m_class2parentUid2Uid. Class keys are exact runtime classes, so a query
 * for a superclass does not return subclass objects.
 */
public final class TPDDataCache
{
	// listeners are listeners of specify objects, the key is the object.getClass()
    private Map<Class, List<TPDCacheListener>> m_listeners = null;  // key: theClass

	// parent/children map, parent can be null
	private Map<Class, Map<String, List<String>>> m_class2parentUid2Uid = null; // key: theClass ==> key: parentUid,  list: uid

	/**
	 * One uid namespace shared by all classes, so equal uids of different classes overwrite each
	 * other here.
	 */
	private Map<String, TPDBaseObject> m_uid2object = null;
    
	private static TPDDataCache m_instance = null; // singleton
	private Logger m_logger = null;

	/**
	 * The static synchronized modifier and the inner block both lock TPDDataCache.class, so only
	 * one instance is ever created.
	 */
	public synchronized static TPDDataCache getInstance()
	{
		synchronized (TPDDataCache.class)
		{
			if (m_instance == null)
			{
				m_instance = new TPDDataCache();
			}
		}

		return m_instance;
	}

    /**
     * The maps are synchronized wrappers, but get-then-put sequences rely on the instance lock
     * held by the synchronized methods.
     */
    protected TPDDataCache()
    {
    	m_logger = Logger.getLogger(TPDDataCache.class);
        
        m_listeners = Collections.synchronizedMap(new HashMap<Class, List<TPDCacheListener>>());
        m_class2parentUid2Uid = Collections.synchronizedMap(new HashMap<Class, Map<String, List<String>>>());
        m_uid2object = Collections.synchronizedMap(new HashMap<String, TPDBaseObject>());
    }

	/**
	 * Updates the cache for the given type of objects.
	 * 
	 * @param cls The class of objects
	 * @param objects The objects to be updated within the cache
	 * @param parentUID the parent UID.
	 */
	public synchronized void updateCache(Class cls, List<TPDBaseObject> objects, String parentUID)
	{
		// A null list changes nothing and sends no notification. An empty list clears the (cls,
		// parentUID) group and still notifies.
		if (objects == null)
		{
			return;
		}

		if (m_logger.isDebugEnabled())
		{
			m_logger.debug("Updating objects cache for " + cls.getName());
		}

		// remove the old objects.
        Map<String, List<String>> parentUid2Uid = getClass2ParentUidMap(cls);
        // Replace semantics for one (cls, parentUID) group. For example, old [a, b] and new [b, c]
        // leave a removed, b replaced and the list as [b, c].
        List<String> uidList = parentUid2Uid.get(parentUID);
		if (uidList != null)
		{
			for (String uid : uidList)
			{
				m_uid2object.remove(uid);
			}
			
			if (uidList.size() != 0)
			{
				uidList.clear();
			}
		}

		if (uidList == null)
		{
            uidList = new ArrayList<String>();
            parentUid2Uid.put(parentUID, uidList);
		}
        
        // Add all children
		for (TPDBaseObject obj : objects)
		{
			// Objects are filed under cls, not under their own runtime class.
			String uid = obj.getUID();
			uidList.add(uid);
			m_uid2object.put(uid, obj);
		}
		// An object listed under another parent before now stands under this one only.
		Set<String> added = new HashSet<String>(uidList);
		for (List<String> other : parentUid2Uid.values())
		{
			if (other != uidList)
			{
				other.removeAll(added);
			}
		}

        // send notice
		TPDNotification notif = new TPDNotification(parentUID, cls);
		// One notification per call, sent after all changes are made.
		notifyUpdate(cls, notif);
	}

	/**
	 * Updates the cache for the given type of objects.
	 * 
	 * @param classes The classes of objects
	 * @param objects The objects to be updated within the cache
	 * @param parentUID the parent UID.
	 */
	public synchronized void updateCache(List<Class> classes, List<TPDBaseObject> objects, String parentUID)
	{
		if (objects == null)
		{
			return;
		}

		if (classes == null)
		{
			return;
		}

		// cache the objects of each class separately
		for (Class cls : classes)
		{
			// Only exact class matches are kept. A class with no matching object still passes an
			// empty list on, which clears its group under parentUID and notifies.
			List<TPDBaseObject> temp = Collections.synchronizedList(new ArrayList<TPDBaseObject>());

			for (TPDBaseObject obj : objects)
			{
				if (obj.getClass().equals(cls))
				{
					temp.add(obj);
				}
			}
			
			updateCache(cls, temp, parentUID);
		}
	}

	/**
	 * Updates the cache for the given type of objects. This method inspects the objects for their type and assigned to the cache repository.
	 * 
	 * @param objects The objects to be updated within the cache
	 * @param parentUID the parent UID.
	 */
	public synchronized void updateCache(List<TPDBaseObject> objects, String parentUID)
	{
		if (objects == null)
		{
			return;
		}

		// Distinct runtime classes in first-seen order. An empty list leaves this empty, so
		// nothing is cached or notified.
		ArrayList<Class> classes = new ArrayList<Class>();
		for (TPDBaseObject obj : objects)
		{
			Class cls = obj.getClass();
			if (!classes.contains(cls))
			{
				classes.add(cls);
			}
		}

		// a single class is cached directly, mixed lists are split per class
		if (classes.size() == 1)
		{
			updateCache(classes.get(0), objects, parentUID);
		}
		else
		{
			updateCache(classes, objects, parentUID);
		}
	}

    /**
     * Updates the cache with the given object, replacing a cached object of the same uid.
     * 
     * @param obj The object to be cached.
     */
    public synchronized void updateCache(TPDBaseObject obj)
    {
        updateCache(obj, false);
    }
    
    /**
     * Updates the cache with the given object.
     * 
     * @param obj The object to be cached.
     * @param update If true, this call will call update(obj) on the old object when an object of the same uid is hit in the cache
     *               if false, will replace the old one with the new one.
     */
    public synchronized void updateCache(TPDBaseObject obj, boolean update)
    {
    	if (obj == null)
    	{
    		return;
    	}
    	
    	if (m_logger.isDebugEnabled())
    	{
    		m_logger.debug("Updating object cache for " + obj.getClass().getName());
    	}
    	
        String uid = obj.getUID();
        
        // An existing uid keeps its current class and parent slot even when obj reports another
        // parent; only the stored object changes.
        if(m_uid2object.containsKey(uid))
        {
        	if (update)
        	{
        		TPDBaseObject cached = m_uid2object.get(uid);
            	// Keeps the cached instance, so holders of it see the merged state.
            	cached.update(obj);
        	}
        	else
        	{
        		m_uid2object.remove(uid);
        		m_uid2object.put(uid, obj);
        	}
        }
        else
        {
            // A new uid is appended under obj's runtime class and its own parent uid.
            String parentUid = obj.getParentUID();
            
            Class cls = obj.getClass();
            Map<String, List<String>> parentUid2Uid = getClass2ParentUidMap(cls);
            List<String> uidList = parentUid2Uid.get(parentUid);
            if(uidList == null)
            {
                uidList = Collections.synchronizedList(new ArrayList<String>());
                parentUid2Uid.put(parentUid, uidList);
            }
            
            uidList.add(uid);
            m_uid2object.put(uid, obj);
        }
                
        // Sent on every path, using obj's class and parent.
        sendNotification(obj);
    }
	
	/**
	 *  Obtain all objects of the specified class
	 *  
	 *  @param cls The specified class
	 *  @return A list of all objects with the specified class
	 */
	public synchronized List<TPDBaseObject> getObjects(Class cls)
	{
		if (m_logger.isDebugEnabled())
		{
			m_logger.debug("Getting objects for " + cls.getName());
		}
		
        // Objects of one parent are in insertion order, but parents come in hash map order. An
        // unknown class gets an empty entry as a side effect.
        List<TPDBaseObject> all = new ArrayList<TPDBaseObject>();
        
        Map<String, List<String>> parentUid2Uid = getClass2ParentUidMap(cls);

        for(String parentUid: parentUid2Uid.keySet())
		{                
            List<String> uidList = parentUid2Uid.get(parentUid);
            if(uidList != null)
            {
                for(String uid : uidList)
                {
                    all.add(m_uid2object.get(uid));
                }
            }	
		}
        
		return all;
	}
	
	/**
	 *  Obtain all objects of the specified class
	 *  
	 *  @param cls The specified class
	 *  @return A map of all objects with the specified class key: is UID
	 */
	public synchronized Map<String, TPDBaseObject> getObjectsMap(Class cls)
	{
		if (m_logger.isDebugEnabled())
		{
			m_logger.debug("Getting objects for " + cls.getName());
		}
		
		// A uid listed more than once appears only once here.
		Map<String, TPDBaseObject> all = new HashMap<String, TPDBaseObject>();
        
        Map<String, List<String>> parentUid2Uid = getClass2ParentUidMap(cls);

        for(String parentUid: parentUid2Uid.keySet())
		{                
            List<String> uidList = parentUid2Uid.get(parentUid);
            if(uidList != null)
            {
                for(String uid : uidList)
                {
                    all.put(uid, m_uid2object.get(uid));
                }
            }	
		}
        
		return all;
	}	
	
	/**
	 *  Obtain all objects of the specified class
	 *  
	 *  @param classes Specified classes of objects
	 *  @return A list of all objects with the specific classes
	 */
	public synchronized List<TPDBaseObject> getObjects(Class[] classes)
	{
		List<TPDBaseObject> all = new ArrayList<TPDBaseObject>();
		
		// Results are concatenated in array order; a class given twice contributes its objects
		// twice.
		for (Class cls : classes)
		{
			all.addAll(getObjects(cls));
		}
		
		return all;
	}

	/**
	 *  Obtain all objects of the given class given parent uid in the cache
	 *  
	 *  @param cls The specified class
	 *  @param parentUID the parent uid, can be null
	 *  @return A list of all child objects of the given class and parent
	 */
	public synchronized List<TPDBaseObject> getObjects(Class cls, String parentUID)
	{
		if (m_logger.isDebugEnabled())
		{
			m_logger.debug("Getting objects for " + cls.getName() + ".parentUID=" + parentUID);
		}
		
        List<TPDBaseObject> all = new ArrayList<TPDBaseObject>();
        
        Map<String, List<String>> parentUid2Uid = getClass2ParentUidMap(cls);
        // A null parentUID matches only objects filed under a null parent, unlike the filtered
        // overload below, where null means all parents.
        List<String> uidList = parentUid2Uid.get(parentUID);
        if(uidList != null)
        {
            for(String uid : uidList)
            {
                all.add(m_uid2object.get(uid));
            }
        }
        
		return all;
	}
	
	/**
	 *  Obtain all objects of the given class given parent uid in the cache
	 *  
	 *  @param cls The specified class
	 *  @param parentUID the parent uid, can be null
	 *  @return A map of all child objects of the given class and parent, key: is UID
	 */
	public synchronized Map<String, TPDBaseObject> getObjectsMap(Class cls, String parentUID)
	{
		if (m_logger.isDebugEnabled())
		{
			m_logger.debug("Getting objects for " + cls.getName() + ".parentUID=" + parentUID);
		}
		
		Map<String, TPDBaseObject> all = new HashMap<String, TPDBaseObject>();
        
        Map<String, List<String>> parentUid2Uid = getClass2ParentUidMap(cls);
        List<String> uidList = parentUid2Uid.get(parentUID);
        if(uidList != null)
        {
            for(String uid : uidList)
            {
                all.put(uid, m_uid2object.get(uid));
            }
        }
        
		return all;
	}	
	
	/**
	 *  Obtain all objects of the given classes given parent uid in the cache
	 *  
	 *  @param classes array of Classes
	 *  @param parentUID the parent uid, can be null
	 *  @return A list of all child objects of the given classes and parent
	 */
	public synchronized List<TPDBaseObject> getObjects(Class[] classes, String parentUID)
	{
		List<TPDBaseObject> all = new ArrayList<TPDBaseObject>();
		
		for (Class cls : classes)
		{
			all.addAll(getObjects(cls, parentUID));
		}
		
		return all;
	}	

	/**
	 *  Obtain object by UID
	 *  
	 *  @param UID of the object to return
	 *  @return Object matching UID in the cache
	 */
	public synchronized TPDBaseObject getObject(String UID)
	{
		// Looks across all classes; null when the uid is not cached.
		TPDBaseObject object = m_uid2object.get(UID);
		
		return object;
	}

	/**
	 *  Obtain all objects of the given class, for which the method yields the given value.
	 *  
	 *  @param cls the class
	 *  @param methodName the method of the filter
	 *  @param value the matching value for filtering
	 *  @return A list of all child objects of the given class for which the methodName yields the assigned value
	 */
	public synchronized List<TPDBaseObject> getObjects(Class cls, String methodName, Object value)
	{
		if (m_logger.isDebugEnabled())
		{
			m_logger.debug("Getting objects for " + cls.getName() + "." + methodName + "=" + value);
		}
		
        List<TPDBaseObject> all = new ArrayList<TPDBaseObject>();
        // If no public method has this name, method is null. Every checkMethod call then logs an
        // error and returns false, so the result is empty.
        Method method = findMethod(cls, methodName);
        
        Map<String, List<String>> parentUid2Uid = getClass2ParentUidMap(cls);
        
        for(String parentUid: parentUid2Uid.keySet())
        {          
            List<String> uidList = parentUid2Uid.get(parentUid);
            if(uidList != null)
            {
                for(String uid : uidList)
                {
                    TPDBaseObject obj = m_uid2object.get(uid);
                    if (checkMethod(obj, method, value))
                    {
                        all.add(obj);
                    }
                }
            }
        }
        
		return all;
	}

	/**
	 *  Obtain all objects of the given classes, for which the method yields the given value.
	 *  
	 *  @param classes array of classes
	 *  @param methodName the method of the filter
	 *  @param value the matching value for filtering
	 *  @return A list of all child objects of the given class for which the methodName yields the assigned value
	 */
	public synchronized List<TPDBaseObject> getObjects(Class[] classes, String methodName, Object value)
	{
		List<TPDBaseObject> all = new ArrayList<TPDBaseObject>();
		
		for (Class cls : classes)
		{
			all.addAll(getObjects(cls, methodName, value));
		}
		
		return all;
	}

	/**
	 *  Obtain all objects of the given class given parent uid in the cache, for which the method yields the given value.
	 *  
	 *  @param cls the class
	 *  @param parentUID the parent uid, can be null
	 *  @param methodName the method of the filter
	 *  @param value the matching value for filtering
	 *  @return A list of all child objects of the given class, the parent and methodName with the assigned value
	 */
	public synchronized List<TPDBaseObject> getObjects(Class cls, String parentUID, String methodName, Object value)
	{
		if (m_logger.isDebugEnabled())
		{
			m_logger.debug("Getting objects for " + cls.getName() + "." + methodName + "=" + value + " and " + cls.getName() + ".parentUID=" + parentUID);
		}
		
        List<TPDBaseObject> all = new ArrayList<TPDBaseObject>();
        Method method = findMethod(cls, methodName);
        
        Map<String, List<String>> parentUid2Uid = getClass2ParentUidMap(cls);
        List<String> uidList = null;
        // A null parent here means all parents of the class.
        if(parentUID == null)
        {
            uidList = new ArrayList<String>();
            Collection<List<String>> temp = parentUid2Uid.values();
            for(List<String> list : temp)
            {
                uidList.addAll(list);
            }
        }
        else
        {
            uidList = parentUid2Uid.get(parentUID);            
        }
        
        if(uidList != null)
        {
            for(String uid : uidList)
            {
                TPDBaseObject obj = m_uid2object.get(uid);
                if (checkMethod(obj, method, value))
                {
                    all.add(obj);
                }
            }
        }
        
		return all;
	}

	/**
	 *  Obtain all objects of the given classes given parent uid in the cache, for which the method yields the given value.
	 *  
	 *  @param classes the array of classes
	 *  @param parentUID the parent uid, can be null
	 *  @param methodName the method of the filter
	 *  @param value the matching value for filtering
	 *  @return A list of all child objects of the given class, the parent and methodName with the assigned value
	 */
	public synchronized List<TPDBaseObject> getObjects(Class[] classes, String parentUID, String methodName, Object value)
	{
		List<TPDBaseObject> all = new ArrayList<TPDBaseObject>();
		
		for (Class cls : classes)
		{
			all.addAll(getObjects(cls, parentUID, methodName, value));
		}
		
		return all;
	}	

	/**
	 * Removes the object from the cache.
	 * 
	 * @param obj The object to remove from the cache
	 */
	public synchronized void removeFromCache(TPDBaseObject obj)
	{
		// Uses the runtime class of obj, which must match the class it was filed under.
		removeFromCache(obj.getClass(), obj.getUID());
	}
	
	/**
	 * Removes the object from the cache
	 * 
	 * @param cls The class of the object for the children
	 * @param UID The UID of the object for which to remove from the cache
	 * @return The object that was removed from the cache
	 */
	public synchronized TPDBaseObject removeFromCache(Class cls, String UID)
	{
        // Only the first parent list holding UID is changed, and only its first occurrence is
        // removed.
        Map<String, List<String>> parentUid2Uid = getClass2ParentUidMap(cls);
        for(List<String> uidList : parentUid2Uid.values())
        {
            if(uidList.contains(UID))
            {
                uidList.remove(UID);
                break;
            }
        }
        
        // The removed object supplies the parent uid for the notification, so none is sent when
        // UID was not cached.
        TPDBaseObject obj = m_uid2object.remove(UID);
        
        if (obj != null)
        {
            TPDNotification notif = new TPDNotification(obj.getParentUID(), cls);
            notifyUpdate(cls, notif);
        }

		return obj;
	}

	/**
	 * Removes children for the given parent from the cache
	 * 
	 * @param parentUID parentUID
	 */
	public synchronized void removeFromCacheByParent(String parentUID)
	{
		// all maps, 1st level is for class of objects
    	for (Class cls : m_class2parentUid2Uid.keySet())
    	{
            Map<String, List<String>> parentUid2Uid = m_class2parentUid2Uid.get(cls);
            List<String> uidList = parentUid2Uid.get(parentUID);
            
    		if (uidList != null)
    		{
				for (String uid : uidList)
				{
					m_uid2object.remove(uid);
				}

    			uidList.clear();
    			
    			TPDNotification notif = new TPDNotification(parentUID, cls);
    			notifyUpdate(cls, notif);
    		}
    	}
	}

	/**
	 * Removes the object from the cache
	 * 
	 * @param cls The class of the object for the children
	 * @param UIDs The UIDs of the objects for which to remove from the cache
	 * @return The objects that was removed from the cache. empty list if UIDs are not in cache
	 */
	public synchronized List<TPDBaseObject> removeFromCache(Class cls, List<String> UIDs)
	{
		// UIDs not filed under cls are ignored. At most one notification is sent per parent, and
		// only where something was removed.
		List<TPDBaseObject> removed = Collections.synchronizedList(new ArrayList<TPDBaseObject>());
		
        Map<String, List<String>> parentUid2Uid = getClass2ParentUidMap(cls);
		for (String parentUID : parentUid2Uid.keySet())
		{
			boolean notify = false;
			List<String> uidList = parentUid2Uid.get(parentUID);
			if (uidList != null)
			{
				// collect the uids of this parent that are to be removed
				List<String> temp = new ArrayList<String>();
				
				for (String uid : uidList)
				{
					if (UIDs.contains(uid))
					{
						removed.add(m_uid2object.remove(uid));
						temp.add(uid);
						
						notify = true;
					}
				}
				
				// remove all items. Don't remove within loop
				uidList.removeAll(temp);
			}
			
			if (notify)
			{
				TPDNotification notif = new TPDNotification(parentUID, cls);
				notifyUpdate(cls, notif);
			}
		}

		return removed;
	}

	/**
	 * Clears the objects cache for the given type
	 * 
	 * @param cls The type whose cache should be cleared
	 */
	public synchronized void clearCache(Class cls)
	{
        // Parent entries remain with empty lists.
        Map<String, List<String>> parentUid2Uid = getClass2ParentUidMap(cls);
        for(String parentUid: parentUid2Uid.keySet())
        {            
            List<String> uidList = parentUid2Uid.get(parentUid);
            if(uidList != null)
            {
                    for(String uid : uidList)
                    {
                        m_uid2object.remove(uid);
                    }
                    uidList.clear();
            }
        }
		
		// Listeners get a null notification, even when nothing was cached.
		notifyUpdate(cls, null);
	}

	/**
	 * Sends a notification of the update to the listeners who are subscribed to the given object
	 * 
	 * @param obj The object to notify the listeners about
	 */
	public void sendNotification(TPDBaseObject obj)
	{
		// Not synchronized itself, but notifyUpdate is, so listeners still run under the cache
		// lock.
		sendNotification(obj.getClass(), obj.getParentUID());
	}

	/**
	 * Notifies the listeners of the update to the objects
	 * 
	 * @param cls The class of the objects that are updated
	 * @param parentUID The parent UID of the objects that are updated
	 */
	public void sendNotification(Class cls, String parentUID)
	{
		TPDNotification notif = new TPDNotification(parentUID, cls);
		notifyUpdate(cls, notif);
	}

	/**
	 * Notifies the listeners of the update to the objects
	 * 
	 * @param classes The classes of the objects that are updated
	 * @param parentUID The parent UID of the objects that are updated
	 */
	public void sendNotification(Class[] classes, String parentUID)
	{
		for (Class cls : classes)
		{
			TPDNotification notif = new TPDNotification(parentUID, cls);
			notifyUpdate(cls, notif);
		}
	}

	/**
	 * Adds a listener to the changes to the cache
	 * 
	 * @param cls The class of the objects for the listener of
	 * @param listener The listener to be notified of the changes
	 */
	public synchronized void addListener(Class cls, TPDCacheListener listener)
	{
		List<TPDCacheListener> list = m_listeners.get(cls);
		if (list == null)
		{
			list = Collections.synchronizedList(new ArrayList<TPDCacheListener>());
			m_listeners.put(cls, list);
		}

		// A listener is registered at most once per class.
		if (!list.contains(listener))
		{
			list.add(listener);
		}
	}

	/**
	 * Checks if there are any objects of the given type in the cache.
	 * @param cls The type of object
	 * @return True if objects of this type have been added to the cache. False if there are no objects for this type
	 */
	public synchronized boolean hasObjects(Class cls)
	{
        Map<String, List<String>> parentUid2Uid = getClass2ParentUidMap(cls);
        for(List<String> uidList : parentUid2Uid.values())
        {
            if(uidList.size() != 0)
            {
                return true;
            }
        }
        
        return false;
	}

	/**
	 * Get sub map parentUid2Uid of the given class,
	 * will create a new one if it's not existing
	 * 
	 * @param cls for the key
	 * @return the parentUid2Uid
	 */
	private Map<String, List<String>> getClass2ParentUidMap(Class cls)
	{

		// Creates the entry on first use, so reads also add classes to the map.
		Map<String, List<String>> map = m_class2parentUid2Uid.get(cls);
		if (map == null)
		{
			map = Collections.synchronizedMap(new HashMap<String, List<String>>());
			m_class2parentUid2Uid.put(cls, map);
		}

		return map;
	}
		  
	/**
	 * checkes an object for a method call and its return value
	 * 
	 * @param obj The object to query for a method call
	 * @param method The method to call
	 * @param value The value that should be returned by the method call
	 * @return True if the method call returns the matching value, false if not
	 */
	private boolean checkMethod(TPDBaseObject obj, Method method, Object value)
	{
	     try 
         {  
			// Invoked with no arguments. A method that takes parameters throws, which is caught,
			// logged and counted as no match.
			Object retValue = method.invoke(obj, (Object[])null);

		    // Two nulls match. Otherwise value.equals decides, so for a primitive return the boxed
		    // type must match: Integer 5 does not equal Long 5L.
		    if(retValue == null && value == null)
		    {
		        return true;
		    }
		    else if(retValue != null && value != null)
		    {
			    if(value.equals(retValue))
			    {
			    	return true;
			    }
		    }
	    }
	    catch (Exception ex)
	    {
	        m_logger.error(ex.getMessage(), ex);
	    }
	    
	    return false;
	}

	/**
	 * Returns all classes that the listener is registered for
	 * 
	 * @param listener
	 *            The listener to get the classes of
	 * @return All classes that the listener is listening to for updates
	 */
	public List<Class> getClasses(TPDCacheListener listener)
	{
		List<Class> classes = Collections.synchronizedList(new ArrayList<Class>());
		Set<Map.Entry<Class, List<TPDCacheListener>>> entries = m_listeners.entrySet();
		for (Map.Entry<Class, List<TPDCacheListener>> entry : entries)
		{
			if (entry.getValue().contains(listener))
			{
				classes.add(entry.getKey());
			}
		}
		
		return classes;
	}
	
	/**
	 * Notifies all of the listeners that TPDBaseObject has been changed
	 *  @param cls The class of the object
	 * @param notif The notification to be sent to the listeners
	 */
	private synchronized void notifyUpdate(Class cls, TPDNotification notif)
	{
		// Listeners are called in registration order on the calling thread while the cache lock is
		// held. Calls back into the cache re-enter, but other threads wait until all listeners
		// return.
		List<TPDCacheListener> listeners = m_listeners.get(cls);
		if (listeners != null)
		{
			for (TPDCacheListener listener : listeners)
			{
				listener.updated(notif);
			}
		}
	}	
	
	/**
	 *  Finds the first public method of the class with the given name, or null if there is none.
	 */
	private Method findMethod(Class cls, String methodName)
	{
		Method method = null;
		// Includes inherited public methods. For overloaded names, the first one in getMethods
		// order, which is unspecified, is used.
		Method[] methods = cls.getMethods();
		for (Method m : methods)
		{
			if (m.getName().equals(methodName))
			{
				method = m;
				break;
			}
		}
		
		return method;
	}
}
