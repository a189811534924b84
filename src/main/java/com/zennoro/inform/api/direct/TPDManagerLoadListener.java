package com.zennoro.inform.api.direct;

/**
 * A simple listener interface this API uses to keep 
 * track of what arrays have been initially loaded. 
 * This is not intended as a public API.
 *  
 */
interface TPDManagerLoadListener {

	/**
	 * Will be called when the first load is finished from
	 * the network. 
	 * @param arrayUID
	 */
	public void initialDataLoaded(String arrayUID);
	
}
