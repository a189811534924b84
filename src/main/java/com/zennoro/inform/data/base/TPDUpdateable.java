package com.zennoro.inform.data.base;

import java.io.Serializable;

/**
 * TPD updateable interface.
 */
public interface TPDUpdateable extends Serializable
{

    /**
     * Updates from another object.
     * 
     * @param obj obj to update from
     */
    public void update(Object obj);

}
