/*
 * Builds the top-level component tree for a backup selection from a policy SelectionType during
 * construction. Global exclusion filters are added to the Selection itself and indexed by
 * exclusion name. Shortcuts and volumes then become child components, with their filter,
 * filter-ref and ignore entries added beneath them. An ignore entry attaches every component
 * indexed under the named exclusion, so exclusions must be indexed first, as initialize does.
 * Filter refs resolve to preset filters by name: extension presets become FilterComponents, and
 * others follow the same path as inline filters.
 */
package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.continuity.agent.policy.selection.filters.ExtensionFilter;
import com.welvolin.continuity.agent.policy.selection.filters.Filter;
import com.welvolin.policy.ExclusionFilterDocument;
import com.welvolin.policy.FilterRefType;
import com.welvolin.policy.FilterType;
import com.welvolin.policy.GlobalExclusionsType;
import com.welvolin.policy.IgnoreGlobalExclusionType;
import com.welvolin.policy.MatchCaseType;
import com.welvolin.policy.MatchType;
import com.welvolin.policy.PresetFilterType;
import com.welvolin.policy.PresetFiltersType;
import com.welvolin.policy.SelectionType;
import com.welvolin.policy.ShortcutType;
import com.welvolin.policy.VolumeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

public class Selection extends ComponentContainer {
	
	protected final SelectionType selectionType;
	
	protected final PresetFiltersType presetFiltersType;
	
	protected final GlobalExclusionsType globalExclusionsType;
	
	/**
	 * Maps an exclusion name to the components created directly from that exclusion's filters;
	 * nested child filters are not recorded here.
	 */
	private final Map<String, Collection<Component>> globalExclusions = new Hashtable<String, Collection<Component>>();
	
	protected Selection(String baseName, Component parent, boolean includeChoice, SelectionType selectionType) {
		super(baseName, parent, includeChoice);
		
		this.selectionType = selectionType;
		// A null SelectionType leaves both sections null and yields an empty selection.
		this.globalExclusionsType = selectionType != null ? selectionType.getGlobalExclusions() : null;
		this.presetFiltersType = selectionType != null ? selectionType.getPresetFilters() : null;
		
		initialize();
	}
	
	private void initialize() {
		//Build a new Selection from scratch
		if(selectionType == null) {
			return;
		}
				
		//Global exclusions
		if(this.globalExclusionsType != null) {
			// Components are parented to the Selection itself and also indexed under the exclusion
			// name for later ignore lookups.
			for(ExclusionFilterDocument.ExclusionFilter exclFilter : this.globalExclusionsType.getExclusionFilterArray()) {

				addFilterTypes(this, exclFilter.getFilterArray(), exclFilter.getName());
				addFilterRefTypes(this, exclFilter.getFilterRefArray(), exclFilter.getName());

			}
		} 
		
		//Shortcuts
		for(ShortcutType shortcutType : selectionType.getShortcutArray()) {

			// A null result from create skips that shortcut's filters and ignores; volumes below
			// are handled the same way.
			final Shortcut comp = Shortcut.create(shortcutType, this);
			if(comp != null) {

				addFilterTypes(comp, shortcutType.getFilterArray(), null);
				addFilterRefTypes(comp, shortcutType.getFilterRefArray(), null);
				addIgnoreTypes(comp, shortcutType.getIgnoreGlobalExclusionArray());

			}
		}

		//Volumes
		for(VolumeType volumeType : selectionType.getVolumeArray()) {

			final Volume comp = Volume.create(volumeType, this);
			if(comp != null) {

				addFilterTypes(comp, volumeType.getFilterArray(), null);
				addFilterRefTypes(comp, volumeType.getFilterRefArray(), null);
				addIgnoreTypes(comp, volumeType.getIgnoreGlobalExclusionArray());

			}
		}
	}
	
	public static Selection create() {
		return create(null);
	}
	
	public static Selection create(SelectionType selType) {
		Selection cs = new Selection("Selection", null, true, selType);
		return (Selection) addIfAbsent(null, cs);
	}
	
	/**
	 * The root selection matches every file and has no pattern form.
	 */
	protected boolean matches(FileInfo file) {
		return true;
	}

	protected String getPatternEquivalent(PatternMatcher sourcePatternMatcher) {
		return null;
	}
	
	protected boolean includingTypeComponent() {
		return false;
	}
	
	protected Component createFilterTypeComponent(FilterType filterType, Component parent) {
		
		Component comp = null;

		// For both literal and pattern filters, select 1 builds a directory component and 2 builds
		// a file component. Any other value yields null, which callers then skip.
		if(MatchType.LITERAL.equals(filterType.getMatch())) {

			switch(filterType.getSelect().intValue()) {
			case 1:
				comp = DirectoryLiteral.create(new File(filterType.getValue()), parent, filterType.getInclude());
				break;
			case 2:
				comp = FileLiteral.create(new File(filterType.getValue()), parent, filterType.getInclude());
				break;
			}

		} else {

			//Match case by default
			boolean matchCase = !MatchCaseType.CASE_INSENSITIVE.equals(filterType.getMatchCase());

			// Matching is case-sensitive unless CASE_INSENSITIVE is given; an absent matchCase
			// value therefore means case-sensitive.
			PatternMatcher exp = new SimplePatternMatcher(filterType.getValue(), matchCase);
			switch(filterType.getSelect().intValue()) {
			case 1:
				comp = DirectoryExpression.create(exp, parent, filterType.getInclude());
				break;
			case 2:
				comp = FileExpression.create(exp, parent, filterType.getInclude());
				break;
			}
		}

		// Only non-leaf components can hold nested filters, refs and ignores.
		if(comp != null && !comp.isLeaf()) {
			addFilterTypes(comp, filterType.getFilterArray(), null);
			addFilterRefTypes(comp, filterType.getFilterRefArray(), null);
			addIgnoreTypes(comp, filterType.getIgnoreGlobalExclusionArray());
		}

		return comp;
	}
	
	protected void addFilterTypes(Component parentComp, FilterType[] filterTypes, String globalExclusionRef) {
		
		for(FilterType filterType : filterTypes) {

			final Component comp = createFilterTypeComponent(filterType, parentComp);

			// A component is indexed only when a global exclusion name is given and creation
			// succeeded.
			addGlobalExclComponent(globalExclusionRef, comp);
		}
	}
	
	protected Component createFilterRefTypeComponent(FilterRefType filterRefType, Component parent) {
		Component comp = null;
		
		PresetFilterType presetFilterType = getPresetFilter(filterRefType);
		if(presetFilterType != null) {
			FilterType filterType = presetFilterType.getFilter();
			// This writes the reference's include flag into the shared preset FilterType, so each
			// later reference to the same preset sees the value last set.
			filterType.setInclude(filterRefType.getInclude());

			if(MatchType.EXTENSION.equals(filterType.getMatch())) {
				Filter filter = new ExtensionFilter(filterType.getValues());
				comp = FilterComponent.create(filter, presetFilterType.getName(), parent, filterType.getInclude());

				if(comp != null) {
					addFilterTypes(comp, filterType.getFilterArray(), null);
					addFilterRefTypes(comp, filterType.getFilterRefArray(), null);
					addIgnoreTypes(comp, filterType.getIgnoreGlobalExclusionArray());
				}
			} else {
				// Non-extension presets go through the inline filter path, which also adds their
				// nested entries.
				comp = createFilterTypeComponent(filterType, parent);
			}			
		}
		
		return comp;
	}
	
	protected void addFilterRefTypes(Component parentComp, FilterRefType[] filterRefTypes, String globalExclusionRef) {

		for(FilterRefType filterRefType : filterRefTypes) {
			
			final Component comp = createFilterRefTypeComponent(filterRefType, parentComp);
			
			addGlobalExclComponent(globalExclusionRef, comp);

		}
	}
	
	protected void addIgnoreTypes(Component parentComp, IgnoreGlobalExclusionType[] ignoreTypes) {
		// Without a global exclusions section, ignore entries have nothing to point at and are
		// skipped.
		if(globalExclusionsType == null)
			return;

		for(IgnoreGlobalExclusionType ignore : ignoreTypes) {
			final Collection<Component> excls = globalExclusions.get(ignore.getRef());
			// An ignore entry naming an unknown exclusion is skipped silently.
			if(excls == null)
				continue;
			
			for(Component exclComp : excls) {

				parentComp.addIgnore(exclComp);

			}

		}
	}
	
	private void addGlobalExclComponent(String exclusionRef, Component component) {
		if(exclusionRef == null || component == null)
			return;

		Collection<Component> components = globalExclusions.get(exclusionRef);
		if(components == null) {
			components = new ArrayList<Component>();
			globalExclusions.put(exclusionRef, components);
		}

		components.add(component);

		return;
	}
	
	/**
	 * Linear search by name where the first match wins; returns null when there are no presets or
	 * no name matches, and the ref then produces no component.
	 */
	private PresetFilterType getPresetFilter(FilterRefType filterRefType) {
		
		if(presetFiltersType == null)
			return null;
		for(PresetFilterType presetFilterType : presetFiltersType.getPresetFilterArray()) {
			
			if(presetFilterType.getName().equals(filterRefType.getRef())) {
				return presetFilterType;
			}
		}
		
		return null;
	}

}
