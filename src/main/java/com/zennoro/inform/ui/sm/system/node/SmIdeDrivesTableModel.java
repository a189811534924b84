/*
 * Table model that turns internal drives into rows of seven columns. The IDE_* constants index
 * each row, the headers and the column types, so the three must keep the same order. Each row is
 * sized from the header array, so adding a column means adding a header, a column type and a
 * constant together.
 */
package com.zennoro.inform.ui.sm.system.node;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.node.TPDInternalDrive;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Model for IDE table used in the Storage Management panel
 */
public class SmIdeDrivesTableModel extends TPDAbstractDataModel
{

    public static final int IDE_ID = 0;

    public static final int IDE_MANUFACTURER = 1;
    
    public static final int IDE_MODEL = 2;
    
    public static final int IDE_SERIAL = 3;    

    public static final int IDE_TYPE = 4;

    public static final int IDE_FIRMWARE_REVISION = 5;
    
    /**
     * The last index; it must stay below the header count, because every row is allocated with
     * exactly m_headers.length entries.
     */
    public static final int IDE_SIZE = 6;   
    
    /**
     * @param ideDrives
     */
    public SmIdeDrivesTableModel( List<TPDBaseObject> ideDrives )
    {
        super( ideDrives );
        m_headers = new Object[]
        { 
                TPDI18N.getString( "common.label.id" ),
                TPDI18N.getString( "common.label.manufacturer" ),                
                TPDI18N.getString( "common.label.model" ),
                TPDI18N.getString( "common.label.serialNumber"),
                TPDI18N.getString( "common.label.type" ),
                TPDI18N.getString( "common.label.fwVersion"),
                TPDI18N.getString( "common.label.size" )
        };

        // The size column uses DEFAULT_CAPACITY, which matches the raw long stored in the row.
        // Type and firmware are plain text columns.
        m_columnTypes = new TPDColumnType[]
        {                
                TPDColumnType.NUMBER, 
                TPDColumnType.TEXT,
                TPDColumnType.TEXT,
                TPDColumnType.TEXT,
                TPDColumnType.TEXT,
                TPDColumnType.TEXT,
                TPDColumnType.DEFAULT_CAPACITY                
        };
    }

    
    @Override
    public List<Object[]> getTableData()
    {
        List<Object[]> data = new ArrayList<Object[]>();
        
        // Null drives are skipped, so fewer rows than objects can result.
        for ( TPDBaseObject baseObject : m_objects )
        {            
            TPDInternalDrive ideDrive = (TPDInternalDrive) baseObject;
            if ( ideDrive != null )
            {
                // Sized from the headers (seven), so a row always has one slot per header.
                Object[] row = new Object[m_headers.length];
                
                row[IDE_ID] = ideDrive.getPosition();
                row[IDE_MANUFACTURER] = ideDrive.getManufacturer();
                row[IDE_MODEL] = ideDrive.getModel();
                row[IDE_SERIAL] = ideDrive.getSerialNumber();
                row[IDE_FIRMWARE_REVISION] = ideDrive.getFWVersion();
                // The size is stored unformatted and autoboxed from the drive's value; how it is
                // shown is left to the DEFAULT_CAPACITY column type.
                row[IDE_SIZE] = ideDrive.getSize();
                
                // Stores the translated type text rather than the raw value, as
                // SmIdeDriveDetailPanel does.
                row[IDE_TYPE] = TPDStringUtil.getTPDXlatTypeString( 
                        ideDrive.getType() );
                
                data.add( row );
            }
        }
        
        return data;
    }
}
