package com.welvolin.util.ntfschangejournal.win32.jna;

import com.sun.jna.Pointer;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

/**
 * Mirror of OBJECT_ATTRIBUTES in native field order. objectName points at a UNICODE_STRING. When
 * rootDirectory is a handle, the name is resolved relative to that handle.
 */
public class ObjectAttributes extends Structure 
{
    public int length = super.size();
    
    public HANDLE rootDirectory;
    
    public Pointer objectName;
    
    public int attributes;
    
    public Pointer lpSecurityDescriptor;
    
    public Pointer lpSecurityQualityOfService;
    
    /**
     * Instantiate with no name/root directory and default attributes
     */
    public ObjectAttributes()
    {
        this(null, 0, Win32API.NULL_HANDLE_VALUE);
    }
    
    /**
     * Instantiate with name, attributes and root Directory.<br>
     * The object attributes are initialized with Pointer.NULL for
     * security descriptor and security quality of service.
     */
    public ObjectAttributes(final Pointer lpName, final int attributes, final HANDLE root)
    {
        this.objectName = lpName;
        this.rootDirectory = root;
        this.attributes = attributes;
        this.lpSecurityDescriptor = Pointer.NULL;
        this.lpSecurityQualityOfService = Pointer.NULL;
    }

    @Override
    protected List getFieldOrder() 
    {
      return Arrays.asList( new String[] { "length", "rootDirectory", "objectName", "attributes", "lpSecurityDescriptor", "lpSecurityQualityOfService" } );
    }
}
