/*
 * Takes each map from the i it is registered on and, when the map has a non-null "event" entry,
 * passes that value as a string to the owning p.
 */
package com.google.android.gms.c;

import java.util.Map;

class q implements m {
   final p a;

   q(p owner) {
      this.a = owner;
   }

   @Override
   public void a(Map map) {
      Object event = map.get("event");
      if(event != null) {
         p.access$1700(this.a, event.toString());
      }
   }
}
