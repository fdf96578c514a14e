// Stand-in for Spring Rich Client (not served): written from the control center's calls, not from the library.
package org.springframework.rules.constraint.property;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.binding.PropertyAccessStrategy;

/** Base of the property constraints: wraps a plain domain object into an access strategy. */
public abstract class AbstractPropertyConstraint implements PropertyConstraint {
    private String propertyName;

    protected AbstractPropertyConstraint() {
    }

    protected AbstractPropertyConstraint(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public boolean test(Object argument) {
        return test(strategyFor(argument));
    }

    protected abstract boolean test(PropertyAccessStrategy domainObjectAccessStrategy);

    public static PropertyAccessStrategy strategyFor(Object argument) {
        if (argument instanceof PropertyAccessStrategy) {
            return (PropertyAccessStrategy) argument;
        }
        final BeanWrapperImpl wrapper = new BeanWrapperImpl(argument);
        return new PropertyAccessStrategy() {
            public Object getPropertyValue(String propertyPath) {
                return wrapper.getPropertyValue(propertyPath);
            }
        };
    }

    public String toString() {
        return "is invalid";
    }
}
