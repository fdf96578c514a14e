/*
 * An option view with the id emptyOption that shows only an empty collapsible-panes container and
 * ignores refresh and object notifications.
 */
package com.welvolin.continuity.controlcenter.view;

import com.welvolin.continuity.common.company.CompanyColors;
import com.welvolin.continuity.controlcenter.jide.ControlCenterCollapsiblePanes;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;

public class EmptyOptionView extends OptionView {

    private static final long serialVersionUID = -1175426926198410674L;

    private CollapsiblePanes panes;
	private CollapsiblePane pane;
    private CompanyColors companyColors;

    public EmptyOptionView() {
		super();
        this.companyColors = ApplicationContextUtils.getBean(CompanyColors.class);
	}

	@Override
	public String getId() {
		return "emptyOption";
	}

	@Override
	public void refresh() {
	}

	@Override
	protected JComponent createControl() {
		initComponents();
		return this;
	}

	/**
	 * Builds the layout only on the first call, so repeated createControl calls return the same
	 * panel without adding the panes twice.
	 */
	private void initComponents() {
		if (panes == null) {
			panes = new ControlCenterCollapsiblePanes();
			
			setLayout(new BorderLayout());
			add(panes, BorderLayout.CENTER);
			// As the panes are the only child in the BorderLayout centre, their 250 by 800
			// preferred size becomes the view's preferred size.
			panes.setPreferredSize(new Dimension(250, 800));
		}
	}

	@Override
	public void onNewObject(Object object) {
	}

	@Override
	public void onDeleteObject(Object object) {
	}

	@Override
	public void onReplaceObject(Object oldObject, Object newObject) {
	}

}
