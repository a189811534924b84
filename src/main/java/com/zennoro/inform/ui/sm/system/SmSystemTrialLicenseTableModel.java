/*
 * Two-column table model listing license features, with one row per non-null feature holding its
 * name and its expiration value as getExpDate returns it.
 */
package com.zennoro.inform.ui.sm.system;

import com.zennoro.inform.data.array.TPDLicenseFeature;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;

public class SmSystemTrialLicenseTableModel  extends TPDAbstractDataModel{
    
    public static final int FEATURE = 0;
    public static final int EXPIRATION_DATE = 1;
    
    @SuppressWarnings("unchecked")
    public SmSystemTrialLicenseTableModel(List<TPDBaseObject> features) {
        super(features);
        m_headers = new Object[] {
            TPDI18N.getString("SmSystemDetailsPanel.label.feature"),
            TPDI18N.getString("batteries.label.expiration"),
        };
        // Types must line up with the headers: TEXT for the feature name and DEFAULT_DATE for the
        // expiration column.
        m_columnTypes = new TPDColumnType[]
                { TPDColumnType.TEXT, TPDColumnType.DEFAULT_DATE };
    }
        
    @Override
    public List<Object[]> getTableData() {
        List<Object[]> data = new ArrayList<Object[]>();
        for(TPDBaseObject baseObject : m_objects){
            TPDLicenseFeature feature = (TPDLicenseFeature) baseObject;
            if(feature != null){
                // The row length comes from the header count, which is 2, so FEATURE and
                // EXPIRATION_DATE must stay below it.
                Object[] row = new Object[m_headers.length];
                row[FEATURE] = feature.getName();
                row[EXPIRATION_DATE] = feature.getExpDate();
                
                data.add(row);              
            }
        }
        return data;
    }

}
