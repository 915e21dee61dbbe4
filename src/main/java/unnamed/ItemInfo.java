/*
 * Holds a name and five containers, one tag set and four maps. Each container is created once per
 * instance and returned by reference from its getter, so callers change it in place. setName
 * writes through the object that getStore returns rather than through this instance's field.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ItemInfo {
   public String name;
   public final Set tagSet = new HashSet();
   public final Map attributes = new HashMap();
   public final Map extras = new HashMap();
   public final Map counters = new HashMap();
   public final Map links = new HashMap();

   public String getName() {
      return this.name;
   }

   public void setName(String name) {
      this.getStore().setName(name);
   }

   public synchronized ItemInfo getStore() {
      return null;
   }

   public Set getTags() {
      return this.tagSet;
   }

   public Map getAttributes() {
      return this.attributes;
   }

   public Map getExtras() {
      return this.extras;
   }

   public Map getLinks() {
      return this.links;
   }

   public Map getCounters() {
      return this.counters;
   }

   public ItemInfo getInfo() {
      return null;
   }
}
