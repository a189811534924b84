/*
 * Holds the provisioning state of one Ld record: owner and backup node numbers, sizes, flags, CPG
 * membership, availability, a nested TPDLdData and a creation time, on top of the id and state
 * fields inherited from TPDProvisioningObject. Callers fill it through the setters, and getUsage
 * derives a single TPDLdUsage category from the logging, preserved, CPG and space-usage fields.
 * update refreshes an existing instance from a newer one, handling the base class first. equals
 * compares the same set of fields as update, so a field added here needs handling in both methods.
 */
package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.data.base.TPDBaseUtil;
import com.zennoro.inform.data.base.TPDXlatType;

import java.util.Calendar;

//------------------------------------------------------------------------------
public class TPDLd extends TPDProvisioningObject
{
	/**
	 * Numeric fields start at -1, which marks them as not set; getUsage relies on a cpgID of -1 to
	 * mean the Ld belongs to no CPG.
	 */
	private short					m_ownerNode			= -1;
	private short					m_backupNode		= -1;
	private short					m_backupNode2		= -1;
	private short					m_backupNode3		= -1;
	private short					m_tocOwnerNode		= -1;
	private short					m_tocBackupNode		= -1;
	private short					m_tocBackupNode2	= -1;
	private short					m_tocBackupNode3	= -1;
	private long					m_size				= -1;
	private long					m_usedSize			= -1;
	private long					m_rawSize			= -1;
	private boolean					m_logging			= false;
	private boolean					m_writeThru			= false;
	private boolean					m_preserved			= false;
	private boolean					m_preservedMeta		= false;
	private int						m_refCount			= -1;
	private TPDXlatType				m_prefAvailability	= null;
	private TPDXlatType				m_minAvailability	= null;
	private int						m_cpgID				= -1;
	/**
	 * Starts at UNKNOWN rather than null so the switch in getUsage can run on a new object; a null
	 * set through setSpaceUsage makes that switch throw NullPointerException whenever the CPG
	 * branch is reached.
	 */
	private TPDVolSpaceUsage		m_spaceUsage		= TPDVolSpaceUsage.UNKNOWN;
	/**
	 * Nested settings object; update merges into it in place when both sides have one, so a
	 * reference obtained earlier from getSettings keeps seeing current values.
	 */
	private TPDLdData				m_settings			= null;
	private Calendar				m_createTime		= null;

	//--------------------------------------------------------------------------
	public TPDLd()
	{
	}
	/**
	 * Passes the identifiers straight to the base constructors; every Ld field keeps its default
	 * until a setter or update fills it.
	 */
	public TPDLd( String UID, String parentUID )
	{
		super( UID, parentUID );
	}

	//--------------------------------------------------------------------------
	public void setOwnerNode( short ownerNode )
	{
		m_ownerNode = ownerNode;
	}
	public void setBackupNode( short backupNode )
	{
		m_backupNode = backupNode;
	}
	public void setBackupNode2( short backupNode2 )
	{
		m_backupNode2 = backupNode2;
	}
	public void setBackupNode3( short backupNode3 )
	{
		m_backupNode3 = backupNode3;
	}
	public void setTocOwnerNode( short tocOwnerNode )
	{
		m_tocOwnerNode = tocOwnerNode;
	}
	public void setTocBackupNode( short tocBackupNode )
	{
		m_tocBackupNode = tocBackupNode;
	}
	public void setTocBackupNode2( short tocBackupNode2 )
	{
		m_tocBackupNode2 = tocBackupNode2;
	}
	public void setTocBackupNode3( short tocBackupNode3 )
	{
		m_tocBackupNode3 = tocBackupNode3;
	}
	public void setSize( long size )
	{
		m_size = size;
	}
	public void setUsedSize( long usedSize )
	{
		m_usedSize = usedSize;
	}
	public void setRawSize( long rawSize )
	{
		m_rawSize = rawSize;
	}
	public void setLogging( boolean logging )
	{
		m_logging = logging;
	}
	public void setWriteThru( boolean writeThru )
	{
		m_writeThru = writeThru;
	}
	public void setPreserved( boolean preserved )
	{
		m_preserved = preserved;
	}
	public void setPreservedMeta( boolean preservedMeta )
	{
		m_preservedMeta = preservedMeta;
	}
	public void setRefCount( int refCount )
	{
		m_refCount = refCount;
	}
	public void setPrefAvailability( TPDXlatType prefAvailability )
	{
		m_prefAvailability = prefAvailability;
	}
	public void setMinAvailability( TPDXlatType minAvailability )
	{
		m_minAvailability = minAvailability;
	}
	public void setCpgID( int cpgID )
	{
		m_cpgID = cpgID;
	}
	public void setSpaceUsage( TPDVolSpaceUsage spaceUsage )
	{
		m_spaceUsage = spaceUsage;
	}
	public void setSettings( TPDLdData settings )
	{
		m_settings = settings;
	}
	public void setCreateTime( Calendar createTime )
	{
		m_createTime = createTime;
	}

	//--------------------------------------------------------------------------
	public short getOwnerNode( )
	{
		return m_ownerNode;
	}
	public short getBackupNode( )
	{
		return m_backupNode;
	}
	public short getBackupNode2( )
	{
		return m_backupNode2;
	}
	public short getBackupNode3( )
	{
		return m_backupNode3;
	}
	public short getTocOwnerNode( )
	{
		return m_tocOwnerNode;
	}
	public short getTocBackupNode( )
	{
		return m_tocBackupNode;
	}
	public short getTocBackupNode2( )
	{
		return m_tocBackupNode2;
	}
	public short getTocBackupNode3( )
	{
		return m_tocBackupNode3;
	}
	public long getSize( )
	{
		return m_size;
	}
	public long getUsedSize( )
	{
		return m_usedSize;
	}
	public long getRawSize( )
	{
		return m_rawSize;
	}
	public boolean isLogging( )
	{
		return m_logging;
	}
	public boolean getWriteThru( )
	{
		return m_writeThru;
	}
	public boolean isPreserved( )
	{
		return m_preserved;
	}
	public boolean isPreservedMeta( )
	{
		return m_preservedMeta;
	}
	public int getRefCount( )
	{
		return m_refCount;
	}
	public TPDXlatType getPrefAvailability( )
	{
		return m_prefAvailability;
	}
	public TPDXlatType getMinAvailability( )
	{
		return m_minAvailability;
	}
	public int getCpgID( )
	{
		return m_cpgID;
	}
	public TPDVolSpaceUsage getSpaceUsage( )
	{
		return m_spaceUsage;
	}
	/**
	 * Chooses a category by precedence: logging first, then an Ld with no CPG (cpgID of -1) split
	 * by its preserved flags, and otherwise the space usage picks the CPG kind. Example: logging
	 * false, cpgID -1, preserved true and preservedMeta true gives PRESERVED_META; with preserved
	 * false the preservedMeta flag is ignored and VOLUME results.
	 */
	public TPDLdUsage getUsage( )
	{
		TPDLdUsage usage = TPDLdUsage.INVALID;

		// Tested first, so an Ld with logging set is reported as LOGGING even if it also has a CPG
		// id or the preserved flag.
		if( m_logging )
		{
			usage = TPDLdUsage.LOGGING;
		}
		else if( m_cpgID == -1 )
		{
			if( !m_preserved )
			{
				usage = TPDLdUsage.VOLUME;
			}
			else if( m_preservedMeta )
			{
				usage = TPDLdUsage.PRESERVED_META;
			}
			else
			{
				usage = TPDLdUsage.PRESERVED;
			}
		}
		else
		{
			// Only ADMR1, ADMR5 and USER map to a category; any other space usage, including
			// UNKNOWN, leaves the result at INVALID.
			switch( m_spaceUsage )
			{
				case ADMR1:
					usage = TPDLdUsage.CPG_ADMIN;
					break;

				case ADMR5:
					usage = TPDLdUsage.CPG_DATA;
					break;

				case USER:
					usage = TPDLdUsage.CPG_USER;
					break;

				default:
			}
		}

		return usage;
	}
	public TPDLdData getSettings( )
	{
		return m_settings;
	}
	public Calendar getCreateTime( )
	{
		return m_createTime;
	}

	//--------------------------------------------------------------------------
	@Override
	public void update( Object obj )
	{
		// A null source leaves every field unchanged, while any object that is not a TPDLd is
		// rejected with IllegalArgumentException.
		if( obj == null )
		{
			return;
		}
		if( !( obj instanceof TPDLd ) )
		{
			throw new IllegalArgumentException( "Invalid object " + obj.getClass( ).getName( ) );
		}

		// Inherited id and state fields are copied before the Ld's own fields.
		super.update( obj );

		TPDLd other = (TPDLd)obj;

		m_ownerNode = other.m_ownerNode;
		m_backupNode = other.m_backupNode;
		m_backupNode2 = other.m_backupNode2;
		m_backupNode3 = other.m_backupNode3;
		m_tocOwnerNode = other.m_tocOwnerNode;
		m_tocBackupNode = other.m_tocBackupNode;
		m_tocBackupNode2 = other.m_tocBackupNode2;
		m_tocBackupNode3 = other.m_tocBackupNode3;
		m_size = other.m_size;
		m_usedSize = other.m_usedSize;
		m_rawSize = other.m_rawSize;
		m_logging = other.m_logging;
		m_writeThru = other.m_writeThru;
		m_preserved = other.m_preserved;
		m_preservedMeta = other.m_preservedMeta;
		m_refCount = other.m_refCount;
		// Availability values, the space usage and the creation time are taken by reference, so
		// this object and the source then share the same Calendar, and a change to it through
		// either object shows in both.
		m_prefAvailability = other.m_prefAvailability;
		m_minAvailability = other.m_minAvailability;
		m_cpgID = other.m_cpgID;
		m_spaceUsage = other.m_spaceUsage;

		// When both sides hold settings, the existing TPDLdData is updated in place; if either
		// side is null the reference is replaced, so a source without settings clears them here,
		// and a source's settings object is shared rather than copied.
		if( m_settings != null && other.m_settings != null )
		{
			m_settings.update( other.m_settings );
		}
		else
		{
			m_settings = other.m_settings;
		}

		m_createTime = other.m_createTime;
	}
	//--------------------------------------------------------------------------
	@Override
	public boolean equals( Object obj )
	{
		// Returns false for null or for an argument that is not a TPDLd, then requires the
		// inherited fields to match before checking each Ld field. Primitives and the space usage
		// are compared with ==, and the object fields go through TPDBaseUtil.equals.
		if( obj == null )
		{
			return false;
		}
		if( !( obj instanceof TPDLd ) )
		{
			return false;
		}

		if( !( super.equals( obj ) ) )
		{
			return false;
		}

		TPDLd other = (TPDLd)obj;

		if( m_ownerNode != other.m_ownerNode )
		{
			return false;
		}
		if( m_backupNode2 != other.m_backupNode2 )
		{
			return false;
		}
		if( m_backupNode3 != other.m_backupNode3 )
		{
			return false;
		}
		if( m_backupNode != other.m_backupNode )
		{
			return false;
		}
		if( m_tocOwnerNode != other.m_tocOwnerNode )
		{
			return false;
		}
		if( m_tocBackupNode != other.m_tocBackupNode )
		{
			return false;
		}
		if( m_tocBackupNode2 != other.m_tocBackupNode2 )
		{
			return false;
		}
		if( m_tocBackupNode3 != other.m_tocBackupNode3 )
		{
			return false;
		}
		if( m_size != other.m_size )
		{
			return false;
		}
		if( m_usedSize != other.m_usedSize )
		{
			return false;
		}
		if( m_rawSize != other.m_rawSize )
		{
			return false;
		}
		if( m_logging != other.m_logging )
		{
			return false;
		}
		if( m_writeThru != other.m_writeThru )
		{
			return false;
		}
		if( m_preserved != other.m_preserved )
		{
			return false;
		}
		if( m_preservedMeta != other.m_preservedMeta )
		{
			return false;
		}
		if( m_refCount != other.m_refCount )
		{
			return false;
		}
		if( !( TPDBaseUtil.equals( m_prefAvailability, other.m_prefAvailability ) ) )
		{
			return false;
		}
		if( !( TPDBaseUtil.equals( m_minAvailability, other.m_minAvailability ) ) )
		{
			return false;
		}
		if( m_cpgID != other.m_cpgID )
		{
			return false;
		}
		if( m_spaceUsage != other.m_spaceUsage )
		{
			return false;
		}
		if( !( TPDBaseUtil.equals( m_settings, other.m_settings ) ) )
		{
			return false;
		}
		if( !( TPDBaseUtil.equals( m_createTime, other.m_createTime ) ) )
		{
			return false;
		}

		return true;
	}
	//--------------------------------------------------------------------------
}
//------------------------------------------------------------------------------
