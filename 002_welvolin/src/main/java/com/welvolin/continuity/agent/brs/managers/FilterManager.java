/*
 * Static helpers that store filters, their compositions and the mapping rows that link them, and
 * that turn those rows into runtime filter objects. Each call makes new DAOs on the connection
 * from DAOConnectionManager. DAO exceptions caught in a method are rethrown as
 * DaoTransactionFailedException with context, and null arguments raise IllegalArgumentException.
 * On the read side, mapping rows are found by filter id and their composition rows are loaded.
 * Each composition then becomes an AbstractFilter, built from the class name in the filter's type
 * row; getFilterBean wraps these for one file mode, and getAllFilterBeans and
 * getFilterFactoryByMappings build on it.
 */
package com.welvolin.continuity.agent.brs.managers;

import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterBean;
import com.welvolin.continuity.agent.brs.gui.selection.filter.FilterFactory;
import com.welvolin.continuity.agent.brs.managers.selection.MapSelectionFilterBean;
import com.welvolin.continuity.agent.dao.dao.FilterCompositionPLDao;
import com.welvolin.continuity.agent.dao.dao.FilterPLDao;
import com.welvolin.continuity.agent.dao.dao.FilterTypePLDao;
import com.welvolin.continuity.agent.dao.dao.MapFilterCompositionPLDao;
import com.welvolin.continuity.agent.dao.dto.FilterCompositionPL;
import com.welvolin.continuity.agent.dao.dto.FilterCompositionPLPk;
import com.welvolin.continuity.agent.dao.dto.FilterPL;
import com.welvolin.continuity.agent.dao.dto.FilterPLPk;
import com.welvolin.continuity.agent.dao.dto.FilterTypePL;
import com.welvolin.continuity.agent.dao.dto.MapFilterCompositionPL;
import com.welvolin.continuity.agent.dao.dto.MapFilterCompositionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.FilterCompositionPLDaoException;
import com.welvolin.continuity.agent.dao.exceptions.FilterPLDaoException;
import com.welvolin.continuity.agent.dao.exceptions.FilterTypePLDaoException;
import com.welvolin.continuity.agent.dao.exceptions.MapFilterCompositionPLDaoException;
import com.welvolin.continuity.agent.dao.factory.FilterCompositionPLDaoFactory;
import com.welvolin.continuity.agent.dao.factory.FilterPLDaoFactory;
import com.welvolin.continuity.agent.dao.factory.FilterTypePLDaoFactory;
import com.welvolin.continuity.agent.dao.factory.MapFilterCompositionPLDaoFactory;
import com.welvolin.continuity.agent.util.DAOConnectionManager;
import com.welvolin.continuity.core.exceptions.errors.DaoTransactionFailedException;
import com.welvolin.continuity.core.util.file.FileMode;
import com.welvolin.continuity.core.util.file.filter.AbstractFilter;
import com.welvolin.continuity.core.util.file.filter.FilterType;
import com.welvolin.continuity.core.util.file.filter.FilterUtil;

import java.util.List;
import java.util.Vector;

public class FilterManager
{
	/**
	 * Returns the key produced by the DAO insert; a null filter is rejected before any connection
	 * is fetched.
	 */
	public static FilterPLPk insert(FilterPL filter)
	{
		if (filter == null)
			throw new IllegalArgumentException("FilterPL [filter] argument cannot be null");
		
		try
		{
			FilterPLDao filterPLDao = getDao();
			return filterPLDao.insert(filter);
		}
		catch (FilterPLDaoException e)
		{
			throw new DaoTransactionFailedException(
					"Failed to insert filter: " + filter,
					e);
		}
	}
	
	public static void update(FilterPLPk filterPLPk, FilterPL filter)
	{
		if (filter == null)
			throw new IllegalArgumentException("FilterPL [filter] argument cannot be null");
		
		if (filterPLPk == null)
			throw new IllegalArgumentException("FilterPLPk [filterPLPk] argument cannot be null");
		
		try
		{
			FilterPLDao filterPLDao = getDao();
			// The row to change is chosen by filterPLPk, not by the DTO's id, and the DTO's
			// id-modified flag is cleared before the DAO sees it.
			filter.setIdModified(false);
			filterPLDao.update(filterPLPk, filter);
		}
		catch (FilterPLDaoException e)
		{
			throw new DaoTransactionFailedException(
					"Failed to insert filter: " + filter,
					e);
		}
	}
	
	public static void delete(FilterPL filterPL)
	{
		if (filterPL == null)
			throw new IllegalArgumentException("FilterPL [filterPL] argument cannot be null");
		
		try
		{
			FilterPLDao filterPLDao = getDao();
			// Only the id of the passed object is used, wrapped in a new key; this addresses the
			// filter row alone, while mapping and composition rows are removed through
			// deleteMapFilterComposition and deleteComposition.
			filterPLDao.delete(new FilterPLPk(filterPL.getId()));
		}
		catch (FilterPLDaoException e)
		{
			throw new DaoTransactionFailedException(
					"Failed to delete filter: " + filterPL,
					e);
		}
	}
	
	/**
	 * Both the filter and the composition must be non-null, and filter.getId() supplies the
	 * mapping's filter side, so the filter must already be stored.
	 */
	public static FilterCompositionPLPk insertComposition(FilterPL filter, FilterCompositionPL filterComposition)
	{
		if (filter == null)
			throw new IllegalArgumentException("FilterPL [filter] argument cannot be null");
		
		if (filterComposition == null)
			throw new IllegalArgumentException("FilterCompositionPL [filterComposition] argument cannot be null");
		
		// Declared outside the try so the mapping catch below can name it in its message.
		MapFilterCompositionPL map = null;
		
		try
		{
			FilterCompositionPLDao filterCompDao = FilterCompositionPLDaoFactory.create(DAOConnectionManager.getConnection());
			// The composition row is inserted first because the mapping needs its generated id.
			// That row is deleted again if the mapping insert below fails.
			FilterCompositionPLPk filterCompPk = filterCompDao.insert(filterComposition);
			
			map = new MapFilterCompositionPL();
			map.setIdFilter(filter.getId());
			map.setIdFilterComposition(filterCompPk.getId());
			
			MapFilterCompositionPLDao mapDao = MapFilterCompositionPLDaoFactory.create(DAOConnectionManager.getConnection());
			try
			{
				mapDao.insert(map);
			}
			catch (MapFilterCompositionPLDaoException e)
			{
				// Manual undo of the composition insert, so a failed mapping does not leave a
				// composition row that no filter points to.
				try
				{
					filterCompDao.delete(filterCompPk);
				}
				catch (FilterCompositionPLDaoException deleteFailure)
				{
					// The mapping failure is still the one reported.
				}
				// Rethrown so the outer MapFilterCompositionPLDaoException catch wraps it with the
				// mapping in the message, even when the cleanup delete also failed.
				throw e;
			}
			
			return filterCompPk;
		}
		catch (FilterCompositionPLDaoException e)
		{
			throw new DaoTransactionFailedException(
					"Could not insert filter composition: " + filterComposition,
					e);
		}
		catch (MapFilterCompositionPLDaoException e)
		{
			throw new DaoTransactionFailedException(
					"Could not insert filter composition mapping: " + map,
					e);
		}
	}
	
	public static void updateComposition(FilterCompositionPLPk filterCompositionPLPk, FilterCompositionPL filterComposition)
	{
		if (filterCompositionPLPk == null)
			throw new IllegalArgumentException("FilterCompositionPLPk [filterCompositionPLPk] argument cannot be null");
		
		if (filterComposition == null)
			throw new IllegalArgumentException("FilterCompositionPL [filterComposition] argument cannot be null");
		
		try
		{
			FilterCompositionPLDao filterCompDao = FilterCompositionPLDaoFactory.create(DAOConnectionManager.getConnection());
			// As in update, the key argument picks the row and the DTO's id-modified flag is
			// cleared first.
			filterComposition.setIdModified(false);
			filterCompDao.update(filterCompositionPLPk, filterComposition);
		}
		catch (FilterCompositionPLDaoException e)
		{
			throw new DaoTransactionFailedException(
					"Failed to update filter composition: " + filterComposition +
					" by primary key: " + filterCompositionPLPk,
					e);
		}
	}
	
	/**
	 * Each composition is inserted and mapped in its own insertComposition call, so the list is
	 * not atomic: if the third of five fails, the first two stay stored and linked, and the
	 * exception escapes without their keys. An empty list returns an empty Vector without checking
	 * the filter; a null filter fails on the first element.
	 */
	public static List<FilterCompositionPLPk> insertCompositions(FilterPL filter, List<FilterCompositionPL> filterCompositions)
	{
		if (filterCompositions == null)
			throw new IllegalArgumentException("List<FilterCompositionPL> [filterCompositions] argument cannot be null");
		
		List<FilterCompositionPLPk> filterCompPks = new Vector<FilterCompositionPLPk>();
		
		for (FilterCompositionPL filterComp : filterCompositions)
		{
			FilterCompositionPLPk pk = insertComposition(filter, filterComp);
			filterCompPks.add(pk);
		}
		
		return filterCompPks;
	}
	
	/**
	 * Deletes the passed filter composition.
	 */
	public static void deleteComposition(FilterCompositionPL filterCompositionPL)
	{
		if (filterCompositionPL == null)
			throw new IllegalArgumentException("FilterCompositionPL [filterCompositionPL] argument cannot be null");
		
		try
		{
			FilterCompositionPLDao compositionPLDao = FilterCompositionPLDaoFactory.create(DAOConnectionManager.getConnection());
			// Deletes only the composition row by its id; the mapping that points at it is removed
			// by deleteMapFilterComposition.
			compositionPLDao.delete(new FilterCompositionPLPk(filterCompositionPL.getId()));
		}
		catch (FilterCompositionPLDaoException e)
		{
			throw new DaoTransactionFailedException(
					"Failed to delete filter composition: " + filterCompositionPL,
					e);
		}
	}
	
	public static void deleteMapFilterComposition(FilterPL filterPL, FilterCompositionPL filterCompositionPL)
	{
		if (filterPL == null)
			throw new IllegalArgumentException("FilterPL [filterPL] argument cannot be null");
		
		if (filterCompositionPL == null)
			throw new IllegalArgumentException("FilterCompositionPL [filterCompositionPL] argument cannot be null");
		
		try
		{
			MapFilterCompositionPLDao mapPLDao = MapFilterCompositionPLDaoFactory.create(DAOConnectionManager.getConnection());
			// The mapping is looked up by both ids; when none matches, the method returns without
			// deleting anything or raising an error.
			MapFilterCompositionPL mapPL = mapPLDao.findWhereFilterIDAndCompositionID(filterPL.getId(), filterCompositionPL.getId());
			
			if (mapPL != null)
			{
				mapPLDao.delete(new MapFilterCompositionPLPk(mapPL.getId()));
			}
		}
		catch (MapFilterCompositionPLDaoException e)
		{
			throw new DaoTransactionFailedException(
					"Failed to delete map filter composition" +
					" for filter: " + filterPL +
					" and composition: " + filterCompositionPL,
					e);
		}
	}
	
	public static FilterPL[] getAllFilters()
	{
		try
		{
			FilterPLDao filterPLDao = getDao();
			// Returns the DAO's array as it is.
			return filterPLDao.findAll();
		}
		catch (FilterPLDaoException e)
		{
			throw new DaoTransactionFailedException(
					"Could not get all filters",
					e);
		}
	}
	
	public static List<FilterCompositionPL> getCompositionsForFilter(FilterPL filter)
	{
		if (filter == null)
			throw new IllegalArgumentException("FilterPL [filter] argument cannot be null");
		
		List<FilterCompositionPL> filterCompositions = new Vector<FilterCompositionPL>();
		// These DAOs are created before the try, so the catches below cover only the lookups.
		MapFilterCompositionPLDao mapFilterCompositionPLDao = MapFilterCompositionPLDaoFactory.create(DAOConnectionManager.getConnection());
		FilterCompositionPLDao filterCompositionPLDao = FilterCompositionPLDaoFactory.create(DAOConnectionManager.getConnection());
		
		try
		{
			// Compositions are added in the order the mapping rows are returned, with one
			// primary-key lookup per mapping.
			MapFilterCompositionPL[] maps = mapFilterCompositionPLDao.findWhereFilterID(filter.getId());
			
			for (MapFilterCompositionPL map : maps)
			{
				FilterCompositionPL filterComposition = filterCompositionPLDao.findByPrimaryKey(map.getIdFilterComposition());
				filterCompositions.add(filterComposition);
			}
			
			return filterCompositions;
		}
		catch (MapFilterCompositionPLDaoException e)
		{
			throw new DaoTransactionFailedException(
					"Failed to get filter to filter composition mappings for filter: " + filter,
					e);
		}
		catch (FilterCompositionPLDaoException e)
		{
			throw new DaoTransactionFailedException(
					"Failed to get filter compositions for filter: " + filter,
					e);
		}
	}
	
	public static FilterTypePL getFilterTypeForFilter(Class filterClass)
	{
		if (filterClass == null)
			throw new IllegalArgumentException("Class [filterClass] argument cannot be null");
		
		FilterTypePLDao filterTypePLDao = FilterTypePLDaoFactory.create(DAOConnectionManager.getConnection());
		
		try
		{
			// Matching is by the fully qualified class name, for example the Class of com.x.Foo is
			// looked up as "com.x.Foo".
			return filterTypePLDao.findByClassname(filterClass.getName());
		}
		catch (FilterTypePLDaoException e)
		{
			throw new DaoTransactionFailedException(
					"Could not get FilterType by filter class: " + filterClass,
					e);
		}
	}
	
	public static FilterBean[] getAllFilterBeans()
	{
		try
		{
			FilterPLDao filterPLDao = getDao();
			FilterPL[] filterPLs = filterPLDao.findAll();
			
			Vector<FilterBean> filterBeans = new Vector<FilterBean>();
			
			// One bean is built per filter per FileMode value: 3 filters and 2 modes give 6 beans,
			// grouped by filter with the modes in enum order. Each bean reads the type, mapping
			// and composition rows again.
			for (FilterPL filter : filterPLs)
			{
				for (FileMode fileMode : FileMode.values())
				{
					FilterBean filterBean = FilterManager.getFilterBean(filter, fileMode);
					filterBeans.addElement(filterBean);
				}
			}
			
			// Sized to the collected count, so the returned array has no trailing nulls.
			return filterBeans.toArray(new FilterBean[filterBeans.size()]);
		}
		catch (FilterPLDaoException e)
		{
			throw new DaoTransactionFailedException("Could not perform filterDAO transaction", e);
		}
	}
	
	/**
	 * Builds a FilterFactory from the filters referenced by the given mappings,
	 * each in the file mode of its mapping. Mappings whose filter no longer exists are skipped.
	 * @param mappings
	 * @return
	 */
	public static FilterFactory getFilterFactoryByMappings(MapSelectionFilterBean[] mappings)
	{
		if (mappings == null)
			throw new IllegalArgumentException("MapSelectionFilterPL[] [mappings] argument cannot be null");
		
		try
		{
			FilterPLDao filterPLDao = getDao();
			FilterFactory filterFactory = new FilterFactory();
			
			// Build FilterBeans from filters
			for (MapSelectionFilterBean mapping : mappings)
			{
				FilterPL filter = filterPLDao.findByPrimaryKey(mapping.getFilterID());
				
				if (filter != null)
				{
					// The mapping's stored mode is converted by FileMode.getFileMode; two mappings
					// to the same filter add two beans, one per mapping.
					FilterBean filterBean = getFilterBean(filter, FileMode.getFileMode(mapping.getMode()));
					filterFactory.addFilter(filterBean);
				}
			}
			
			return filterFactory;
		}
		catch (FilterPLDaoException e)
		{
			throw new DaoTransactionFailedException("Could not perform filterDAO transaction.", e);
		}
	}
	
	/**
	 * Gives one AbstractFilter per mapping row of the filter; a filter with no mappings yields an
	 * empty Vector.
	 */
	public static Vector<AbstractFilter> getAbstractFilters(FilterPL filterPL, FileMode fileMode)
	{
		if (filterPL == null)
			throw new IllegalArgumentException("FilterPL [filterPL] argument cannot be null");
		
		if (fileMode == null)
			throw new IllegalArgumentException("FileMode [fileMode] argument cannot be null");
		
		try
		{
			FilterTypePLDao filterTypePLDao = FilterTypePLDaoFactory.create(DAOConnectionManager.getConnection());
			// The type row is read once, and its class name is used to load the filter for every
			// composition.
			FilterTypePL filterTypePL = filterTypePLDao.findByPrimaryKey(filterPL.getIdFilterType());
			
			MapFilterCompositionPLDao mapFilterCompositionPLDao = MapFilterCompositionPLDaoFactory.create(DAOConnectionManager.getConnection());
			MapFilterCompositionPL[] mapFilterCompositionPLs = mapFilterCompositionPLDao.findWhereFilterID(filterPL.getId());
			
			// Get AbstractFilters from Filter object
			Vector<AbstractFilter> filters = new Vector<AbstractFilter>();
			
			for (MapFilterCompositionPL mapFilterCompositionPL : mapFilterCompositionPLs)
			{
				// A new composition DAO is created on each pass over the mappings.
				FilterCompositionPLDao filterCompositionPLDao = FilterCompositionPLDaoFactory.create(DAOConnectionManager.getConnection());
				FilterCompositionPL filterCompositionPL = filterCompositionPLDao.findByPrimaryKey(mapFilterCompositionPL.getIdFilterComposition());
				
				// Each composition gets its own loadFilter call. The filter text comes from the
				// composition, the FilterType from the filter row's type value, and the mode from
				// the caller, so all entries share type and mode and differ only in their text.
				AbstractFilter filter = FilterUtil.loadFilter(filterTypePL.getClassname());
				filter.setFilter(filterCompositionPL.getFilter());
				filter.setType(FilterType.getFilterType(filterPL.getType()));
				filter.setMode(fileMode);
				
				filters.addElement(filter);
			}
			
			return filters;
		}
		catch (FilterTypePLDaoException e)
		{
			throw new DaoTransactionFailedException(
					"Could not perform filterTypeDAO transaction.",
					e);
		}
		catch (MapFilterCompositionPLDaoException e)
		{
			throw new DaoTransactionFailedException(
					"Could not perform mapFilterCompositionDAO transaction.",
					e);
		}
		catch (FilterCompositionPLDaoException e)
		{
			throw new DaoTransactionFailedException(
					"Could not perform filterCompositionDAO transaction.",
					e);
		}
	}
	
	private static FilterBean getFilterBean(FilterPL filterPL, FileMode fileMode)
	{
		// Id and name come from the filter row; the mode given to getAbstractFilters is read back
		// from the bean, so bean and filters carry the same mode.
		FilterBean filterBean = new FilterBean(filterPL.getId(), filterPL.getName(), fileMode);
		Vector<AbstractFilter> filters = getAbstractFilters(filterPL, filterBean.getMode());
		
		for (AbstractFilter abstractFilter : filters)
		{
			filterBean.addFilter(abstractFilter);
		}
		
		return filterBean;
	}
	
	private static FilterPLDao getDao()
	{
		// Nothing is cached in this class: every call gets a new DAO on whatever connection
		// DAOConnectionManager returns at that moment.
		return FilterPLDaoFactory.create(DAOConnectionManager.getConnection());
	}
}
