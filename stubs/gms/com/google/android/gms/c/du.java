// Stand-in for a class of Google's Tag Manager (an analytics service that no registry serves
// under these names): only the members that p and q call, doing the plain work their names ask.
package com.google.android.gms.c;

import android.content.Context;
import java.util.Map;

/** The data layer's link to the tag runtime, which is not part of this stand-in. */
class du implements m {
   final Context a;

   du(Context context) {
      this.a = context;
   }

   @Override
   public void a(Map map) {
   }
}
