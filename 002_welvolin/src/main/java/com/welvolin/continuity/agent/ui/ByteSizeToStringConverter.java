package com.welvolin.continuity.agent.ui;

import com.welvolin.continuity.common.util.FileUtil;
import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

/*
	Convert a byte size into a human readable size as per FileUtil method
 */

public class ByteSizeToStringConverter extends AbstractConverter {

    public ByteSizeToStringConverter(ValueModel byteSize) {
        super(byteSize);

        //Ensure value is a Long type
        if (!(byteSize.getValue() instanceof Long)) {
            throw new IllegalArgumentException("byteSize must be of type Long");
        }
    }

    @Override
    public Object convertFromSubject(Object subjectValue) {
        // Only the initial value is type-checked in the constructor, so a later non-Long subject
        // value fails this cast.
        long size = (Long) subjectValue;
        return FileUtil.byteCountToDisplaySize(size, 2);
    }


    /**
     * Conversion is one-way: edits coming from the view are discarded and the subject value is
     * never changed.
     */
    @Override
    public void setValue(Object value) {
        //Do nothing
    }
}
