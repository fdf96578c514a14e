/*
 * Swing panel for one Getting Started step: a step icon, a fading divider line, the description
 * label, and a row of proceed buttons followed by the ignore button. The constructor lays out the
 * components and then listens to the model, but it only reacts to STEP changes by swapping the
 * icon. The form drives everything else: it binds the description label and the KB link button,
 * calls updateProceedButtons when the command map changes, and toggles the ignore button's
 * visibility. Buttons run commands taken from whichever step is current when they are clicked.
 */
package com.welvolin.continuity.controlcenter.gettingstarted;

import com.welvolin.continuity.client.common.util.JLinePanel;
import com.welvolin.continuity.common.company.CompanyColorsLoader;
import com.welvolin.continuity.controlcenter.gettingstarted.step.Step;
import com.welvolin.continuity.controlcenter.gettingstarted.step.StepOutcome;
import com.welvolin.continuity.controlcenter.gettingstarted.step.StepPostProcessor;
import com.welvolin.continuity.controlcenter.view.FlatButton;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.collections.MapIterator;
import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.log4j.Logger;

public class GettingStartedPanel extends JPanel implements PropertyChangeListener {

    private static final Logger log = Logger.getLogger(GettingStartedPanel.class);

    private static final long serialVersionUID = 1L;

    private JLabel iconLabel;
    private JLabel descriptionLabel;
    private GettingStartedModel model;
    private AbstractButton ignoreButton;
    private JideButton kbLinkButton;
    private JPanel buttonPanel;

    /**
     * initComponents reads model.getStep() to choose the icon, so the model must already hold a
     * step when the panel is built.
     */
    public GettingStartedPanel(GettingStartedModel model) {
        this.model = model;
        initComponents();
        model.addPropertyChangeListener(this);
    }

    /**
     * Created lazily so the form can fetch the same instance for binding that initComponents
     * places in the layout.
     */
    public JLabel getDescriptionLabel() {
        if (descriptionLabel == null) {
            descriptionLabel = new JLabel();
            descriptionLabel.setForeground(new Color(61, 61, 61));
        }
        return descriptionLabel;
    }

    private JLabel getIconLabel() {
        if (iconLabel == null) {
            iconLabel = new JLabel();
            iconLabel.setForeground(Color.BLACK);
            // Uses the step that is current at creation time; propertyChange replaces the icon on
            // each later step change.
            iconLabel.setIcon(new ImageIcon(ViewUtil.getImage("gettingStarted." + model.getStep().getId() + ".icon")));
        }
        return iconLabel;
    }

    public void updateProceedButtons(ListOrderedMap commandMap) {
        // removeAll also removes the ignore button, and addProceedButtons adds the same instance
        // back at the end of the row; revalidate and repaint make Swing lay out and redraw the new
        // row.
        buttonPanel.removeAll();
        addProceedButtons(buttonPanel, commandMap);
        buttonPanel.revalidate();
        buttonPanel.repaint();
    }

    public AbstractButton getIgnoreButton() {
        if (ignoreButton == null) {
            ignoreButton = new FlatButton(ViewUtil.getMessage("gettingStarted.ignore.command"));
            ignoreButton.setIcon(new ImageIcon(ViewUtil.getImage("gettingStarted.button.skip")));
            styleButton(ignoreButton);
            // Clicking the button reports a SKIP outcome only to steps that implement
            // StepPostProcessor; for any other step the click does nothing.
            ignoreButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    Step step = model.getStep();
                    if (step instanceof StepPostProcessor) {
                        ((StepPostProcessor) step).postProcess(StepOutcome.SKIP);
                    }
                }
            });
            // Starts hidden; the form shows it only for steps the model marks as ignorable.
            ignoreButton.setVisible(false);
        }
        return ignoreButton;
    }

    private static void styleButton(AbstractButton button) {
        button.setFont(button.getFont().deriveFont(Font.BOLD));
        // Colours come from the company colour keys, so proceed buttons and the ignore button look
        // alike.
        button.setForeground(CompanyColorsLoader.get().getColor("getting.started.button.foreground"));
        button.setBackground(CompanyColorsLoader.get().getColor("getting.started.button.background"));
    }

    public AbstractButton getKbLinkButton() {
        if (kbLinkButton == null) {
            // The initial text comes from the step at creation time; the form also binds this
            // button to the model's relatedKbArticle property.
            kbLinkButton = new JideButton(ViewUtil.getMessage("gettingStarted." + model.getStep().getId() + ".relatedKbArticle.text"));
            kbLinkButton.setIconTextGap(10);
            kbLinkButton.setButtonStyle(JideButton.HYPERLINK_STYLE);
            kbLinkButton.setForeground(new Color(28, 110, 184));
            Map<TextAttribute, Number> textAttr = new HashMap<TextAttribute, Number>();
            textAttr.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            kbLinkButton.setFont(kbLinkButton.getFont().deriveFont(Font.BOLD).deriveFont(textAttr));
            kbLinkButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The link is read from the step that is current at click time; if it resolves
                    // to null, nothing happens.
                    final String link = ViewUtil.getMessage("gettingStarted." + model.getStep().getId() + ".relatedKbArticle.link");
                    if (link != null) {
                        // Opening the browser is deferred with invokeLater; if browsing fails, the
                        // warning is logged and an error dialog is shown that uses the same
                        // message for its title and its body.
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Desktop.getDesktop().browse(new URI(link));
                                } catch (Exception e1) {
                                    log.warn("Failed to open related KB article", e1);
                                    JOptionPane.showMessageDialog(null, ViewUtil.getMessage("browser.not.configured"),
                                            ViewUtil.getMessage("browser.not.configured"), JOptionPane.ERROR_MESSAGE, ViewUtil.getDialogIcon(JOptionPane.ERROR_MESSAGE));
                                }
                            }
                        });
                    }
                }
            });
        }
        return kbLinkButton;
    }

    private void initComponents() {
        CellConstraints cc = new CellConstraints();
        // Columns: icon, gap, divider line, gap, a growing content column, trailing gap. Rows:
        // description, gap, a 45px button row, trailing gap.
        FormLayout layout = new FormLayout("pref, 8dlu, pref, 8dlu, fill:min:grow, 8dlu", "top:pref, 10dlu, fill:45px, 4dlu");
        setLayout(layout);
        setOpaque(false);

        JLinePanel linePanel = new JLinePanel();
        linePanel.setOpaque(false);
        linePanel.setLineNormalColor(new Color(223, 223, 223));
        linePanel.setLineFadeToColor(Color.white);
        linePanel.setLineOrientation(1);

        new StyledLabelBuilder().add(ViewUtil.getMessage("gettingStarted.relatedKbArticle"), Font.BOLD, new Color(76, 75, 89)).createLabel();

        // The icon and the divider both span rows 1 to 3, so they sit beside both the description
        // and the buttons.
        add(getIconLabel(), cc.xywh(1, 1, 1, 3));
        add(linePanel, cc.xywh(3, 1, 1, 3));
        add(getDescriptionLabel(), cc.xy(5, 1));
        add(getButtons(), cc.xy(5, 3));
    }

    private JPanel getButtons() {
        // Built only once; later changes go through updateProceedButtons, which refills this same
        // panel.
        if (buttonPanel == null) {
            buttonPanel = new JPanel();
            addProceedButtons(buttonPanel, model.getProceed());
        }
        return buttonPanel;
    }

    private void addProceedButtons(JPanel buttonPanel, ListOrderedMap proceed) {
        AbstractButton[] proceedButtons = createButtons(proceed);
        // Puts a 4dlu gap between buttons and adds one more pref column for the ignore button.
        // With two commands the columns are "pref, 4dlu, pref, 4dlu, pref", the proceed buttons go
        // at x=1 and x=3, and the ignore button goes at x=5.
        StringBuilder columnDefs = new StringBuilder();
        for (int i=0; i < proceedButtons.length; i++) {
            columnDefs.append("pref");
            if (i < proceedButtons.length - 1) {
                columnDefs.append(", ");
                columnDefs.append("4dlu");
                columnDefs.append(", ");
            }
        }
        columnDefs.append(", 4dlu, pref");
        FormLayout layout = new FormLayout(columnDefs.toString(), "fill:40px:grow");
        buttonPanel.setLayout(layout);
        buttonPanel.setOpaque(false);
        CellConstraints cc = new CellConstraints();
        int x = 1;
        for (AbstractButton proceedButton : proceedButtons) {
            buttonPanel.add(proceedButton, cc.xy(x, 1));
            x = x + 2;
        }
        buttonPanel.add(getIgnoreButton(), cc.xy(x, 1));
    }

    private AbstractButton[] createButtons(ListOrderedMap commandMap) {
        List<AbstractButton> buttons = new ArrayList<AbstractButton>();
        MapIterator it = commandMap.mapIterator();
        while (it.hasNext()) {
            // command is final because the listener captures it; at click time it is looked up on
            // the step that is current then.
            final String command = (String) it.next();
            String message = (String) it.getValue();
            AbstractButton proceedButton = new FlatButton(new ImageIcon(ViewUtil.getImage("gettingStarted.button")));
            proceedButton.setIcon(new ImageIcon(ViewUtil.getImage("gettingStarted.button.proceed")));
            proceedButton.setText(message);
            styleButton(proceedButton);
            proceedButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    model.getStep().getCommand(command).execute();
                }
            });
            // The enabled state is copied once, when the button is created, from the step's inner
            // action command; it is not tracked afterwards.
            proceedButton.setEnabled(model.getStep().getCommand(command).getInnerActionCommand().isEnabled());
            buttons.add(proceedButton);
        }
        return buttons.toArray(new AbstractButton[buttons.size()]);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Every other property is ignored here; only a step change updates the icon, and that
        // update is deferred to the Swing event thread.
        if (evt.getPropertyName().equals(GettingStartedModel.STEP_PROPERTY)) {
            final Step step = (Step) evt.getNewValue();
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    getIconLabel().setIcon(new ImageIcon(ViewUtil.getImage("gettingStarted." + step.getId() + ".icon")));
                }
            });
        }
    }

}
