package com.zennoro.inform.api;

/**
 * Callbacks for three links per array, each keyed by the array UID: the TCP link, the Command link
 * and the Events link. linkEstablished and eventsLinkEstablished fire only after an earlier loss
 * was recovered, never on first connect. Initial setup therefore belongs in connected. The
 * explicit flag tells a deliberate close from a lost link.
 */
public interface TPDConnectionListener {

    /**
     * Called by TPDApi when TCP link has connected to InForm.
     * @param uid
     * 	UID of TPDStorageArray uid as returned by getUID() method.
     */
    public void connected(String uid);

    /**
     * Called by TPDApi when TCP link has disconnected from InForm.
     * @param uid
     * 	UID of TPDStorageArray uid as returned by getUID() method.
     * @param explicit
     *  if parameter is true, then link is closed from inside only.<br/>
     *  if parameter is false, then link is lost.<br/>
     */
    public void disconnected(String uid, boolean explicit);

    /**
     * Called by TPDApi when Command link has been lost.
     * @param uid
     * 	UID of TPDStorageArray uid as returned by getUID() method.
     */
    public void linkLost(String uid);

    /**
     * Called by TPDApi when Command link has been established. This happens only
     * if Command link has been established before and then lost and then Keep Alive
     * thread re-established it.
     * @param uid
     * 	UID of TPDStorageArray uid as returned by getUID() method.
     */
    public void linkEstablished(String uid);

    /**
     * Called by TPDApi when Events link has been lost.
     * @param uid
     * 	UID of TPDStorageArray uid as returned by getUID() method.
     */
    public void eventsLinkLost(String uid);

    /**
     * Called by TPDApi when Events link has been established. This happens only
     * if Events link has been established before and then lost and then Keep Alive
     * thread re-established it.
     * @param uid
     * 	UID of TPDStorageArray uid as returned by getUID() method.
     */
    public void eventsLinkEstablished(String uid);
}
