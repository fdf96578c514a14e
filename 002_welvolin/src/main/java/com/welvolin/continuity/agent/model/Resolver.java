/*
 * Declares saving for a TableDataModel, either all pending changes or one row, with success
 * reported as a boolean.
 */
package com.welvolin.continuity.agent.model;

public interface Resolver {

	public boolean save() throws Exception;

	public boolean saveAll() throws Exception;

	public boolean save(ReadWriteRow row) throws Exception;

	public void setDataModel(TableDataModel model);

	public TableDataModel getDataModel();

	public ResolveOrder getResolveOrder();

	public void setManager(Manager manager);

	public Manager getManager();
}
