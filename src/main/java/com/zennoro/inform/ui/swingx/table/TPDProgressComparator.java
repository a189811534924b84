package com.zennoro.inform.ui.swingx.table;

/**
 * Used as a comparator of TPDProgressModel, simply compares % of progress
 *
 */
public class TPDProgressComparator extends TPDComparator
{
	/**
	 * Constructs a TPDProgressComparator object
	 */
	public TPDProgressComparator()
	{
		
	}

	/* (non-Javadoc)
	 * @see com.zennoro.inform.ui.swingx.table.TPDComparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object arg0, Object arg1)
	{
		
		// Two models compare by whole percent only, so 49.9% and 49.1% both become 49 and tie.
		// Mixed pairs go to the base comparator.
		if(arg0 instanceof TPDProgressModel && arg1 instanceof TPDProgressModel)
		{
			TPDProgressModel o1 = (TPDProgressModel) arg0;
			TPDProgressModel o2 = (TPDProgressModel) arg1;
			return super.compare(Integer.valueOf(o1.getPercentNumber()), Integer.valueOf(o2.getPercentNumber())) ;			
		}
		
		return super.compare(arg0, arg1);
	}
}
