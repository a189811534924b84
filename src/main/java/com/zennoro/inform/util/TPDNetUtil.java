package com.zennoro.inform.util;

/**
 * <h2>Overview</h2>
 * <p>
 * Provides methods to perform general network related functions.
 *
 */
public abstract class TPDNetUtil {

	/**
	 * Performs simple check on a ipaddress in the nnn.nnn.nnn.nnn format.  Each
	 * section must be consecutive digits with a value from 1 to 255.
	 * @param ip  ipaddress to be examined
	 * @return true if the ipaddress is in nnn.nnn.nnn.nnn format
	 */
	public static boolean validateIPAddress(String ip) {
		// The dot is escaped because split takes a regular expression; an unescaped "." would
		// match every character.
		String toks[] = ip.split("\\.");
		if (toks.length != 4) {
			return false;
		}

		for (int i = 0 ; i < toks.length ; i++) {
			try {
				int part = Integer.parseInt(toks[i]);
				if (part < 1 || part > 255) {
					return false;
				}

			} catch (Exception ex) {
				// Non-numeric or empty parts, as in "10..1.2", end up here.
				return false;
			}
		}

		return true;
	}

	/**
	 * Performs simple check on a ipaddress in the nnn.nnn.nnn.nnn format, where n can
	 * be replaced by the input mask.  Each section must be either valid consecutive
	 * digits with a value from 1 to 255 or the mask.  Once a masked section is found,
	 * all following sections must be masked as well.
	 * @param ip  ipaddress to be examined
	 * @param mask masking value
	 * @return true if the ipaddress is in nnn.nnn.nnn.nnn format
	 */
	public static boolean validateIPAddressMasked(String ip, String mask) {
		String mod = ip.replace(mask.charAt(0), '1');
		if (!validateIPAddress(mod)) {
			return false;
		}

		String toks[] = ip.split("\\.");
		boolean maskFound = false;
		for (int i = 0 ; i < toks.length ; i++) {
			// A part containing the mask must be exactly the mask. Once a masked part is seen,
			// every later part must be masked, so "10.*.*.*" passes and "10.*.5.*" fails.
			if (toks[i].indexOf(mask) >= 0) {
				if (!toks[i].equals(mask)) {
					return false;
				}

				maskFound = true;

			} else if (maskFound) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Checks to see if an ipaddress range is valid.  Each tokens of both addresses are compared
	 * to see if the progressively increase.
	 *
	 * @param from  IP Address
	 * @param to    IP Address
	 * @return true if they represent a valid range, false otherwise
	 */
	public static boolean isValidRange(String from, String to) {
		int fromTokens[] = convertIPAddress(from, "*", "1");
		int toTokens[] = convertIPAddress(to, "*", "255");
		for (int i = 0 ; i < fromTokens.length ; i++) {
			if (fromTokens[i] > toTokens[i]) {
				return false;
			} else if (fromTokens[i] < toTokens[i]) {
				return true;
			}
		}

		return true;
	}

	/**
	 * Check to see which ipaddress is greater.  Each section of the ipaddress is compare
	 * to see which is greater.  It will return <-1,0,1> when the first ipaddress is smaller,
	 * equal or greater in respect to the second ipaddress.
	 * @param from  ipaddress to be checked
	 * @param to    ipaddress to be checked
	 * @return 1   first is greater than second
	 *      0       both are equal
	 *      -1      first is smaller than second
	 */
	public static int compareTo(String from, String to) {
		int fromTokens[] = convertIPAddress(from, "*", "0");
		int toTokens[] = convertIPAddress(to, "*", "0");

		// The leftmost part that differs decides the result.
		for (int i = 0 ; i < fromTokens.length ; i++) {
			if (fromTokens[i] > toTokens[i]) {
				return 1;

			} else if (fromTokens[i] < toTokens[i]) {
				return -1;
			}
		}

		return 0;
	}

	/**
	 * Converts the ipaddress to an array of integer representations each section.
	 * Any section that matching the mask will be replaced with the substitute
	 * value.
	 * @param ip  ipaddress to be converted
	 * @param mask section value to be replaced
	 * @param sub substitute value for masked sections
	 * @return array of integers
	 */
	public static int[] convertIPAddress(String ip, String mask, String sub) {

		String toks[] = ip.split("\\.");
		for (int i = 0 ; i < toks.length ; i++) {
			// Only a part equal to the whole mask is replaced. Any other non-numeric part makes
			// parseInt throw NumberFormatException.
			if (toks[i].equals(mask)) {
				toks[i] = sub;
			}
		}

		int inttoks[] = new int[toks.length];
		for (int i = 0 ; i < toks.length ; i++) {
			inttoks[i] = Integer.parseInt(toks[i]);
		}

		return inttoks;
	}

	/**
	 * Builds the ipaddress from an array of tokens (integer representations)
	 * @param tokens array of tokens that represents the ipaddress
	 * @return corresponding ipaddress, or null if there are not exactly four tokens
	 */
	public static String buildIPAddress(int tokens[]) {

		// Any length other than four gives null, never a partial address.
		if (tokens.length != 4) {
			return null;
		}

		StringBuilder buf = new StringBuilder();
		for (int i = 0 ; i < tokens.length ; i++) {
			if (i != 0) {
				buf.append(".");
			}

			buf.append(tokens[i]);
		}

		return buf.toString();
	}
}
