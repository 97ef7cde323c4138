// Stand-in for a class of Google's Tag Manager (an analytics service that no registry serves
// under these names): only the members that p and q call, doing the plain work their names ask.
package com.google.android.gms.c;

import android.content.Context;

/** The data layer's store; pushed maps are kept in memory only. */
class fl {
   final Context a;

   fl(Context context) {
      this.a = context;
   }
}
