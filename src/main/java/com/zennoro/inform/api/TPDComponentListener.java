package com.zennoro.inform.api;

import com.zennoro.inform.data.base.TPDNotification;

/**
 * Callback for an entity whose state has changed.
 */
public interface TPDComponentListener {

    /**
     * This method is called on entity
     * when its state has been changed.
     * @param notification
     */
    public void handleUpdate(TPDNotification notification);

}
