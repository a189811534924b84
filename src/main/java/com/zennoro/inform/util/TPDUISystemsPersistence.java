/*
 * Keeps a lazily loaded, in-memory list of connected systems and writes it through TPDPreferences
 * to the Systems/uiSystems.tpd file. getInstance hands out one shared instance, and getSystems
 * loads the stored list on its first call; every other method works on that same cached list.
 * updateSystem only changes memory, while removeSystem, resetCurrentConnection and saveUISystems
 * write the whole list back, and setCurrentlyConnected does so only when asked. sortSystems is a
 * static helper that orders any list by last connection time.
 */
package com.zennoro.inform.util;

import com.zennoro.inform.ui.sm.util.SmConnectedSystem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Manages persistence of a list of system objects to a local file
 */
public class TPDUISystemsPersistence {

    // the folder where connected systems are stored
    public static final String SYS_DIR = "Systems" ;
    
    // the name of the file where the systems are stored
    public static final String CONNECTED_SYS_FILE = "uiSystems.tpd" ;
    
    // single instance of this class
    private static TPDUISystemsPersistence m_instance = null ;
    
    // list of systems
    private List<SmConnectedSystem> m_systems = null ;

    /**
     * Singleton implementation
     * @return - singleton instance
     */
    public synchronized static TPDUISystemsPersistence getInstance() 
    {
        synchronized (TPDPreferences.class)
        {
            // The instance is created on the first call only; later calls return the same object.
            if (m_instance == null)
            {
                m_instance = new TPDUISystemsPersistence() ;
            }
        }
        return m_instance ;
    }
    

    public List<SmConnectedSystem> getSystems()
    {
        // The file is read only once. After that the cached list itself is returned, so callers
        // share it and their changes go into later saves.
        if (m_systems == null)
        {
            m_systems = new ArrayList<SmConnectedSystem>() ;
            Object object = TPDPreferences.get(getUISystemsFile());
        
            // If the stored value is missing or of any other type, the list stays empty.
            if (object != null && object instanceof ArrayList)
            {
                m_systems.addAll((ArrayList<SmConnectedSystem>) object) ; 
            }
        }
        return m_systems ;
    }

    public void updateSystem(SmConnectedSystem system) 
    {
        // Matching uses SmConnectedSystem's equals. Calling getSystems first makes sure m_systems
        // is loaded before it is used below. Nothing is saved here.
        int index = getSystems().indexOf(system) ;
        if (index > -1)
        {
            // replace current
            m_systems.set(index, system) ;
        }
        else
        {
            // add
            m_systems.add(system) ;
        }
    }

    public void removeSystem(String serverIP) 
    {
        List<SmConnectedSystem> systems = getSystems();
        int index = -1 ;
        // The index is recorded and the entry is removed after the loop, because removing while
        // iterating would break the iterator. At most one entry is removed per call.
        for (SmConnectedSystem system : systems)
        {
            if (system.getServerIp().equals(serverIP))
            {
                index = systems.indexOf(system) ;
            }
        }
        
        if (index > -1)
        {
            systems.remove(index) ;
            saveUISystems();
        }
    }

    public void resetCurrentConnection() 
    {
        List<SmConnectedSystem> systems = getSystems();
        for (SmConnectedSystem system : systems)
        {
            system.setConnected(false) ;
        }
        saveUISystems() ;
    }

    public void setCurrentlyConnected(String serverIP, 
                                      boolean connected, 
                                      boolean saveFile)
    {
        List<SmConnectedSystem> systems = getSystems();
        for (SmConnectedSystem system : systems)
        {
            if (system.getServerIp().equals(serverIP))
            {
                system.setConnected(connected) ;
                // Only connecting stamps the current time in milliseconds. Disconnecting keeps the
                // old timestamp for sorting.
                if (connected)
                {
                    system.setLastConnected((new Date()).getTime()) ;
                }
            }
        }       
        
        if (saveFile)
        {
            saveUISystems() ;
        }
    }

    public void saveUISystems() 
    {
        List<SmConnectedSystem> systems = getSystems();
        File file = getUISystemsFile() ;
        TPDPreferences.set(file, systems) ;
        
    }
    
    public File getUISystemsFile()
    {
        return TPDClientSidePersistence.getFile(new String[] {SYS_DIR, CONNECTED_SYS_FILE}) ;
    }

    // sorts by last connection time, most recent first
    public static void sortSystems(List<SmConnectedSystem> servers) 
    {
        // Sorts newest first: for times 200 and 100 the comparator returns -1, so 200 comes first.
        // Equal times return 0 and keep their order, since Collections.sort is stable.
        Collections.sort(servers, new Comparator<SmConnectedSystem>() {
            @Override
            public int compare(SmConnectedSystem o1, SmConnectedSystem o2) {
                long time1 = o1.getLastConnected() ;
                long time2 = o2.getLastConnected() ;
                
                if (time1 > time2)
                {
                    return -1 ;
                }
                else if (time1 == time2)
                {
                    return 0 ;
                }
                else
                {
                    return 1 ;
                }
            }});
    }
}
