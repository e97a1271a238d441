/*
 * Immutable pairing of a field name with a raw properties map. equals and hashCode combine the
 * name and the map, so two descriptors with equal names but different maps are not equal. of(name)
 * supplies the shared empty map.
 */
package app.descriptor;

import java.util.Collections;
import java.util.Map;

public final class FieldDescriptor {

  /** Returns a field descriptor for the given name. */
  public static FieldDescriptor of(String name) {
    return new FieldDescriptor(name, Collections.EMPTY_MAP);
  }

  /** Returns the name for this field. */
  public final String name;
  public final Map properties;
  public FieldDescriptor(String name, Map map) {
    this.name = name;
    properties = map;
  }
  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor that = (FieldDescriptor) o;
    return name.equals(that.name) && properties.equals(that.properties);
  }

  @Override
  public final int hashCode() {
    int result = name.hashCode();
    result = 31 * result + properties.hashCode();
    return result;
  }

  @Override
  public final String toString() {
    // Only the map's values are printed, so keys never appear in the string.
    return "FieldDescriptor{" + "name=" + name + ", properties=" + properties.values() + "}";
  }
}
