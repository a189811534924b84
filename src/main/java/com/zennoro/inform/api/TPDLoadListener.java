package com.zennoro.inform.api;

/**
 * Told when the initial data load of an array has completed.
 */
public interface TPDLoadListener {

    /**
     * Called when the first load of an array's data is finished.
     * @param arrayUID
     * 	UID of TPDStorageArray as returned by getUID() method.
     */
    public void initialLoadCompleted(String arrayUID);
}
