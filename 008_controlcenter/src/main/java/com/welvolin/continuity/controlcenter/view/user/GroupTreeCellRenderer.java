/*
 * Renders group tree cells, choosing icons by the server policy's mode. In both modes, open and
 * closed folders use the root image. In integrated mode, leaves also start with the root image,
 * and each group node then gets an icon chosen from its name; in other modes, leaves use the group
 * image.
 */
package com.welvolin.continuity.controlcenter.view.user;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.Mode;
import com.welvolin.continuity.core.domain.ServerPolicy;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class GroupTreeCellRenderer extends DefaultTreeCellRenderer
{
   private static final long serialVersionUID = 1L;
   
   private ServerPolicy serverPolicy;
   private Image rootImage = null;
   private Image ouImage = null;
   private Image dcImage = null;
   
   public GroupTreeCellRenderer(ServerPolicy serverPolicy)
   {
      this.serverPolicy = serverPolicy;
      rootImage = ViewUtil.getImage("user.options.groups.tree.root.icon");
      ouImage = ViewUtil.getImage("user.group.icon");
      dcImage = ViewUtil.getImage("user.options.groups.tree.domain.icon");
      // The mode is read once here for the default icons, and read again on every render below.
      if (this.serverPolicy.getMode() == Mode.INTEGRATED)
      {
         setClosedIcon(new ImageIcon(rootImage));
         setOpenIcon(new ImageIcon(rootImage));
         setLeafIcon(new ImageIcon(rootImage));
      }
      else
      {
         setClosedIcon(new ImageIcon(rootImage));
         setOpenIcon(new ImageIcon(rootImage));
         setLeafIcon(new ImageIcon(ouImage));
      }
   }
   
   public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
         int row, boolean hasFocus)
   {
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

      // Cells that aren't group nodes keep the icon and text set by the superclass call.
      if(!(value instanceof GroupTreeNode))
      {
         return this;
      }
      GroupCompositeView group = ((GroupTreeNode)value).getGroupView();
      if(serverPolicy.getMode() == Mode.INTEGRATED)
      {
         String name = group.getName();
         // OU= is tested before DC=, so a name such as OU=Sales,DC=corp gets the group icon. A
         // name containing neither gets the root icon.
         if(name.contains("OU="))
         {
            setIcon(new ImageIcon(ouImage));
         }
         else if(name.contains("DC="))
         {
            setIcon(new ImageIcon(dcImage));
         }
         else
         {
            setIcon(new ImageIcon(rootImage));
         }
      }
      return this;
   }
}
