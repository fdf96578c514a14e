/*
 * Fixed settings for the file selection views: hidden files are shown, last-modified dates use a
 * 12-hour pattern with an AM/PM marker, and loading text is localized.
 */
package com.welvolin.continuity.agent.brs.gui.selection;

import com.welvolin.continuity.agent.ui.ViewUtil;

import java.text.SimpleDateFormat;

public final class FileSelectionConstants
{
    public static final boolean showHiddenFiles = true;

    public static final SimpleDateFormat tableLastModifiedDateFormat = new SimpleDateFormat(
            "yyyy/MM/dd hh:mm aa");

    public static final String treeNodeLoadingText = ViewUtil.getMessage("fileselection.loading");

}
