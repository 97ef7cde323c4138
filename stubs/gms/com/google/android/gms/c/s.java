// Stand-in for a class of Google's Tag Manager (an analytics service that no registry serves
// under these names): only the members that p and q call, doing the plain work their names ask.
package com.google.android.gms.c;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

/** Memory callbacks of p; nothing is cached here, so there is nothing to trim. */
class s implements ComponentCallbacks {
   final p a;

   s(p owner) {
      this.a = owner;
   }

   @Override
   public void onConfigurationChanged(Configuration configuration) {
   }

   @Override
   public void onLowMemory() {
   }
}
