package com.welvolin.continuity.agent.policy.selection;

import com.welvolin.policy.VolumeType;

import java.io.File;

/**
 * A node that is represents volumes in a component tree.
 */
public class Volume extends ComponentContainer {

    /** True if any volume, false if only one file system volume */
    private final boolean anyVolume;
    
    /** The volume this component represents */
    private final File specifiedVolume;

    /**
     * Constructor
     * 
     * @param id id of the component
     * @param parent parent of this component
     * @param include true means include this component
     * @param anyVolume any volume will match
     */
    protected Volume(String id, Component parent, boolean include, boolean anyVolume){
        super(id, parent, include);
        this.anyVolume = anyVolume;
        // An any-volume entry has no specified volume. matches and getPatternEquivalent return
        // before touching it.
        this.specifiedVolume = null;
    }
    
    /**
     * Constructor
     * 
     * @param id id of the component
     * @param parent parent of this component
     * @param include true means include this component
     * @param specifiedVolume path of the volume to match
     */
    protected Volume(String id, Component parent, boolean include, File specifiedVolume){
        super(id, parent, include);
        this.specifiedVolume = specifiedVolume;
        this.anyVolume = false;
    }

    /**
     * True if any volume, false if only one file system volume
     * 
     * @return true if any volume, false if only one file system volume
     */
    public boolean isAnyVolume() {
        return anyVolume;
    }

    /**
     * May be null if isAnyVolume returns true
     * 
     * @return the volume this component represents
     */
    public File getSpecifiedVolume() {
        return specifiedVolume;
    }

    /**
     * If the volumeType.name is "Any Volume", the created volume matches any volume.
     * Otherwise the name followed by the file separator is used as the specified volume.
     * 
     * @param volumeType modelled volume type
     * @param parent may be null if this is a root
     * @return a volume instance
     */
    public static Volume create(VolumeType volumeType, Component parent){
        Volume volume = null;

        // Exact, case-sensitive comparison. Any other name is treated as a volume path.
        if ("Any Volume".equals(volumeType.getName())){
            volume = new Volume(volumeType.getName(), parent, volumeType.getInclude(), true);
        }
        else {
            // The separator is appended so the name names the root, for example "C:" becomes "C:\"
            // on Windows.
            File specifiedVolume = new File(volumeType.getName() + File.separator);
            volume = new Volume(volumeType.getName(), parent, volumeType.getInclude(), specifiedVolume);
        }
        
        return (Volume)addIfAbsent(parent, volume);
    }
    
    /**
     * Any volume matches or it checks if the volume passed in is equal to a volume
     * known to exist.
     * 
     * @param file to test
     * @return true if this volume includes the file and false if not
     */
    protected boolean matches(FileInfo file){
        if (anyVolume){
            return true;
        }
        
        
        // Walks up from the file's parent to its topmost ancestor. A file with no parent leaves
        // volume null and never matches here.
        File parent = file.getParentFile();
        
        File volume = null;
        while (parent != null){
            volume = parent;
            parent = parent.getParentFile();
        }
        
        // File.equals compares path strings, so the specified volume must be written in the same
        // form as the root found above.
        return specifiedVolume.equals(volume);
    }

    /*
     * (non-Javadoc)
     * @see com.welvolin.continuity.agent.policy.selection.Component#getPatternEquivalent(com.welvolin.continuity.agent.policy.selection.PatternMatcher)
     */
    @Override
    protected String getPatternEquivalent(PatternMatcher sourceMatcher) {
        if (anyVolume){
            return sourceMatcher.getAnyCharacterWildcard();
        }
        else {
            String volume = SelectionUtil.normalizePath(specifiedVolume, false);
            if (volume.endsWith("/")){
                // Every "/" is removed, not only the trailing one, for example "C:/" becomes "C:".
                volume = volume.replace("/", "");
            }
            return volume;
        }
    }

    @Override
    protected boolean includingTypeComponent() {
        // A volume never counts as an including-type component.
        return false;
    }
}
