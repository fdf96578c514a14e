package com.welvolin.continuity.agent.ui;

import com.jgoodies.binding.value.AbstractConverter;
import com.jgoodies.binding.value.ValueModel;

/**
 * Implement a converter that presents a byte value in the given 'unit'
 * rather than in bytes
 *
 */
public class FileSizeUnitConverter extends AbstractConverter {
    
    //Member variables
    private long unit;

    /**
     * Constructor
     *
     * @param valueModel
     * @param unit
     */
    public FileSizeUnitConverter(ValueModel valueModel, long unit) {
        super(valueModel);

        //Ensure value is a Long or Integer type
        if (! (valueModel.getValue() instanceof Long) && !(valueModel.getValue() instanceof Integer)) {
            throw new IllegalArgumentException("valueModel must contain values of type Long or Integer");
        }

        //Set variables
        this.unit = unit;
    }

    public Object convertFromSubject(Object subjectValue) {
        //Do the simple conversion
        if (subjectValue instanceof Long) {
            // Integer division truncates: 1536 bytes with a unit of 1024 gives 1. Values of other
            // types come back as Integer 0.
            return (Long)subjectValue / unit;
        } else if (subjectValue instanceof Integer) {
            // The unit is narrowed to int here; a unit of zero throws ArithmeticException.
            return (Integer)subjectValue / (int)unit;
        }

        //return default if all fails
        return 0;
    }

    public void setValue(Object subjectValue) {
        //Do the simple conversion
        if (subjectValue instanceof Long) {
            // Multiplication can overflow silently for large values. Values of other types are
            // ignored.
            subject.setValue((Long)subjectValue * unit);
        } else if (subjectValue instanceof Integer) {
            subject.setValue((Integer)subjectValue * (int)unit);
        }

    }
}
