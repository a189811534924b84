package com.zennoro.inform.comm;

import com.zennoro.inform.data.comm.TPDCommInfo;
import com.zennoro.inform.data.exception.TPDException;

import java.util.List;

/**
 * Every discovery class must implement this interface
 */
public interface TPDDiscovery {

	/**
	 * Try and discover the available 3PAR arrays at the specified IP address, a common IP
	 * address list is a address range. This search will also handle when a 3PAR has multiple 
	 * IP addresses that can be used to access the Service Processor.
	 * 
	 * @param ipAddresses is the list of IP addresses to discover arrays for 
	 * @return a list of discovered 3PAR arrays
	 */
	abstract List<TPDCommInfo> doDiscovery(List<String> ipAddresses);

	/**
	 * Try and discover the available 3PAR arrays at the specified IP address. NOTE: this
	 * search will fail if the 3PAR has multiple IP addresses that can be used to access
	 * the Service Processor.
	 * 
	 * @param ipAddress is the single IP address to discover arrays for
	 * @return a 3PAR array CommInfo object
	 * @throws TPDException if the 3PAR at the IP address cannot be found
	 */
	abstract TPDCommInfo getCommInfo(String ipAddress) throws TPDException;

	/**
	 * Get the connection information for the specified 3PAR
	 * @param ipAddress for the connection
	 * @param user for the connection
	 * @param pswd for the connection
	 * @param secure if true uses HTTPS else HTTP
	 * @return the comm info object
	 * @throws TPDException
	 */
	abstract TPDCommInfo getCommInfo(String ipAddress, String user, String pswd, boolean secure) throws TPDException;
}
