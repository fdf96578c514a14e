package com.welvolin.continuity.agent.model;

/**
 * An Abstract Data Model Provider, it provides the
 * basic data model which other providers can use
 * to hold converted model data.
 *
 */
public abstract class AbstractDataModelProvider implements DataModelProvider {

    /**
     * Shared with subclasses. It stays null after the no-argument constructor until setDataModel
     * is called.
     */
    protected TableDataModel dataModel;

    /**
     * Constructor
     */
    public AbstractDataModelProvider() {
    }

    /**
     * Constructor
     * @param dataModel The table data model to construct
     */
    public AbstractDataModelProvider(TableDataModel dataModel){
        // The reference is stored as given.
        this.dataModel = dataModel;
    }

    /**
     * @return TableDataModel The internal data model
     */
    public TableDataModel getDataModel(){
        return dataModel;
    }

    /**
     * @param dataModel set the internal table data model
     */
    public void setDataModel(TableDataModel dataModel){
        this.dataModel = dataModel;
    }
}
