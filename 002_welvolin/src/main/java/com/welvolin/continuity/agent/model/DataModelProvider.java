package com.welvolin.continuity.agent.model;

/**
 * The interface to be implemented by all dataproviders
 *
 */
public interface DataModelProvider {
    /**
     * Loads the master data model
     */
    public void load();
    /**
     * Loads the child data model from data detail
     */
    void loadDetail();
    /**
     * Sets the internal table data model in the data model provider.
     * This can be used to attach a data model managed elsewhere.
     * @param dataModel Data Model
     */
    public void setDataModel(TableDataModel dataModel);

    /**
     * Returns the internal table data model from this model provider.
     * @return TableDataModel data model
     */
    public TableDataModel getDataModel();
}
