// Stand-in for a class of Google's Tag Manager (an analytics service that no registry serves
// under these names): only the members that p and q call, doing the plain work their names ask.
package com.google.android.gms.c;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The data layer: every map pushed reaches each registered listener once, in order. */
public class i {
   private final fl store;
   private final CopyOnWriteArrayList<m> listeners = new CopyOnWriteArrayList<m>();

   i(fl store) {
      this.store = store;
   }

   void a(m listener) {
      listeners.add(listener);
   }

   public void a(Map map) {
      for (m listener : listeners) {
         listener.a(map);
      }
   }
}
