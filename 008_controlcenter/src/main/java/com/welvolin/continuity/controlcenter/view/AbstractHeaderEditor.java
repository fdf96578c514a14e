package com.welvolin.continuity.controlcenter.view;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.springframework.richclient.application.docking.jide.editor.AbstractEditor;

/**
 * Editor that puts an EditorHeaderPanel above the subclass content. The content gets a 4dlu margin
 * on every side.
 */
public abstract class AbstractHeaderEditor extends AbstractEditor {

	private JPanel contentPane;

	private EditorHeaderPanel editorHeaderPanel;

	private boolean showSeparator = true;

	protected AbstractHeaderEditor() {
		super();
	}

	protected AbstractHeaderEditor(boolean showSeparator) {
		this.showSeparator = showSeparator;
	}

	/**
	 * {@inheritDoc}
	 */
	public JComponent getControl() {
		// Built once. The header hooks and getContentControl are read only on this first call, so
		// later changes to their values do not show.
		if (contentPane == null) {
			contentPane = new JPanel(new BorderLayout());

			editorHeaderPanel = new EditorHeaderPanel(getHeaderIcon(),
					getHeaderText(),
					getSearchComponent(),
					getSearchResultComponent(),
					getExtendedTableComponent(),
					showSeparator);

			CellConstraints cc = new CellConstraints();
			FormLayout layout = new FormLayout(
					"4dlu, fill:pref:grow, 4dlu",
					"4dlu, fill:min:grow, 4dlu");

			JPanel contentControlPanel = new JPanel(layout);
			contentControlPanel.setOpaque(false);
			contentControlPanel.add(getContentControl(), cc.xy(2, 2));

			contentPane.add(editorHeaderPanel, BorderLayout.NORTH);
			contentPane.add(contentControlPanel, BorderLayout.CENTER);
		}

		return contentPane;
	}

	public abstract JComponent getContentControl();

	/**
	 * Returns the text to be used in the editor header. Subclasses should
	 * override this method if they need to provide a specific text for the
	 * header. Default is {@link #getDisplayName()}.
	 */
	protected String getHeaderText() {
		return getDisplayName();
	}

	/**
	 * Returns the icon to be used in the editor header.
	 */
	protected abstract Icon getHeaderIcon();

	/**
	 * Updates title text in the editor header to the value returned by
	 * {@link #getHeaderText()}.
	 * 
	 */
	protected void refreshHeaderText() {
		// getControl must have run first, or editorHeaderPanel is still null.
		editorHeaderPanel.setText(getHeaderText());
		
	}

	/**
	 * Returns null by default, meaning no search component. Override to supply one.
	 */
	protected JComponent getSearchComponent() {
		return null;
	}

	protected JComponent getSearchResultComponent() {
		return null;
	}

	protected JComponent getExtendedTableComponent() {
		return null;
	}
}
