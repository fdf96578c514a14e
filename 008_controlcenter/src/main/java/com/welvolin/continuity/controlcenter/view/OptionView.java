package com.welvolin.continuity.controlcenter.view;

import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.collections.Predicate;
import org.springframework.richclient.application.docking.jide.editor.AbstractEditor;

/**
 * The base class for views in the options.
 */
public abstract class OptionView extends JPanel implements TableEditorProvider {

	/**
	 * Null until setEditor is called.
	 */
	private AbstractEditor editor;
	
	/**
	 * Create new {@link OptionView}
	 */
	public OptionView() {
		super();
	}
	
	/**
	 * Create new {@link OptionView}
	 * 
	 * @param isDoubleBuffered
	 */
	public OptionView(boolean isDoubleBuffered) {
		super(isDoubleBuffered);
	}
	
	/**
	 * Create new {@link OptionView}
	 * 
	 * @param layout
	 * @param isDoubleBuffered
	 */
	public OptionView(LayoutManager layout, boolean isDoubleBuffered) {
		super(layout, isDoubleBuffered);
	}
	
	/**
	 * Create new {@link OptionView}
	 * 
	 * @param layout
	 */
	public OptionView(LayoutManager layout) {
		super(layout);
	}
	
	/**
	 * Get the id of the option view.
	 * @return the id of the option view.
	 */
	public abstract String getId();
	
	/**
	 * Create the control inside the view
	 * 
	 * @return the control inside the view
	 */
	protected abstract JComponent createControl();
	
	/**
	 * @return the editor
	 */
	public AbstractEditor getEditor() {
		return editor;
	}

	/**
	 * @return the tableEditor
	 */
	@Override
	public TableEditor getTableEditor() {
		if (getEditor() instanceof TableEditor) {
			return (TableEditor) getEditor();
		}
		
		return null;
	}

	/**
	 * @param editor to set
	 */
	public void setEditor(AbstractEditor editor) {
		this.editor = editor;
	}
	
	/**
	 * Refresh the view.
	 */
	public abstract void refresh();
	
	/**
	 * Do view internal actions on a new object if needed.
	 * 
	 * @param object
	 */
	public abstract void onNewObject(Object object);
	
	/**
	 * Do view internal actions on a object that should be deleted.
	 * 
	 * @param object
	 */
	public abstract void onDeleteObject(Object object);
	
	/**
	 * Do view internal actions on an object that should be replaced.
	 * 
	 * @param oldObject
	 * @param newObject
	 */
	public abstract void onReplaceObject(Object oldObject, Object newObject);
	
	/**
	 * Get current filtering.
	 * 
	 * @return a filter.
	 */
	public Predicate getCurrentFilter() {
		return null;
	}
}
