package com.welvolin.continuity.agent.model;

/**
 * The interface provided to all data model aware components
 * to support control integration with TableDataModel.
 */
public interface DataModelAware {

    /**
     * Sets the data model
     * @param masterDataModel Master Data Model
     */
    void setDataModel(TableDataModel masterDataModel);

    /**
     * Sets the attribute for the given parent mode.
     * @param attribute The attribute from the parent model
     */
    void setAttribute(String attribute);

    /**
     * Sets this data model to be linked with the data model.
     * @param tbl True links detail model automatically with master, or false otherwise
     */
    void navigateWithDataModel(boolean tbl);

    /**
     * @return true if data model aware model is linked with another, false otherwise
     */
    boolean isNavigateWithDataModel();

    /**
     * Posts new form data to the the master data model from the
     * controls defined.
     */
    boolean postData();
}
