package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.agent.model.DataModelAware;
import com.welvolin.continuity.agent.model.NavigationEvent;
import com.welvolin.continuity.agent.model.NavigationListener;
import com.welvolin.continuity.agent.model.ReadRow;
import com.welvolin.continuity.agent.model.ReadWriteRow;
import com.welvolin.continuity.agent.model.TableDataModel;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * JTextField cooperating with DataModels.
 * DMTextField enables you to bind your user interface to displayed dates
 * of a DataModel. By calling setDataModel() the textfield gets connected to
 * the data model. The dates of the fieldname behind the datamodel (set by setAttribute) must contain
 * values the textfield can interpret (see Object.toString()).
 * If you use navigateWithDataModel(true) the textfield will always display
 * the data of the current position of the DataModel and changed or
 * modified dates will always be sent to the current position. So using the
 * navigateWithDataModel mechanism the technical detail of synching
 * the date and data model yourself can be hidden inside DMTextField.
 *
 */

public class DMTextField extends JTextField implements DataModelAware
{
	public DMTextField() {
		super();
	}

	public DMTextField(String text) {
		super(text);
	}

	public DMTextField(int columns) {
		super(columns);
	}

	public DMTextField(String text, int columns) {
		super(text, columns);
	}

	public DMTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
	}

	public DMDocument getDMModel() {
		Document doc = this.getDocument();
		if (doc instanceof DMDocument)
			return (DMDocument)doc;
		return null;
	}

	/**
	 * Replaces the document, so any text held in the old one is dropped. setAttribute and
	 * navigateWithDataModel do nothing until this has been called.
	 */
	public void setDataModel(TableDataModel model) {
		DMDocument doc = new DMDocument(model);
		setDocument(doc);
		setInputVerifier(new PostVerifier());
	}

	public void setAttribute(String name) {
	    DMDocument doc = getDMModel();
    	if (doc != null)
    		doc.setModelAttributName(name);
	}

	/**
	 * Passing false does nothing; a listener that is already registered is not removed.
	 */
	public void navigateWithDataModel(boolean synch) {
		if (synch) {
	    	DMDocument doc = getDMModel();
	    	if (doc != null)
	    		doc.synchDataModel(synch);
		}
	}

	public boolean isNavigateWithDataModel() {
		DMDocument doc = getDMModel();
		if (doc != null)
			return doc.synchingModel;
		return false;
	}

	// Do the posting after data field verification
	public boolean postData() {
		// Throws NullPointerException if setDataModel was never called, because getDMModel then
		// returns null.
		return getDMModel().post();
	}

	class PostVerifier extends InputVerifier
	{
	  public PostVerifier() {
	  }

	  /**
	   * Always returns true, so focus is never held back; posting happens as a side effect of
	   * leaving the field.
	   */
	  public boolean verify(JComponent input) {
	    DMTextField tf = (DMTextField)input;
	    return tf.postData();
	  }
	}

	// Datamodel Document, handling the connection between its attribute and the document
	// The document synchronizes the current position of the DataModel and posts
	// modified data to the datamodel
	class DMDocument extends PlainDocument implements NavigationListener
	{
		protected TableDataModel model;
		protected String  name;
		protected boolean synchingModel;

		public DMDocument(TableDataModel md) {
    		model = md;
		}

		public DMDocument(TableDataModel md, String name) {
    		model = md;
    		this.name = name;
		}

		public void setModelAttributName(String name) {
			this.name = name;
		}

		public TableDataModel getDataModel() {
			return model;
		}

		public void synchDataModel(boolean synch) {
			if (synch)
				model.addNavigationListener(this);
			else
				model.removeNavigationListener(this);
			synchingModel = synch;
		}

		/**
		 * With no model or no current row nothing is written. A BadLocationException is swallowed,
		 * and the result is always true.
		 */
		public boolean post() {
			if (model != null)
	    	try	{
	    		ReadWriteRow row = model.getCurrentRow();
	    		if (row != null)
	    			row.setValue(name, getText(0,getLength()));
	    	}
	    	catch(BadLocationException e) {
	    	}
			return true;
		}

		/**
		 * The new row must hold a non-null value for name; its toString() becomes the field text.
		 */
		public void navigatingChanged(NavigationEvent e, ReadRow oldRow, ReadWriteRow newRow) {
        	if (newRow != null)
        		DMTextField.this.setText(newRow.getValue(name).toString());
		}
	}
}
