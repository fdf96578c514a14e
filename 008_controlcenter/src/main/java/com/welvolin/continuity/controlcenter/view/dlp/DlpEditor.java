/*
 * Shows the DLP panel for a DlpModel and keeps the shared options panel in step with it.
 * initialize takes the model, points the options panel at this editor, subscribes to model
 * changes, then applies the options panel's current filter. Later filter changes on the model come
 * back through propertyChange and refresh the panel. Gaining focus or closing publishes events
 * that show or close the options panel.
 */
package com.welvolin.continuity.controlcenter.view.dlp;

import com.welvolin.continuity.controlcenter.event.CloseOptionsEvent;
import com.welvolin.continuity.controlcenter.event.DisplayOptionsEvent;
import com.welvolin.continuity.controlcenter.util.ui.UIUtils;
import com.welvolin.continuity.controlcenter.view.AbstractHeaderEditor;
import com.welvolin.continuity.controlcenter.view.Filterable;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.server.user.RemoteUserService;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.apache.commons.collections.Predicate;
import org.springframework.beans.factory.annotation.Required;

public class DlpEditor extends AbstractHeaderEditor implements Filterable, PropertyChangeListener {

	private DlpOptionsPanel optionView;
	private RemoteUserService userService;
	private DlpPanel dlpPanel;
	private DlpModel dlpModel;

	@Required
	public void setOptionView(final DlpOptionsPanel optionView) {
		this.optionView = optionView;
	}


	@Required
	public void setUserService(final RemoteUserService userService) {
		this.userService = userService;
	}

	@Override
	public JComponent getContentControl() {
		return getDlpPanel();
	}

	@Override
	public String getDisplayName() {
		return ViewUtil.getMessage("dlpEditor.title");
	}

	/**
	 * The panel is built once, on the first call, from the model held at that moment, so
	 * initialize must set the model before anything asks for the panel.
	 */
	protected DlpPanel getDlpPanel() {
		if (dlpPanel == null) {
			dlpPanel = new DlpPanel(dlpModel, userService);
		}
		return dlpPanel;
	}
	
	@Override
	protected Icon getHeaderIcon() {
		return new ImageIcon(ViewUtil.getImage("dlp"));
	}

	public void initialize(final Object editorObject) {
		dlpModel = (DlpModel) editorObject;
		optionView.setGroups(dlpModel.getGroups());
		optionView.setEditor(this);
		// Drops any listener of this editor's class first, so re-initializing never leaves a
		// duplicate or stale editor subscribed to the model.
		dlpModel.removePropertyChangeListener(this.getClass());
		dlpModel.addPropertyChangeListener(this);
		getApplicationContext().publishEvent(new DisplayOptionsEvent(this, optionView));
		// Starts the new editor with whatever filter the options panel already holds.
		applyFilter(optionView.getCurrentFilter());
	}

	public void componentFocusGained() {
		getApplicationContext().publishEvent(new DisplayOptionsEvent(this, optionView));
	}

	public void componentClosed() {
		final CloseOptionsEvent event = new CloseOptionsEvent(this, optionView);
		getApplicationContext().publishEvent(event);
	}

	public String getId() {
		return "DlpEditor";
	}

	@Override
	protected JComponent getSearchComponent() {
		return getDlpPanel().getFilterField();
	}

	@Override
	public void applyFilter(final Predicate filterPredicate) {
		getDlpPanel().applyFilter(filterPredicate);
	}

	public DlpModel getDlpModel() {
		return dlpModel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Routed through invokeLaterIfNecessary because Swing components are to be updated on the
		// event thread.
		UIUtils.invokeLaterIfNecessary(new Runnable() {
			@Override
			public void run() {
				dlpPanel.refresh();
			}
		});

	}
}
