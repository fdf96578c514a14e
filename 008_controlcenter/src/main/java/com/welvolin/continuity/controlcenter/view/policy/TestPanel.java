/*
 * A Spring Rich Client form that binds Swing controls to a TestModel: a checkbox to the display
 * element's allowExitSystray flag and a text field to name. It also holds an unbound checkbox, two
 * grouped radio buttons and an empty panel, all placed in one JGoodies FormLayout column. The
 * constructor creates the model, wraps it in an unbuffered form model and builds the binding
 * factory on it. Only then does it call initComponents, which needs that factory. The radio button
 * listeners forward to private handlers, and main shows the panel in a plain frame.
 */
package com.welvolin.continuity.controlcenter.view.policy;

import com.jgoodies.forms.factories.FormFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.springframework.binding.value.support.ValueHolder;
import org.springframework.richclient.form.AbstractForm;
import org.springframework.richclient.form.FormModelHelper;
import org.springframework.richclient.form.binding.swing.SwingBindingFactory;

public class TestPanel extends AbstractForm
{
    private SwingBindingFactory bf;
    private ValueHolder carHolder;
    JPanel contentPane = new JPanel();
    private TestModel model;
    private JCheckBox exitChkbox;
    private JTextField nameTxtFld;
    private JCheckBox onCheckBox;
    private JRadioButton radioButton1;
    private JRadioButton radioButton2;
    private JPanel panel1;

    public TestPanel()
    {
        setId("testpanel");
        model = new TestModel();
        // Because the form model is unbuffered, bound edits are written straight to the model's
        // properties rather than held until a commit.
        setFormModel(FormModelHelper.createUnbufferedFormModel(model));
        bf = new SwingBindingFactory(getFormModel());
        String[] cars = new String[] { "ford", "vw"};
        // Wraps the two-element car name array, ford and vw, in a value holder.
        carHolder = new ValueHolder(cars);
        initComponents();
    }

    protected JComponent createFormControl() {
        return contentPane;
    }


    private void radioButton1ItemStateChanged(ItemEvent e)
    {
        // Copies the systray button's selection into allowExitSystray, the same property the exit
        // checkbox is bound to; the event argument is not read.
        model.getDisplayType().setAllowExitSystray(radioButton1.isSelected());
    }

    private void radioButton2ItemStateChanged(ItemEvent e)
    {
        System.out.println("radio button 2"+radioButton2.isSelected());
        System.out.println("model:"+model.getDisplayType());
    }

    private void initComponents()
    {
        // The path displayType.allowExitSystray resolves through the model's getDisplayType, so
        // the checkbox reads and writes the display element's flag. The cast expects the factory's
        // control to be a JCheckBox.
        exitChkbox =(JCheckBox) bf.createBoundCheckBox("displayType.allowExitSystray").getControl();
        nameTxtFld = (JTextField) bf.createBoundTextField("name").getControl();
        onCheckBox = new JCheckBox();
        radioButton1 = new JRadioButton();
        radioButton2 = new JRadioButton();
        panel1 = new JPanel();


        // Five columns (content, gap, content, gap, content) and eleven rows that alternate
        // content and line gaps, so every component sits in column 5 on one of the odd rows 1 to
        // 11.
        contentPane.setLayout(new FormLayout(
                new ColumnSpec[] {
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                        FormFactory.LABEL_COMPONENT_GAP_COLSPEC,
                        FormFactory.DEFAULT_COLSPEC,
                },
                new RowSpec[] {
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                        FormFactory.LINE_GAP_ROWSPEC,
                        FormFactory.DEFAULT_ROWSPEC,
                }));
        CellConstraints cc = new CellConstraints();



        exitChkbox.setText("exit");
        contentPane.add(exitChkbox,cc.xy(5,1));
        contentPane.add(nameTxtFld,cc.xy(5,3));

        onCheckBox.setText("on checkbox");
        contentPane.add(onCheckBox,cc.xy(5,5));


        radioButton1.setText("systray");
        // An item listener fires on both selection and deselection, so the handler runs on each
        // change of this button.
        radioButton1.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                radioButton1ItemStateChanged(e);
            }
        });
        contentPane.add(radioButton1,cc.xy(5,7));

        radioButton2.setText("taskbar");
        radioButton2.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                radioButton2ItemStateChanged(e);
            }
        });

        contentPane.add(radioButton2,cc.xy(5,9));

        panel1.setLayout(new BorderLayout());


        contentPane.add(panel1,cc.xy(5,11));

        // The group makes the buttons mutually exclusive. Selecting taskbar deselects systray,
        // which fires radioButton1's listener and writes false to allowExitSystray.
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(radioButton1);
        btnGroup.add(radioButton2);



    }


    /**
     * Builds the panel on the calling thread and puts only its content pane into a frame, without
     * a Spring Rich Client application window.
     */
    public static void main(String [] args)
    {
        JFrame frame = new JFrame();
        TestPanel p = new TestPanel();
        frame.getContentPane().add(p.createFormControl());
        frame.pack();
        frame.setVisible(true);

    }
}
