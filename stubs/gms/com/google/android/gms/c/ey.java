// Stand-in for a class of Google's Tag Manager (an analytics service that no registry serves
// under these names): only the members that p and q call, doing the plain work their names ask.
package com.google.android.gms.c;

import android.content.Context;
import com.google.android.gms.common.api.o;

/** Holds one container: its id, the default resource, and what the load was asked to take. */
class ey implements o {
   final Context a;
   final p b;
   final String c;
   final int d;
   String e;

   ey(Context context, p owner, String containerId, int resourceId) {
      this.a = context;
      this.b = owner;
      this.c = containerId;
      this.d = resourceId;
   }

   void a(String value) {
      this.e = value;
   }
}
