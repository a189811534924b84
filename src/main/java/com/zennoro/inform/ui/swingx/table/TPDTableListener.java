package com.zennoro.inform.ui.swingx.table;

/**
 * TPDTableAdapter gives empty versions of every method for partial implementations.
 */
public interface TPDTableListener {

    /**
     * Values passed as the trigger argument of startUpdateTable and endUpdateTable.
     */
    static final int TABLE_TRIGGER = 0;
    static final int TABLE_FILTER_TRIGGER = 1;

    /**
     * One or more filters has been applied.
     */
    void filterSet();

    /**
     * All filters have been cleared and the data in the data model has been
     * reset.
     */
    void filterCleared();

    /**
     * Data in the data model is about to change.  Useful so that listeners can
     * freeze themselves during the update process and stop listening to data
     * model changes until the data model has finished being updated via
     * {@link TPDTableListener#endUpdateTable(int)}
     */
    void startUpdateTable(int trigger);

   /**
    * The current state of the data model has finished being modified.
    * Allow listeners to revalidate any changes made to the table as data has
    * been added/ removed/ modified and listeners have been unable to capture 
    * these changes (due to freezing of the table.
    */
    void endUpdateTable(int trigger);

    /**
     * A request has been made to show the details of the selected object 
     * @param selectedObject
     */
    void showDetails(Object selectedObject);

}
