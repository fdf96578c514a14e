/*
 * Borderless wizard side panel with a black, bold 14-point header above a multi-line description
 * that takes the remaining height. It is built once in the constructor, and the setters replace
 * the label texts in place.
 */
package com.welvolin.continuity.agent.brs.gui.wizards;

import com.jidesoft.swing.MultilineLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

 public class WizardRightPanel extends JPanel {

   protected String headerText = "Header";
   protected String descriptionText = "Description here";
   /**
    * This is used only when initialize() creates the header font, which is derived from the
    * panel's font and made bold.
    */
   protected float headerFontSize = 14f;
   private JLabel headerLabel = null;
   private MultilineLabel multilineLabel = null;

   public WizardRightPanel( ) {
      super( );
      initialize( );
   }

   private void initialize( ) {
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints( );
      // The description cell fills both directions and, with weighty 1.0, takes all the vertical
      // space the header row leaves.
      gridBagConstraints1.fill = GridBagConstraints.BOTH;
      gridBagConstraints1.gridy = 1;
      gridBagConstraints1.weightx = 1.0;
      gridBagConstraints1.weighty = 1.0;
      gridBagConstraints1.insets = new Insets(2, 5, 5, 5);
      gridBagConstraints1.gridx = 0;
      GridBagConstraints gridBagConstraints = new GridBagConstraints( );
      gridBagConstraints.gridx = 0;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.insets = new Insets(5, 5, 2, 5);
      gridBagConstraints.gridy = 0;
      headerLabel = new JLabel( );
      headerLabel.setText(headerText);
      headerLabel.setForeground( Color.black );
      headerLabel.setFont( getFont( ).deriveFont( headerFontSize ).deriveFont( Font.BOLD ) );
      this.setLayout(new GridBagLayout( ) );
      this.setSize( new Dimension(201, 297) );
      // Layouts that honour minimum and preferred sizes use 180 by 50; setSize only sets the
      // starting bounds of 201 by 297.
      this.setMinimumSize( new Dimension(180,50) );
      this.setPreferredSize(new Dimension(180, 50) );
      this.add(headerLabel, gridBagConstraints );
      this.add(getMultilineLabel( ), gridBagConstraints1 );
   }

   private MultilineLabel getMultilineLabel( ) {
      if (multilineLabel == null) {
         multilineLabel = new MultilineLabel( );
         // The label starts from the descriptionText field; setDescriptionText updates both the
         // field and the label.
         multilineLabel.setText( descriptionText );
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
      // The constructor always creates headerLabel, so no null check is needed here.
      headerLabel.setText(getHeaderText( ) );
   }
}
