package com.zennoro.inform.util;

/**
 * Interface class for thread pool to call into job
 *
 */
public interface TPDThreadPoolJob extends Runnable {

	/**
	 * Gets a unique key to use as the key for the hash table
	 * @return unique key
	 */
	public String getUniqueKey();

	/**
	 * Stops the job
	 */
	public void stopJob();
}
