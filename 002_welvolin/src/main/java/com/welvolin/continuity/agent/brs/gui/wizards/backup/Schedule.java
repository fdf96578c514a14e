/*
 * Lays out a schedule-selection panel as a single FormLayout column: an optional message label, a
 * SchedulerPanel and an empty transparent filler panel, stacked with 4dlu gaps. One
 * ScheduleLockModel is shared by the SchedulerPanel and by the label, whose icon is bound to the
 * model's "locked" property. Getters create the widgets lazily, but the constructor builds all of
 * them, so later calls always find non-null fields.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.backup;

import com.welvolin.continuity.agent.scheduler.ui.ScheduleLockModel;
import com.welvolin.continuity.agent.scheduler.ui.SchedulerPanel;
import com.welvolin.continuity.agent.ui.LockBindings;
import com.welvolin.continuity.agent.ui.PendingEditListener;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.agent.util.PendingChangesAware;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.JideSwingUtilities;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class Schedule extends JPanel implements PendingChangesAware
{
    private JLabel multilineLabel = null;
    private SchedulerPanel schedulerPanel = null;
    private JPanel jPanel = null;

    /**
     * Created during field initialisation, before the constructor body runs, so initialize() and
     * initLockBindings() both work with this same instance.
     */
    private ScheduleLockModel lockModel = new ScheduleLockModel();

    private boolean showDescriptions;

    public Schedule()
    {
        this( false );
    }

    public Schedule( boolean showDescriptions )
    {
        this.showDescriptions = showDescriptions;

        initialize();
        initLockBindings();
    }

    private void initialize()
    {
        // Content rows alternate with gap rows. With descriptions the spec is 0dlu, pref, 4dlu,
        // pref, 4dlu, pref, with content at rows 2, 4 and 6. Without descriptions it is 0dlu,
        // pref, 4dlu, pref, with content at rows 2 and 4.
        setLayout( new FormLayout(
            "4dlu, fill:min:grow, 4dlu",    /* columns */
            /* rows */
            new StringBuilder( "0dlu, " ).append( showDescriptions ? "pref, 4dlu," : "" ).append( "pref, 4dlu, pref" ).toString() ) );

        CellConstraints cc = new CellConstraints();

        // Starts at 0 and advances by 2 before each add. This skips the leading 0dlu row and every
        // gap row, so each component lands on the next pref row of the spec.
        int y = 0;

        if( showDescriptions )
        {
            JLabel multilineLabel = getMultilineLabel();
            y += 2;
            add( multilineLabel, cc.xy( 2, y ) );
        }

        SchedulerPanel schedulerPanel = getSchedulerPanel();
        y += 2;
        add( schedulerPanel, cc.xy( 2, y ) );

        JPanel jPanel = getJPanel();
        y += 2;
        add( jPanel, cc.xy( 2, y ) );
    }

    private void initLockBindings()
    {
        @SuppressWarnings( "unchecked" )
        PresentationModel presentationModel = new PresentationModel( lockModel );
        ValueModel scheduleLockValueModel = presentationModel.getModel( "locked" );
        // Runs whether or not showDescriptions is set, so the label is always created and bound,
        // even when it is never added to the layout.
        LockBindings.bindLabelIcon( getMultilineLabel(), null, LockBindings.LOCKED_ICON, scheduleLockValueModel, true );
    }

    private JLabel getMultilineLabel()
    {
        if( multilineLabel == null )
        {
            multilineLabel = new JLabel();
            multilineLabel.setText( ViewUtil.getMessage( "backup.wizard.schedule.select" ) );
        }
        return multilineLabel;
    }

    public SchedulerPanel getSchedulerPanel()
    {
        if( schedulerPanel == null )
        {
            schedulerPanel = new SchedulerPanel( lockModel, showDescriptions );
            JideSwingUtilities.setOpaqueRecursively( schedulerPanel, false );
        }
        return schedulerPanel;
    }

    private JPanel getJPanel()
    {
        if( jPanel == null )
        {
            jPanel = new JPanel();
            jPanel.setOpaque( false );
        }
        return jPanel;
    }

    /**
     * Uses the field directly; it is non-null because the constructor's initialize() always calls
     * getSchedulerPanel().
     */
    public void installPendingChangeListener( PendingEditListener pendingData )
    {
        schedulerPanel.installPendingChangeListener( pendingData );
    }
}
