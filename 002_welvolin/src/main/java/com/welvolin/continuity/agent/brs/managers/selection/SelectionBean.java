/*
 * Holds one selection entry, made up of an id, a file, a mode and a version, and converts it to
 * and from two persistence forms. SelectionPL carries only id, path and mode, so the version is
 * neither written nor read there and beans built from it keep version 0. RestoreSelectionPL also
 * carries a file-type id and the version. Paths are stored as strings and rebuilt into File
 * objects on load, and restore records become ServerFile instances that get their directory flag
 * from the stored file type. Array factories call the single-record ones element by element.
 */
package com.welvolin.continuity.agent.brs.managers.selection;

import com.welvolin.continuity.agent.brs.gui.selection.source.server.ServerFile;
import com.welvolin.continuity.agent.dao.dto.RestoreSelectionPL;
import com.welvolin.continuity.agent.dao.dto.SelectionPL;
import com.welvolin.continuity.core.util.file.FileType;

import java.io.File;

public class SelectionBean {
    protected long id;
    /**
     * Path holder; beans loaded from RestoreSelectionPL hold a ServerFile here instead of a plain
     * File.
     */
    protected File file;
    protected int mode;
    /**
     * Only the RestoreSelectionPL conversions carry this value; it stays 0 for beans built from
     * SelectionPL.
     */
    protected int version;

    public long getId() { return id; }

    public void setId(long id) {
        this.id = id;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getVersion() { return version; }

    public void setVersion(int version) { this.version = version; }

    public static SelectionBean createSelectionBean(SelectionPL selectionPl) {
        SelectionBean selectionBean = new SelectionBean();

        selectionBean.setId(selectionPl.getId());
        // Wraps the stored path in a plain File, so later checks such as exists() look at the
        // local file system.
        selectionBean.setFile(new File(selectionPl.getPath()));
        selectionBean.setMode(selectionPl.getMode());

        return selectionBean;
    }

    public static SelectionPL createSelectionPL(SelectionBean selectionBean) {
        SelectionPL selectionPl = new SelectionPL();

        selectionPl.setId(selectionBean.getId());
        // Stores File.getPath(), the path as it was given and not made absolute; a bean with no
        // file throws NullPointerException here.
        selectionPl.setPath(selectionBean.getFile().getPath());
        selectionPl.setMode(selectionBean.getMode());

        return selectionPl;
    }

    public static SelectionBean[] createSelectionBeans(SelectionPL[] selectionPLs) {
        SelectionBean[] selectionBeans = new SelectionBean[selectionPLs.length];

        int outIndex = 0;
        for (SelectionPL selectionPl : selectionPLs) {
            selectionBeans[outIndex++] = createSelectionBean(selectionPl);
        }

        return selectionBeans;
    }

    public static SelectionPL[] createSelectionPLs(SelectionBean[] selectionBeans) {
        SelectionPL[] selectionPLs = new SelectionPL[selectionBeans.length];

        int outIndex = 0;
        for (SelectionBean selectionBean : selectionBeans) {
            selectionPLs[outIndex++] = createSelectionPL(selectionBean);
        }

        return selectionPLs;
    }

    public static SelectionBean createSelectionBean(RestoreSelectionPL restoreSelectionPl) {
        // The directory flag comes from the stored file-type id rather than from any file-system
        // check.
        boolean directory = FileType.DIRECTORY.equals(FileType.getFileType(restoreSelectionPl.getFileType()));

        SelectionBean selectionBean = new SelectionBean();

        selectionBean.setId(restoreSelectionPl.getId());
        selectionBean.setFile(new ServerFile(restoreSelectionPl.getPath(), directory));
        selectionBean.setMode(restoreSelectionPl.getMode());
        selectionBean.setVersion(restoreSelectionPl.getVersion());

        return selectionBean;
    }

    public static RestoreSelectionPL createRestoreSelectionPL(SelectionBean selectionBean) {
        // Only DIRECTORY or FILE is ever written. For a plain File, isDirectory() checks the local
        // disk and returns false when the path does not exist, so such an entry is stored as FILE.
        FileType fileType = selectionBean.getFile().isDirectory() ? FileType.DIRECTORY : FileType.FILE;

        RestoreSelectionPL restoreSelectionPl = new RestoreSelectionPL();

        restoreSelectionPl.setId(selectionBean.getId());
        restoreSelectionPl.setPath(selectionBean.getFile().getPath());
        restoreSelectionPl.setMode(selectionBean.getMode());
        restoreSelectionPl.setFileType(fileType.getId());
        restoreSelectionPl.setVersion(selectionBean.getVersion());

        return restoreSelectionPl;
    }

    /**
     * Same length and order as the input; a null array or a null element throws
     * NullPointerException.
     */
    public static SelectionBean[] createSelectionBeans(RestoreSelectionPL[] restoreSelectionPLs) {
        SelectionBean[] selectionBeans = new SelectionBean[restoreSelectionPLs.length];

        int outIndex = 0;
        for (RestoreSelectionPL restoreSelectionPl : restoreSelectionPLs) {
            selectionBeans[outIndex++] = createSelectionBean(restoreSelectionPl);
        }

        return selectionBeans;
    }

    public static RestoreSelectionPL[] createRestoreSelectionPLs(SelectionBean[] selectionBeans) {
        RestoreSelectionPL[] restoreSelectionPLs = new RestoreSelectionPL[selectionBeans.length];

        int outIndex = 0;
        for (SelectionBean selectionBean : selectionBeans) {
            restoreSelectionPLs[outIndex++] = createRestoreSelectionPL(selectionBean);
        }

        return restoreSelectionPLs;
    }
}
