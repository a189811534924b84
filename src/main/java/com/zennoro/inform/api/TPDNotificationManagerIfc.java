/*
 * Declares listener registration, with overloads that also take a raw List<Class> or a boolean
 * onlyNewEvents, plus object lookup by a String key and checks on initial data load for one
 * TPDStorageArray or for any array. Only the two load checks declare TPDException.
 */
package com.zennoro.inform.api;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;

import java.util.List;

public interface TPDNotificationManagerIfc
{
    void addComponentListener(TPDComponentListener listener);

    void addComponentListener(TPDComponentListener listener, List<Class> classes);

    void addComponentListener(TPDComponentListener listener, boolean onlyNewEvents);

    void removeComponentListener(TPDComponentListener listener);

    void removeComponentListeners();

    TPDBaseObject getObject(String key);

    TPDBaseObject getStorageArray(TPDBaseObject object);

    boolean isInitialDataLoadComplete(TPDStorageArray storage) throws TPDException;

    boolean isAnyInitialDataLoadComplete() throws TPDException;

    void addLoadListener(TPDLoadListener listener);

    void removeLoadListener(TPDLoadListener listener);
}
