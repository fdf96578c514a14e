/*
 * Stores process values in a HashMap under each key's getKey() string, so distinct key objects
 * with equal strings share one slot. The getters range from a bare unchecked cast to type and null
 * checks, and getValuesOfType picks out values by type.
 */
package com.welvolin.continuity.agent.process;

import com.welvolin.continuity.agent.policy.process.ProcessException;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents a collection of process parameters, stored by the key of their ProcessKey.
 *
 */
public class ProcessParameters<T extends ProcessKey> {
  
  private Map<String, Object> parameters = new HashMap<String, Object>();
  
  public void set(T key, Object value) {
    parameters.put(key.getKey(), value);
  }
  
  @SuppressWarnings("unchecked")
  public <V> V get(T key) {
    // There is no type check here, so a wrong type fails with ClassCastException where the caller
    // assigns the result.
    return (V) parameters.get(key.getKey());
  }
  
  @SuppressWarnings("unchecked")
  public <V> V get(T key, Class requiredType) throws ProcessException {
    Object value = parameters.get(key.getKey());
    if (value == null) {
      return (V) value;
    }
    // isAssignableFrom accepts subclasses: an Integer value passes for Number, but for String it
    // raises ProcessException.
    if (!requiredType.isAssignableFrom(value.getClass())) {
      throw new ProcessException(new StringBuilder("The value of ")
          .append(key.getKey()).append(" is not of type ").append(requiredType.getName()).toString());
    }
    return (V) value;
  }
  
  @SuppressWarnings("unchecked")
  public <V> V get(T key, Class requiredType, boolean allowNulls) throws ProcessException {
    Object value = parameters.get(key.getKey());
    // A missing key and a key stored with null are treated alike.
    if (value == null) {
      if (allowNulls) {
        return (V) value;
      }
      else {
        throw new ProcessException(new StringBuilder("The value of ")
        .append(key.getKey()).append(" is null").toString());
      }
    }
    if (!requiredType.isAssignableFrom(value.getClass())) {
      throw new ProcessException(new StringBuilder("The value of ")
          .append(key.getKey()).append(" is not of type ").append(requiredType.getName()).toString());
    }
    return (V) value;
  }
  
  public boolean contains(T key) {
    return parameters.containsKey(key.getKey());
  }
  
  public <K> Map<String, K> getValuesOfType(Class<K> clazz) {
    Map<String, K> values = new HashMap<String, K>();
    for (Map.Entry<String, Object> value : parameters.entrySet()) {
      // Null values are skipped, and the result is a new map, so changing it leaves these
      // parameters untouched.
      if (value.getValue() != null && clazz.isAssignableFrom(value.getValue().getClass())) {
        values.put(value.getKey(), (K)value.getValue());
      }
    }
    return values;
  }
}
