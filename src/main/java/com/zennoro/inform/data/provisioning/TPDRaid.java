/*
 * Maps RAID levels to integer codes in both directions, with UNKNOWN (-1) as the fallback, and
 * renders each constant through a localized string table.
 */
package com.zennoro.inform.data.provisioning;

import com.zennoro.inform.util.TPDI18N;

//------------------------------------------------------------------------------
public enum TPDRaid
{
	UNKNOWN	( -1 ),

	ZERO	( 0 ),
	ONE		( 1 ),
	FIVE	( 5 ),
	SIX		( 6 );

	//--------------------------------------------------------------------------
	private int m_value = 0;

	//--------------------------------------------------------------------------
	private TPDRaid( int value )
	{
		m_value = value;
	}

	//--------------------------------------------------------------------------
	public int getStateValue( )
	{
		return m_value;
	}

	//--------------------------------------------------------------------------
	public static TPDRaid getState( int value )
	{
		// Linear search over the constants: getState(5) returns FIVE, and an unmatched code such
		// as 3 returns UNKNOWN, as does -1.
		for( final TPDRaid state : values( ) )
		{
			if( state.m_value == value )
			{
				return state;
			}
		}
		return UNKNOWN;
	}
	//--------------------------------------------------------------------------
	@Override
	public String toString( )
	{
		// The lookup key is the class name plus the constant name, for example TPDRaid.SIX, read
		// from the API resource group.
		String key = this.getClass( ).getSimpleName( ) + "." + super.toString( );
		return TPDI18N.getString( "API", key );
	}
	//--------------------------------------------------------------------------
}
//------------------------------------------------------------------------------
