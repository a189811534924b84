/*
 * Keeps one shared set of color assignments per storage array and per view kind (VV, CPG, LD and
 * position-set LD), so a name is drawn in the same color wherever these colors are used. All sets
 * live in one synchronized map keyed by the array name plus a kind suffix, and each set is created
 * on first request. getGridColor picks the kind from the object's class. The get methods look up
 * or create a set. Most set methods give a name a color only when it has none yet and return the
 * stored color.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.grid.GridColorAssignments;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SmLayoutGridColors
{
    static Logger m_logger = Logger.getLogger(SmLayoutGridColors.class);
    
    
    //Singleton instance
    private static SmLayoutGridColors m_gridColor = null;
    
    /**
     * Suffixes appended to the array name to form map keys; for example, array "A1" stores its CPG
     * colors under "A1cpgColor".
     */
    private static final String VVCOLORMAP = "vvColor";
    private static final String CPGCOLORMAP = "cpgColor";
    private static final String LDCOLORMAP = "ldColor";
    private static final String PSET_LD_COLORMAP = "psetLdColor";
    
    /**
     * One entry per array and kind; the values are the concrete color subclasses, which the typed
     * getters cast back.
     */
    private Map<String, SelectableGridColorAssignments > m_colorMap = null;
    
    public SmLayoutGridColors()
    {
        // The synchronized wrapper serializes individual get and put calls on the shared map.
        m_colorMap = Collections.synchronizedMap(new HashMap<String, SelectableGridColorAssignments>());
    }
    
    /**
     * The instance is created on the first call; every later caller gets the same object and so
     * the same color assignments.
     */
    public static SmLayoutGridColors getInstance()
    {
        if(m_gridColor == null)
        {
            m_gridColor = new SmLayoutGridColors();
        }
        return m_gridColor;
    }
    
    /**
     * Only the first object of the list decides the color set; a null or empty list gives null.
     */
    public GridColorAssignments  getGridColor(List<TPDBaseObject> m_filterObjects)
    {
        if(m_filterObjects != null && !m_filterObjects.isEmpty())
        {
            TPDBaseObject  baseObj = m_filterObjects.get(0);
            return getGridColor(baseObj);
        }
        return null;
    }
    
    public GridColorAssignments  getGridColor(TPDBaseObject baseObj)
    {
        if(baseObj  == null)
        {
            return null;
        }
        TPDStorageArray array = null;
        // Position-set objects are checked first. Their array is looked up only if the LD UID
        // still resolves, otherwise array stays null and getPsetLdColor returns null.
        if(baseObj instanceof SmPSetLdObject)
        {
            SmPSetLdObject psetLd = (SmPSetLdObject)baseObj;
            TPDLd ld =  (TPDLd)SmGUI.getInstance().getProvisioningManager().getObject(psetLd.getRealUID());
            if(ld != null)
            {
                array =  (TPDStorageArray )SmGUI.getInstance().getArrayManager().getObject( psetLd.getLd().getParentUID());
            }
            return getPsetLdColor(array);
        }
        // For other objects the array comes from the provisioning manager and the class picks the
        // kind; any unlisted class yields null.
        array = ( TPDStorageArray )SmGUI.getInstance().getProvisioningManager().getStorageArray(baseObj);
        if(baseObj instanceof TPDVolume)
        {
            return getVVColor(array);
        }
        if(baseObj instanceof TPDLd)
        {
            return getLDColor(array);
        }
        if(baseObj instanceof TPDCpg)
        {
            return getCpgColor(array);
        }
        return null;
    }
    //-------- CPG color related methods ----------------------------------------------
    public CPGColors getCpgColor(TPDStorageArray array)
    {
        return (array == null ? null : getCpgColor(array.getName()));
    }
    
    public CPGColors getCpgColor(String arrayName)
    {
        // A null or empty name gives null and stores nothing; unlike the VV and position-set
        // getters, the invalid marker is not rejected here.
        if(arrayName == null || arrayName.equals("") )
        {
            return null;
        }
        // Returning the stored set means repeated calls share one CPGColors per array, so earlier
        // assignments persist.
        if(m_colorMap.containsKey(arrayName + CPGCOLORMAP))
        {
            return (CPGColors)m_colorMap.get(arrayName + CPGCOLORMAP);
        }
        CPGColors cpgColor =  new CPGColors(arrayName);
        m_colorMap.put(arrayName + CPGCOLORMAP, cpgColor);
        return cpgColor;
        
    }
    
    public Color setCpgColor(String arrayName, String chunkletName)
    {
        CPGColors cpgColor = getCpgColor(arrayName);
        return assignGridColor(cpgColor, chunkletName);
    }
    
    /**
     * Assigns missing colors for every name in order; chunkletNames must not be null, and a
     * rejected array name makes each assignment return null.
     */
    public void setCpgColor(String arrayName,  String[] chunkletNames )
    {
        CPGColors cpgColor = getCpgColor(arrayName);
        for(int i=0; i< chunkletNames.length;i++)
        {   
            assignGridColor(cpgColor,chunkletNames[i]);
        }
    }
    
    /**
     * Unlike the string overloads, this rejects a null, empty or invalid name before assigning.
     */
    public Color setCpgColor(CPGColors cpgColor,  String chunkletName)
    {
        if(cpgColor == null || chunkletName == null || chunkletName.equals("") || chunkletName.equals(TPDI18N.INVALID))
        {
            return null;
        }
        return assignGridColor(cpgColor, chunkletName);
    }
    //-------------------------------------------------------------------------------------------------------
    
    //-------- LD color related methods ----------------------------------------------
    public LDColors getLDColor(TPDStorageArray array)
    {
        return (array == null ? null : getLDColor(array.getName()));
    }
    
    public LDColors getLDColor(String arrayName)
    {
        if(arrayName == null || arrayName.equals("") )
        {
            return null;
        }
        if(m_colorMap.containsKey(arrayName + LDCOLORMAP))
        {
            return (LDColors)m_colorMap.get(arrayName + LDCOLORMAP);
        }
        LDColors ldColor =  new LDColors(arrayName);
        m_colorMap.put(arrayName + LDCOLORMAP, ldColor);
        return ldColor;
        
    }
    
    public Color setLdColor(String arrayName, String chunkletName)
    {
        LDColors ldColor = getLDColor(arrayName);
        return assignGridColor(ldColor, chunkletName);
    }
    
    public void setLdColor(String arrayName,  String[] chunkletNames )
    {
        LDColors ldColor = getLDColor(arrayName);
        for(int i=0; i< chunkletNames.length;i++)
        {   
            assignGridColor(ldColor,chunkletNames[i]);
        }
    }
    
    public Color setLdColor(LDColors ldColor,  String chunkletName)
    {
        if(ldColor == null || chunkletName == null || chunkletName.equals("") || chunkletName.equals(TPDI18N.INVALID))
        {
            return null;
        }
        return assignGridColor(ldColor, chunkletName);
    }
    //-------------------------------------------------------------------------------------------------------
    
    //-------- VV color related methods ----------------------------------------------
    public VVColors getVVColor(TPDStorageArray array)
    {
        return (array == null ? null : getVVColor(array.getName()));
    }
    
    public VVColors getVVColor(String arrayName)
    {
        // This getter also rejects TPDI18N.INVALID as an array name, as the position-set getter
        // does.
        if(arrayName == null || arrayName.equals("") || arrayName.equals(TPDI18N.INVALID)) 
        {
            return null;
        }
        if(m_colorMap.containsKey(arrayName + VVCOLORMAP))
        {
            return (VVColors)m_colorMap.get(arrayName + VVCOLORMAP);
        }
        VVColors vvColor =  new VVColors(arrayName);
        m_colorMap.put(arrayName + VVCOLORMAP, vvColor);
        return vvColor;
        
    }
    
    
    public Color setVVColor(String arrayName, String chunkletName)
    {
        VVColors vvColor = getVVColor(arrayName);
        return assignGridColor(vvColor, chunkletName);
    }
    
    public void setVVColors(String arrayName,  String[] chunkletNames )
    {
        VVColors vvColors = getVVColor(arrayName);
        for(int i=0; i< chunkletNames.length;i++)
        {   
            assignGridColor(vvColors,chunkletNames[i]);
        }
    }
    
    public Color setVVColor(VVColors vvColor,  String chunkletName)
    {
        if(vvColor == null || chunkletName == null || chunkletName.equals("") || chunkletName.equals(TPDI18N.INVALID))
        {
            return null;
        }
        return assignGridColor(vvColor, chunkletName);
    }
    
    
    //-------------------------------------------------------------------------------------------------------
    
    //-------- PSetLD color  related methods ----------------------------------------------
    public PSetLdColors getPsetLdColor(TPDStorageArray array)
    {
        return (array == null ? null : getPsetLdColor(array.getName()));
    }
    
    public PSetLdColors getPsetLdColor(String arrayName)
    {
        if(arrayName == null || arrayName.equals("") || arrayName.equals(TPDI18N.INVALID))
        {
            return null;
        }
        if(m_colorMap.containsKey(arrayName + PSET_LD_COLORMAP))
        {
            return (PSetLdColors)m_colorMap.get(arrayName + PSET_LD_COLORMAP);
        }
        PSetLdColors psetColor =  new PSetLdColors(arrayName);
        m_colorMap.put(arrayName + PSET_LD_COLORMAP, psetColor);
        return psetColor;
        
    }
    
    /**
     * Assigns missing colors for all given names and returns the set, or returns null when the
     * array name is rejected.
     */
    public PSetLdColors getPsetLdColor(String arrayName, String[] chunkletNames)
    {
        PSetLdColors psetColor = getPsetLdColor(arrayName);
        if(psetColor == null)
        {
            return null;
        }
        for(int i=0; i< chunkletNames.length;i++)
        {   
            assignGridColor(psetColor,chunkletNames[i]);
        }
        return psetColor;
    }
    

    public void setPsetLdColors(String arrayName,  String[] chunkletNames )
    {
        PSetLdColors psetColor = getPsetLdColor(arrayName);
        for(int i=0; i< chunkletNames.length;i++)
        {   
            assignGridColor(psetColor,chunkletNames[i]);
        }
    }
    
    public Color setPsetLdColor(String arrayName, String chunkletName)
    {
        PSetLdColors psetColor = getPsetLdColor(arrayName);
        return assignGridColor(psetColor, chunkletName);
    }
    
    /**
     * The given color is passed straight to assignColor without checking for an existing
     * assignment.
     */
    public Color setPsetLdColor(String arrayName, String chunkletName, Color color)
    {
        PSetLdColors psetColor = getPsetLdColor(arrayName);
        return assignGridColor(psetColor, chunkletName, color);
    }
    
    /**
     * Applies the same argument checks as the other typed overloads, but works on a position-set
     * color set.
     */
    public Color setVVColor(PSetLdColors psetColor,  String chunkletName)
    {
        if(psetColor == null || chunkletName == null || chunkletName.equals("") || chunkletName.equals(TPDI18N.INVALID))
        {
            return null;
        }
        return assignGridColor(psetColor, chunkletName);
    }
    

    /**
     * A name is assigned a color only when it has none, so the first assignment sticks; calling
     * twice with "ld1" returns the same Color both times.
     */
    private Color assignGridColor(SelectableGridColorAssignments gridColor, String chunkletName )
    {
        if(gridColor == null)
        {
            return null;
        }
        if(gridColor.getColor(chunkletName) == null)
        {
            gridColor.assignColor(chunkletName);
        }
        return gridColor.getColor(chunkletName);
    }
    
    /**
     * This overload does none of the null or existing-color checks of the one above.
     */
    private Color assignGridColor(SelectableGridColorAssignments gridColor, String chunkletName, Color color )
    {
        gridColor.assignColor(chunkletName, color);
        return gridColor.getColor(chunkletName);
    }

}
