// Stand-in for a class of Google's Tag Manager (an analytics service that no registry serves
// under these names): only the members that p and q call, doing the plain work their names ask.
package com.google.android.gms.c;

import android.content.Context;
import android.os.Looper;

/** The factory p uses by default. */
class r implements t {
   @Override
   public ey a(Context context, p owner, Looper looper, String containerId, int resourceId, fg settings) {
      return new ey(context, owner, containerId, resourceId);
   }
}
