/*
 * Converts filter-to-selection mapping records between an in-memory form and two persistence
 * forms, MapSelectionFilterPL and MapRestoreSelectionFilterPL, by copying the same four values:
 * record id, selection id, filter id and mode. Each single-record factory builds a fresh object
 * and copies the values field by field. Each array factory calls the matching single-record
 * factory once per element, keeping length and order. A record converted to either persistence
 * form and back keeps all four values. The static methods hold no state, so their calls share
 * nothing.
 */
package com.welvolin.continuity.agent.brs.managers.selection;

import com.welvolin.continuity.agent.dao.dto.MapRestoreSelectionFilterPL;
import com.welvolin.continuity.agent.dao.dto.MapSelectionFilterPL;

public class MapSelectionFilterBean {
   /**
    * Row id of the mapping itself; ServerSourceRegistryDelegate builds the primary key for an
    * update from this value.
    */
   protected long id;

    /**
     * Id of the selection this mapping belongs to; stored as idSelection in both persistence
     * forms.
     */
    protected long selectionID;

    /**
     * Id of the filter tied to that selection; stored as idFilter in both persistence forms.
     */
    protected long filterID;

    /**
     * Copied as is in every direction; this class gives the value no meaning and does no range
     * check.
     */
    protected int mode;

    public long getFilterID() { return filterID; }

    public void setFilterID(long filterID) { this.filterID = filterID; }

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public long getSelectionID() { return selectionID; }

    public void setSelectionID(long selectionID) { this.selectionID = selectionID; }

    public int getMode() { return mode; }

    public void setMode(int mode) { this.mode = mode; }

    /**
     * Reads all four values from the record, so a null argument throws NullPointerException at the
     * first getter call.
     */
    public static MapSelectionFilterBean createMapSelectionFilterBean(MapSelectionFilterPL mapSelectionFilterPL) {
        MapSelectionFilterBean mapSelectionFilterBean = new MapSelectionFilterBean();

        mapSelectionFilterBean.setId(mapSelectionFilterPL.getId());
        mapSelectionFilterBean.setSelectionID(mapSelectionFilterPL.getIdSelection());
        mapSelectionFilterBean.setFilterID(mapSelectionFilterPL.getIdFilter());
        mapSelectionFilterBean.setMode(mapSelectionFilterPL.getMode());

        return mapSelectionFilterBean;
    }

    public static MapSelectionFilterPL createMapSelectionFilterPL(MapSelectionFilterBean mapSelectionFilterBean) {
        MapSelectionFilterPL mapSelectionFilterPL = new MapSelectionFilterPL();

        mapSelectionFilterPL.setId(mapSelectionFilterBean.getId());
        mapSelectionFilterPL.setIdSelection(mapSelectionFilterBean.getSelectionID());
        mapSelectionFilterPL.setIdFilter(mapSelectionFilterBean.getFilterID());
        mapSelectionFilterPL.setMode(mapSelectionFilterBean.getMode());

        return mapSelectionFilterPL;
    }

    /**
     * Element i of the result comes from element i of the input. An empty array gives an empty
     * array, and a null array or a null element throws NullPointerException.
     */
    public static MapSelectionFilterBean[] createMapSelectionFilterBeans(MapSelectionFilterPL[] mapSelectionFilterPLs) {
        MapSelectionFilterBean[] mapSelectionFilterBeans = new MapSelectionFilterBean[mapSelectionFilterPLs.length];

        int outIndex = 0;
        for (MapSelectionFilterPL mapSelectionFilterPL : mapSelectionFilterPLs) {
            mapSelectionFilterBeans[outIndex++] = createMapSelectionFilterBean(mapSelectionFilterPL);
        }

        return mapSelectionFilterBeans;
    }

    public static MapSelectionFilterPL[] createMapSelectionFilterPLs(MapSelectionFilterBean[] mapSelectionFilterBeans) {
        MapSelectionFilterPL[] mapSelectionFilterPLs = new MapSelectionFilterPL[mapSelectionFilterBeans.length];

        int outIndex = 0;
        for (MapSelectionFilterBean mapSelectionFilterBean : mapSelectionFilterBeans) {
            mapSelectionFilterPLs[outIndex++] = createMapSelectionFilterPL(mapSelectionFilterBean);
        }

        return mapSelectionFilterPLs;
    }

    /**
     * Same copy as the MapSelectionFilterPL overload; the restore form's restore-set id is not
     * read, so the bean does not record which set the mapping came from.
     */
    public static MapSelectionFilterBean createMapSelectionFilterBean(MapRestoreSelectionFilterPL
            mapRestoreSelectionFilterPL) {
        MapSelectionFilterBean mapSelectionFilterBean = new MapSelectionFilterBean();

        mapSelectionFilterBean.setId(mapRestoreSelectionFilterPL.getId());
        mapSelectionFilterBean.setSelectionID(mapRestoreSelectionFilterPL.getIdSelection());
        mapSelectionFilterBean.setFilterID(mapRestoreSelectionFilterPL.getIdFilter());
        mapSelectionFilterBean.setMode(mapRestoreSelectionFilterPL.getMode());

        return mapSelectionFilterBean;
    }

    /**
     * Leaves the restore-set id unset. Callers that need it set it themselves, as
     * ServerSourceRegistryDelegate.insertMapSelectionFilter does before inserting.
     */
    public static MapRestoreSelectionFilterPL createMapRestoreSelectionFilterPL(MapSelectionFilterBean
            mapSelectionFilterBean) {
        MapRestoreSelectionFilterPL mapRestoreSelectionFilterPL = new MapRestoreSelectionFilterPL();

        mapRestoreSelectionFilterPL.setId(mapSelectionFilterBean.getId());
        mapRestoreSelectionFilterPL.setIdSelection(mapSelectionFilterBean.getSelectionID());
        mapRestoreSelectionFilterPL.setIdFilter(mapSelectionFilterBean.getFilterID());
        mapRestoreSelectionFilterPL.setMode(mapSelectionFilterBean.getMode());

        return mapRestoreSelectionFilterPL;
    }

    /**
     * Array form of the restore overload above, with the same length, order and null rules as the
     * other array factories.
     */
    public static MapSelectionFilterBean[] createMapSelectionFilterBeans(
            MapRestoreSelectionFilterPL[] mapRestoreSelectionFilterPLs) {
        MapSelectionFilterBean[] mapSelectionFilterBeans = new MapSelectionFilterBean[mapRestoreSelectionFilterPLs
                .length];

        int outIndex = 0;
        for (MapRestoreSelectionFilterPL mapRestoreSelectionFilterPL : mapRestoreSelectionFilterPLs) {
            mapSelectionFilterBeans[outIndex++] = createMapSelectionFilterBean(mapRestoreSelectionFilterPL);
        }

        return mapSelectionFilterBeans;
    }

    /**
     * No element of the result gets a restore-set id, exactly as with the single-record method.
     */
    public static MapRestoreSelectionFilterPL[] createMapRestoreSelectionFilterPLs(MapSelectionFilterBean[]
            mapSelectionFilterBeans) {
        MapRestoreSelectionFilterPL[] mapRestoreSelectionFilterPLs = new MapRestoreSelectionFilterPL[
                mapSelectionFilterBeans.length];

        int outIndex = 0;
        for (MapSelectionFilterBean mapSelectionFilterBean : mapSelectionFilterBeans) {
            mapRestoreSelectionFilterPLs[outIndex++] = createMapRestoreSelectionFilterPL(mapSelectionFilterBean);
        }

        return mapRestoreSelectionFilterPLs;
    }
}
