/*
 * Left-hand wizard pane showing a bold header above a multi-line description, both inside a
 * transparent panel with a partial gradient line border. The header text color and the border
 * color come from CompanyColorsLoader keys. The constructor builds everything through
 * initialize(), and the text setters then update the existing labels in place.
 */
package com.welvolin.continuity.agent.brs.gui.wizards;

import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.swing.PartialGradientLineBorder;
import com.jidesoft.wizard.LeftPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class DescriptionLeftPane extends LeftPane {

	 /**
	  * This is read in a field initializer, so it is set before the constructor body runs and
	  * before the header label is built.
	  */
	 protected Color headerColor = CompanyColorsLoader.get( ).getColor( "agent.description.left.text" );
	 protected Color lineColor;
	 protected int lineThickness = 2;
	 protected int side = 4;
	 protected String headerText = "Header";
	 protected String descriptionText = "Description here";
	 protected float headerFontSize = 12f;
	 private MultilineLabel multilineLabel = null;
	 private JPanel jPanel = null;
	 private JLabel headerLabel = null;


	
	 public DescriptionLeftPane( ) {
		 super( );
		 // This must be assigned before initialize(), because getJPanel() builds the border from
		 // lineColor once and never rebuilds it.
		 this.lineColor = CompanyColorsLoader.get( ).getColor( "agent.description.left" );
		 initialize( );
	}


	private void initialize( ) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints( );
		gridBagConstraints.gridx = 0;
		// One cell fills the pane in both directions, with 10-pixel top and bottom padding and
		// 5-pixel left padding.
		gridBagConstraints.insets = new Insets(10, 5, 10, 0);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridy = 0;
		this.setLayout(new GridBagLayout( ) );
		this.setSize( new Dimension(208, 313) );
		this.add(getJPanel( ), gridBagConstraints );
    }
	private MultilineLabel getMultilineLabel( ) {
		if (multilineLabel == null) {
			multilineLabel = new MultilineLabel( );
			// It starts with the same literal as descriptionText; setDescriptionText keeps the two
			// in step afterwards.
			multilineLabel.setText("Description here");
		}
		return multilineLabel;
	}

	public String getDescriptionText( ) {
		return descriptionText;
	}

	public void setDescriptionText( String descriptionText ) {
		this.descriptionText = descriptionText;
		getMultilineLabel( ).setText( getDescriptionText( ) );
	}

	public String getHeaderText( ) {
		return headerText;
	}

	public void setHeaderText( String headerText ) {
		this.headerText = headerText;
		// headerLabel is created during construction, so this works on any constructed pane.
		headerLabel.setText(getHeaderText( ) );
	}
	/**
	 * This method initializes jPanel	
	 * 	
	 * @return JPanel
	 */
	private JPanel getJPanel( ) {
		if (jPanel == null) {
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints( );
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.weighty = 1.0;
			gridBagConstraints2.insets = new Insets(5, 5, 0, 5);
			gridBagConstraints2.gridx = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints( );
			gridBagConstraints1.gridx = 0;
			// The header row has no vertical weight and keeps its preferred height, while the
			// description row below it, with weighty 1.0, takes all extra space.
			gridBagConstraints1.weighty = 0.0;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.fill = GridBagConstraints.BOTH;
			gridBagConstraints1.insets = new Insets(10, 5, 5, 5);
			gridBagConstraints1.gridy = 0;
			jPanel = new JPanel( );
			jPanel.setLayout(new GridBagLayout( ) );
			jPanel.setBorder( new PartialGradientLineBorder( new Color[] { lineColor, lineColor }, lineThickness, side ) );
			jPanel.setOpaque( false );
			jPanel.add(getHeaderLabel( ), gridBagConstraints1 );
			jPanel.add(getMultilineLabel( ), gridBagConstraints2 );
		}
		return jPanel;
	}

	/**
	 * This method initializes headerLabel	
	 * 	
	 * @return JLabel
	 */
	private JLabel getHeaderLabel( ) {
		if (headerLabel == null) {
			headerLabel = new JLabel( );
			headerLabel.setText("Header");
			// The bold 12-point font is derived from the pane's own font when the label is
			// created; later changes to headerFontSize do not reach the label.
			headerLabel.setFont( getFont( ).deriveFont( headerFontSize ).deriveFont( Font.BOLD ) );
			headerLabel.setForeground( headerColor );

		}
		return headerLabel;
	}
}
