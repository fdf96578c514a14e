/*
 * Factory methods that create JDialogs and choose their owner. Frame owners go through
 * getOwnerWindow, which swaps a hidden or iconified frame for one shared, hidden dummy frame, so
 * dialogs are not tied to a window the user cannot see. The overloads taking a Dialog pass it
 * straight to the JDialog constructor. The generic overloads funnel into createDialog(owner,
 * title, modal), and the sized ones set the size after creation. Each path ends by passing the
 * dialog's owner to initAgentDecoration.
 */
package com.welvolin.continuity.agent.ui;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.HeadlessException;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class AgentDialogUtil {
    
    public static JDialog createDialog() throws HeadlessException {
        JDialog dialog = new JDialog();
        initAgentDecoration(dialog.getOwner());
        return dialog;
    }

    public static JDialog createDialog(Dialog owner, boolean modal) throws HeadlessException {
        JDialog dialog = new JDialog(owner, modal);
        initAgentDecoration(dialog.getOwner());
        return dialog;
    }

    public static JDialog createDialog(Dialog owner, String title, boolean modal, GraphicsConfiguration gc) throws HeadlessException {
        JDialog dialog = new JDialog(owner, title, modal, gc);
        initAgentDecoration(dialog.getOwner());
        return dialog;
    }

    public static JDialog createDialog(Dialog owner, String title, boolean modal) throws HeadlessException {
        JDialog dialog = new JDialog(owner, title, modal);
        initAgentDecoration(dialog.getOwner());
        return dialog;
    }

    public static JDialog createDialog(Dialog owner, String title) throws HeadlessException {
        JDialog dialog = new JDialog(owner, title);
        initAgentDecoration(dialog.getOwner());
        return dialog;
    }

    public static JDialog createDialog(Dialog owner) throws HeadlessException {
        JDialog dialog = new JDialog(owner);
        initAgentDecoration(dialog.getOwner());
        return dialog;
    }

    public static <I extends Window> JDialog createDialog(I owner, boolean modal) throws HeadlessException {
        // The String cast selects the (owner, title, modal) overload, so the dialog gets a null
        // title.
        return createDialog(owner, (String) null, modal);
    }

    public static JDialog createDialog(Frame owner, String title, boolean modal, GraphicsConfiguration gc) {
        // Unlike the Dialog overloads, this Frame overload substitutes the dummy frame for a
        // hidden or iconified owner.
        JDialog dialog = new JDialog(getOwnerWindow(owner), title, modal, gc);
        initAgentDecoration(dialog.getOwner());
        return dialog;
    }

    /**
     * The owner may be null, a Frame or any other Window type.
     * A null owner takes the Frame branch.
     */
    public static <I extends Window> JDialog createDialog(I owner, String title, boolean modal) throws HeadlessException {
        JDialog dialog = null;
        // Non-frame windows use the Window constructor, which takes a modality type: true maps to
        // the default type, APPLICATION_MODAL, and false maps to MODELESS. Frames and a null owner
        // use the Frame constructor, and for null, Swing supplies its shared hidden owner frame.
        if (owner != null && !(owner instanceof Frame)) {
            dialog = new JDialog(getOwnerWindow((Window) owner), title,
                    modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);
        } else {
            dialog = new JDialog(getOwnerWindow((Frame) owner), title, modal);
        }
        initAgentDecoration(dialog.getOwner());
        return dialog;
    }

    public static <I extends Window> JDialog createDialog(I owner, String title) throws HeadlessException {
        // The owner is resolved here and again in the called method. The second call changes
        // nothing, because the dummy frame is itself hidden and maps to itself.
        return createDialog((Window) getOwnerWindow(owner), title, false);
    }

    public static <I extends Window> JDialog createDialog(I owner) throws HeadlessException {
        return createDialog(owner, false);
    }

    // No decoration is applied at present
    private static void initAgentDecoration(Window window) {
    }

    /**
     * Created on first need and shared by every dialog whose owner was substituted; its icon is
     * copied from the first such owner only.
     */
    private static JFrame dummyFrame;

    // A hidden or minimised frame is replaced by a hidden dummy frame as owner
    public static <I> I getOwnerWindow(I owner) {
        if ((owner instanceof Frame) && owner != null) {
            // For example, a minimised frame has state ICONIFIED and is replaced, while a visible
            // normal frame is returned unchanged, as is every non-Frame owner.
            if (!((Frame) owner).isVisible() || (((Frame) owner).getState() == JFrame.ICONIFIED)) {
                owner = (I) getDummyFrame(owner);
            }
        }
        return owner;
    }

    private static <I> JFrame getDummyFrame(I owner) {

        if (dummyFrame == null) {
            dummyFrame = new JFrame();
            dummyFrame.setIconImage(((Frame) owner).getIconImage());
            dummyFrame.setVisible(false);
        }
        return dummyFrame;
    }


    public static <I extends Window> JDialog createDialog(I owner, Dimension size) {
        return createDialog(owner, size, false);
    }

    public static <I extends Window> JDialog createDialog(I owner, Dimension size, boolean modal) {
        // The title is null along this path; the size is applied only after the dialog and its
        // owner are set up.
        JDialog jd = createDialog(owner, modal);
        jd.setSize(size);
        return jd;
    }

    public static <I extends Window> JDialog createDialog(I owner, String title, Dimension size, boolean modal) {
        JDialog jd = createDialog(owner, title, modal);
        jd.setSize(size);
        return jd;
    }

}
