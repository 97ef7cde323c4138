// Stand-in for a class of Google's Tag Manager (an analytics service that no registry serves
// under these names): only the members that p and q call, doing the plain work their names ask.
package com.google.android.gms.c;

import android.content.Context;
import android.os.Looper;

/** Makes the holder through which a container is loaded. */
interface t {
   ey a(Context context, p owner, Looper looper, String containerId, int resourceId, fg settings);
}
