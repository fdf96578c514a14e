/*
 * Builds a three-page settings wizard on a JIDE wizard pane. Each page wraps a settings panel
 * bound to one shared PresentationModel in a transparent, vertically scrolling pane. The banner
 * shows the current page's title. The pane paints a white background with an image pinned to its
 * bottom-right corner beneath its children.
 */
package com.welvolin.continuity.agent.ui.settings;

import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.ui.WizardBannerPanel;
import com.welvolin.continuity.agent.ui.resources.ImageLoader;
import com.jgoodies.binding.PresentationModel;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.WizardDialogPane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class SettingsWizard extends WizardDialogPane {
	/**
	 * Loaded once and shared by every instance; paintComponent offsets it by its own width and
	 * height.
	 */
	private static final Image BACKGROUND_IMAGE = ImageLoader.loadImage("watermark_settings.png");
	
	private static final Border CONTENT_BORDER = new EmptyBorder(0, 0, 0, 0);
	
	/**
	 * Handed to each page's panel, so all three pages edit the same bound values.
	 */
	private final PresentationModel model;
	
	public SettingsWizard(PresentationModel model) {
		this.model = model;
		initialize();
	}

	private void initialize() {
		PageList pages = new PageList();
		pages.append(new GeneralSettingsPage(ViewUtil.getMessage("general.settings.page.general")));
		pages.append(new BackupSettingsPage(ViewUtil.getMessage("general.settings.page.backup")));
		pages.append(new PerformanceSettingsPage(ViewUtil.getMessage("general.settings.page.performance")));
		setPageList(pages);
		initComponents();
		
	    // Runs after initComponents so the components it builds are made transparent too, letting
	    // the white fill and image from paintComponent show through.
	    JideSwingUtilities.setOpaqueRecursively(this, false);
	}
	
	public JComponent createBannerPanel()
	{
		return new WizardBannerPanel();
	}
	
	protected void updateBannerPanel(JComponent bannerPanel, AbstractDialogPage page)
	{
		// The cast holds only while createBannerPanel returns a WizardBannerPanel; changing one
		// without the other throws ClassCastException.
		WizardBannerPanel wizardBannerPanel = (WizardBannerPanel)bannerPanel;
		wizardBannerPanel.setTitle(page.getTitle());
	}
	
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2D = (Graphics2D) g.create();
		g2D.setColor(Color.white);
		g2D.fillRect(0, 0, getWidth(), getHeight());
		g2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
		// For a 600x400 pane and a 200x150 image, the image is drawn at (400, 250), flush with the
		// bottom-right corner.
		g2D.drawImage(BACKGROUND_IMAGE, getWidth() - BACKGROUND_IMAGE.getWidth(this), getHeight() - BACKGROUND_IMAGE.getHeight(this), this);
		// The copy is disposed and super paints with the original g, so the rendering hint set on
		// the copy does not carry over to child painting.
		g2D.dispose();
		super.paintComponent(g);
	}
	
	private static abstract class AbstractSettingsWizardPage extends AbstractWizardPage {
		public AbstractSettingsWizardPage(String name) {
			super(name);
		}

		/**
		 * Final so no page can change it; fires event 3300 for NEXT and then for BACK.
		 */
		public final void setupWizardButtons() {
			fireButtonEvent(3300, "NEXT");
			fireButtonEvent(3300, "BACK");
		}
	}
	
	private class GeneralSettingsPage extends AbstractSettingsWizardPage {
		public GeneralSettingsPage(String name) {
			super(name);
		}

		public JComponent createWizardContent()	{
			// Reads the outer model field, which is why the pages are inner rather than static
			// classes.
			JScrollPane scrollPane = new JScrollPane(new GeneralSettingsPanel(model));
			scrollPane.setBorder(CONTENT_BORDER);
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			// Scrolls 10 pixels per unit step; horizontal scrolling is disabled, so wide content
			// is clipped.
			scrollPane.getVerticalScrollBar().setUnitIncrement(10);
			JideSwingUtilities.setOpaqueRecursively(scrollPane, false);
			return scrollPane;
		}
	}
	
	private class BackupSettingsPage extends AbstractSettingsWizardPage {
		public BackupSettingsPage(String name) {
			super(name);
		}

		public JComponent createWizardContent()	{
			JScrollPane scrollPane = new JScrollPane(new BackupSettingsPanel(model));
			scrollPane.setBorder(CONTENT_BORDER);
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			scrollPane.getVerticalScrollBar().setUnitIncrement(10);
			JideSwingUtilities.setOpaqueRecursively(scrollPane, false);
			return scrollPane;
		}
	}
	
	private class PerformanceSettingsPage extends AbstractSettingsWizardPage {
		public PerformanceSettingsPage(String name) {
			super(name);
		}

		public JComponent createWizardContent()	{
			JScrollPane scrollPane = new JScrollPane(new PerformanceSettingsPanel(model));
			scrollPane.setBorder(CONTENT_BORDER);
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			scrollPane.getVerticalScrollBar().setUnitIncrement(10);
			JideSwingUtilities.setOpaqueRecursively(scrollPane, false);
			return scrollPane;
		}
	}
}
