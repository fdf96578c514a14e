/*
 * Builds a fixed-size Swing form where the user types a free-text problem description and picks
 * log attachments, both stored on one shared TroubleShootingInfoRequest. The constructor stores
 * the request before any components are built, because the text area's focus listener and the
 * attached logs panel both use it. The description reaches the request only when the text area
 * loses focus, so text typed without leaving the field is not copied. The layout nests an outer
 * 520 by 230 pixel cell, a main panel holding the growing description section, a 10px gap and the
 * logs panel below.
 */
package com.welvolin.continuity.controlcenter.troubleshoot;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.swing.PartialLineBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class ProblemReporterPanel extends JPanel {
	
	private static final long serialVersionUID = 1L;
	
	private TroubleShootingInfoRequest request;
	
	private static final Color SHADOW_COLOR = UIManager.getColor("controlShadow");
	
	public ProblemReporterPanel(TroubleShootingInfoRequest request) {
		// Must be assigned before initComponents, since getProblemText's listener and
		// getAttachLogsPanel both read this field.
		this.request=request;
		initComponents();
	}
	
	private void initComponents() {
		
		// One column and one row, so the main panel fills a fixed 520 by 230 pixel cell whatever
		// the window size.
		FormLayout formLayout = new FormLayout("fill:520px", "fill:230px");
		setLayout(formLayout);
		
		CellConstraints cc = new CellConstraints();
		
		this.add(getMainPanel(), cc.xy(1, 1));
		
	}
	
	private JPanel getMainPanel() {
		
		// Row 1 takes any spare height so the description section expands, while row 3 keeps the
		// logs panel at its preferred height.
		FormLayout formLayout = new FormLayout("pref:grow", "fill:pref:grow, 10px, pref");
		
		JPanel panel = new JPanel(formLayout);
		CellConstraints cc = new CellConstraints();
		
		panel.add(getProblemDescriptionPanel(), cc.xy(1, 1));
		panel.add(getAttachLogsPanel(), cc.xy(1,3));
		
		return panel;
		
	}
	
		private JPanel getProblemDescriptionPanel() {
			// Rows are the intro label, an 8dlu gap, the heading, a 2dlu gap, and the text area,
			// which absorbs extra height.
			FormLayout formLayout = new FormLayout("fill:pref:grow", "pref, 8dlu, pref, 2dlu, fill:pref:grow");
			JPanel panel = new JPanel(formLayout);
			CellConstraints cc = new CellConstraints();
			
			MultilineLabel additionalDescriptionLabel = new MultilineLabel(ViewUtil.getMessage("problemReporter.additional.description"));
			JLabel descriptionHeader = new JLabel(ViewUtil.getMessage("problemReporter.description.heading.label")); //$NON-NLS-1$
			
			panel.add(additionalDescriptionLabel, cc.xy(1,1));
			panel.add(descriptionHeader, cc.xy(1,3));
			panel.add(getProblemText(), cc.xy(1,5));
			
			return panel;
			
		}
		
			private Component getProblemText() {
				JTextArea problemTextArea = new JTextArea();
				problemTextArea.addFocusListener(new FocusListener() {

					public void focusLost(FocusEvent e) {
						// Overwrites the request's text with the full current contents on each
						// focus loss; the source is always this text area because the listener is
						// registered only on it.
						request.setAdditionalUserInfo(((JTextArea)e.getSource()).getText());
					}

					public void focusGained(FocusEvent e) {
						
					}
					
				});
				problemTextArea.setCaretPosition(0);
				JScrollPane scrollPane = new JScrollPane(problemTextArea);
				scrollPane.setBorder(new LineBorder(SHADOW_COLOR));
				return scrollPane;
			}
		
		private Component getAttachLogsPanel() {
			JPanel attachLogsPanel = new AttachTroubleShootingLogsPanel(request);
			// The logs panel gets a partial line border in the same shadow colour as the text
			// area, with its heading at the top left.
			attachLogsPanel.setBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1),
					ViewUtil.getMessage("problemReporter.attachLogs.panel.heading"), TitledBorder.LEFT, TitledBorder.TOP));//$NON-NLS-1$
			return attachLogsPanel;
		}
	
	
}
