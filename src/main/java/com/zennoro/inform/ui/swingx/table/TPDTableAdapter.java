/*
 * Implements every TPDTableListener callback as a no-op, so a listener can extend it and override
 * only the events it handles.
 */
package com.zennoro.inform.ui.swingx.table;

public class TPDTableAdapter implements TPDTableListener {

    public void filterCleared() {
    }

    public void showDetails(Object selectedObject) {
    }

    public void filterSet() {
    }

    public void startUpdateTable(int trigger) {
    }

    public void endUpdateTable(int trigger) {
    }

}
