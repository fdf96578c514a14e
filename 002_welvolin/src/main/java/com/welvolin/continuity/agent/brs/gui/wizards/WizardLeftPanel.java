/*
 * Fixed-size wizard side panel showing a blue header above a multi-line description, framed by a
 * partial gradient line border in the same blue. Everything is built once in the constructor, and
 * the setters replace the label texts in place.
 */
package com.welvolin.continuity.agent.brs.gui.wizards;

import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.swing.PartialGradientLineBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

 public class WizardLeftPanel extends JPanel {

   /**
    * This is read only while initialize() builds the border, so changing it afterwards has no
    * visible effect.
    */
   protected Color lineColor = new Color(39, 87, 188);
   protected int lineThickness = 2;
   protected int side = 4;
   protected String headerText = "Header";
   protected String descriptionText = "Description here";
   /**
    * It is applied once in initialize() as a plain 18-point font derived from the panel's own
    * font.
    */
   protected float headerFontSize = 18f;
   private JLabel headerLabel = null;
   private MultilineLabel multilineLabel = null;

   public WizardLeftPanel( ) {
      super( );
      initialize( );
   }

   private void initialize( ) {
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints( );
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
      // The header row has no vertical weight and keeps its preferred height; the description
      // below it, weighted 1.0, takes the remaining space.
      gridBagConstraints.gridy = 0;
      headerLabel = new JLabel( );
      headerLabel.setText(headerText);
      headerLabel.setForeground(new Color(39, 87, 188));
      headerLabel.setFont( getFont( ).deriveFont( headerFontSize ) );
      this.setLayout(new GridBagLayout( ) );
      this.setSize( new Dimension(201, 297) );
      // setSize only gives the initial bounds; layouts that honour minimum and preferred sizes use
      // 180 by 50 instead.
      this.setMinimumSize( new Dimension(180,50) );
      this.setPreferredSize(new Dimension(180, 50) );
      this.setBorder( new PartialGradientLineBorder( new Color[] { lineColor, lineColor}, lineThickness, side ) );
      this.add(headerLabel, gridBagConstraints );
      this.add(getMultilineLabel( ), gridBagConstraints1 );
   }

   private MultilineLabel getMultilineLabel( ) {
      if (multilineLabel == null) {
         multilineLabel = new MultilineLabel( );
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
      // headerLabel exists from construction on, so this can be called on any instance.
      headerLabel.setText(getHeaderText( ) );
   }
}
